/*
 * Shows a list of cards for apps found by package name: three built-in package names plus packages
 * whose names come from StreamStore entries. Each card shows the app's label, package name,
 * version and APK size. onCreateView wires the listeners and calls startLoading, which runs
 * LoadAppsTask. Its background step rebuilds cardItems, packageInfos and cardAdapter on this
 * fragment and reports progress through progressHandler; onPostExecute then binds the adapter.
 * Tapping a card opens an action dialog whose ActionItemClickListener can start a backup screen,
 * or delete the stored entry and reload.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.b.Stream;
import com.belneren.b.StreamStore;
import com.belneren.filemanager.ActionListAdapter;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KodiAppsFragment extends Fragment {

	/**
	 * Cards built on the worker thread by collectApps and added to cardAdapter in onPostExecute;
	 * replaced on every load.
	 */
	public List cardItems;
	/**
	 * Recreated on every load. The header card is added to it during collection, ahead of the app
	 * cards.
	 */
	private CardAdapter<Card> cardAdapter;
	private CardListView cardList;
	private View rootView;
	private LoadAppsTask loadTask;
	/**
	 * Created in onPreExecute and set back to null when loading ends; ProgressHandler updates it
	 * while a load runs.
	 */
	public ProgressDialog progressDialog = null;
	private FrameLayout addFrame;
	ArrayList<Stream> installedApps;
	/**
	 * PackageInfo for every package found, built-in ones first, in the order the cards are
	 * created.
	 */
	List<PackageInfo> packageInfos;
	/**
	 * Opened and closed around each single query; reassigned by collectApps and onCardClicked, and
	 * used by ActionItemClickListener to delete.
	 */
	StreamStore database;
	/**
	 * Holds either all stored installations after a load, or the matches for one package after a
	 * card tap.
	 */
	private List<Stream> storedEntries;
	/**
	 * Set by AddMenuItemClickListener when the add dialog is built; onActivityResult fills it for
	 * request code 2.
	 */
	EditText serverNameField;
	/**
	 * Kept so the add menu can tell whether the dialog is already showing.
	 */
	AlertDialog addDialog;

	public KodiAppsFragment() {
		new ArrayList<Stream>( );
		new CaseInsensitiveComparator( );
	}

	/**
	 * @return the instance of this class
	 */
	public static KodiAppsFragment newInstance(final String text, final int icon) {
		KodiAppsFragment f = new KodiAppsFragment( );
		Bundle args = new Bundle( );
		// A fixed backup icon is stored under ICON_FRAGMENT, and onCreateView puts it in the
		// action bar.
		args.putInt("ICON_FRAGMENT", R.drawable.gse_menu_backup);
		args.putString("TEXT_FRAGMENT", text);
		f.setArguments(args);
		return f;
	}

	/**
	 * Compares objects as strings, ignoring case, so "apple" sorts before "Banana"; a non-String
	 * argument throws ClassCastException.
	 */
	final class CaseInsensitiveComparator implements Comparator {
	    /* (non-Javadoc)
	     * @see java.util.Comparator#compare(T, T)
	     */
	    public int compare(final Object first, final Object second) {
	        return ((String) first).compareToIgnoreCase((String) second);
	    }
	}	
	@Override
	public void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
		setHasOptionsMenu(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void onActivityResult(final int reqCode, final int result,
			final Intent intent) {

		// Request code 2 comes from the package picker opened by AddLocalClickListener, and its
		// upload extra becomes the name field's text. serverNameField must already have been set
		// by the add dialog.
		if (2 == reqCode && intent != null && intent.getExtras( ) != null) {
			serverNameField.setText(intent.getSerializableExtra("upload").toString( ));
		}

		// For request code 3, a path that is not a readable directory gets a toast; a readable
		// directory leads to no action.
		if (3 == reqCode && intent != null
				&& intent.getExtras( ) != null) {
			String path = intent.getSerializableExtra("upload").toString( );
			File f = new File(path);
			if (f.isDirectory( ) && f.canRead( )) {
				// Here if true
			} else
				Toast.makeText(getActivity( ), "This Directory is Read-Only",
						Toast.LENGTH_LONG).show( );
		}

		super.onActivityResult(reqCode, result, intent);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu, menu);
		// Only the update item is visible, and onOptionsItemSelected turns it into a reload.
		menu.findItem(R.id.menu_add).setVisible(false);
		menu.findItem(R.id.menu_update).setVisible(true);
		menu.findItem(R.id.menu_search).setVisible(false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_addondepend_server, container,
				false);
		// Assumes the host is an AppCompatActivity with a support action bar; otherwise the cast
		// or setIcon fails.
		ActionBar ab = ((AppCompatActivity) getActivity( )).getSupportActionBar( );
		ab.setIcon(getArguments( ).getInt("ICON_FRAGMENT", R.drawable.ic_launcher));
		addFrame = (FrameLayout) rootView.findViewById(R.id.frameLayout_add);
		cardList = (CardListView) rootView.findViewById(R.id.cardsList);
		cardList.setOnCardClickListener(new CardClickListener(this,savedInstanceState));
		ExecutorService executor = Executors.newFixedThreadPool(5);
		addFrame.setOnClickListener(new ShowMenuClickListener(this));

		// Loading starts each time the view is created, so coming back to the fragment rebuilds
		// the list.
		startLoading( );
		return rootView;
	}

	/**
	 * When card is clicked
	 * 
	 * @param cardPosition
	 */
	public void onCardClicked(final int cardPosition, Card card) {
		try {
			// Cards whose title contains "Download " get no action dialog.
			if (card.getTitle( ).contains("Download ")) {
				// Nothing to do
			} else {

				// The tag bundle set by collectApps carries the package name used for the
				// stored-entry lookup.
				final Bundle cardTag = (Bundle) cardAdapter.getItem(cardPosition).getTag( );

				database = new StreamStore(getActivity( ));
				database.open( );
				storedEntries = database.findInstallationsByAux1(cardTag.getString(
						"droid_packagename").trim( ));
				database.close( );

				View v = null;
				final LayoutInflater inflater = getActivity( ).getLayoutInflater( );
				v = inflater.inflate(R.layout.gsealertdialog, null);

				ListView lv = (ListView) v.findViewById(R.id.list);
				ArrayList<String> actions = new ArrayList<String>( );
				actions.add("Backup/Restore (click more options)");
				
				final String serverName = cardTag.getString("droid_packagename");
				final Stream entry;				
				// The three built-in packages come from isPackageInstalled, not from stored
				// entries. They get a placeholder Stream and no "Remove from list" option, while
				// any other package uses its first stored match.
				if (serverName.equalsIgnoreCase("org.xbmc.xbmc")
						|| serverName.equalsIgnoreCase("org.xbmc.kodi")
						|| serverName.equalsIgnoreCase("com.semperpax.spmc")) {
					entry = new Stream(1,"","","","","","","",serverName, "", "", "", ""); //No entries for kodi,xbmc default
				} else {					
					// If no stored entry matches, get(0) throws, and the catch below drops the
					// click without showing a dialog.
					entry = storedEntries.get(0);
					actions.add("Remove from list");
				}
				
				lv.setAdapter(new ActionListAdapter(getActivity( ), actions));
				AlertDialog dlg = new AlertDialog.Builder(getActivity( ))
						.setView(v).create( );
				dlg.show( );

				// The labels in actions must match the strings ActionItemClickListener compares
				// against.
				lv.setOnItemClickListener(new ActionItemClickListener(this,lv,dlg,serverName,entry));

			}
		} catch (Exception ioe) {
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId( )) {

			case R.id.menu_search:
				// Return boolean.
				return true;
			case R.id.menu_update:
				// Update rebuilds the whole list. Every item, known or not, is reported as
				// handled.
				startLoading( );
				return true;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onResume() {
		super.onResume( );
	}

	/**
	 * {@inheritDoc}
	 */
	public void onPause() {
		super.onPause( );
	}

	/**
	 * {@inheritDoc}
	 */
	public void onDestroy() {
		super.onDestroy( );
	}

	public String statusText = "";
	public Handler progressHandler = new ProgressHandler(this);

	/**
	 * Start loading the data asynchronously
	 */
	public void startLoading() {

		CardAdapter.loading = false;
		// Each call starts a new task, and collectApps replaces the adapter and card list, so a
		// reload keeps no old cards.
		loadTask = new LoadAppsTask( );
		try {
			loadTask.execute(new URL[] { new URL("http://WEWE.COM") });
		} catch (MalformedURLException e) {

			e.printStackTrace( );
		}

	}

	/**
	 * Runs in three steps. onPreExecute shows a progress dialog on the UI thread, doInBackground
	 * runs collectApps on a worker thread, and onPostExecute binds the filled adapter and closes
	 * the dialog.
	 */
	final class LoadAppsTask extends AsyncTask {
		private KodiAppsFragment fragment;

		@Override
		protected void onCancelled(Object result) {
			// On cancel the dialog is dismissed only if it is showing, and the field is cleared
			// either way. An IllegalArgumentException from dismiss is ignored.
			try {
				if (null == progressDialog || !progressDialog.isShowing( ))
					progressDialog = null;
				if (progressDialog != null) progressDialog.dismiss( );
				progressDialog = null;
			} catch (IllegalArgumentException ill) {
			}
		}

		private LoadAppsTask() {
			this.fragment = KodiAppsFragment.this;
			progressDialog = null;
		}

		@Override
		protected Object doInBackground(Object[] params) {

			return collectApps( );

		}

		@Override
		protected void onPostExecute(Object bundle) {
			// cardAdapter already holds the header card from collectApps, so the app cards follow
			// it.
			fragment.cardAdapter.addAll(fragment.cardItems);
			fragment.cardList.setAdapter(fragment.cardAdapter);
			fragment.cardList.invalidateViews( );
			if ((fragment.progressDialog != null) && fragment.progressDialog.isShowing( )) {
				fragment.progressDialog.dismiss( );
			}
			fragment.progressDialog = null;
		}

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before collection starts, so ProgressHandler has a dialog
			// to update.
			fragment.progressDialog = new ProgressDialog(fragment.getActivity( ));

			fragment.progressDialog.setMessage(fragment.getActivity( ).getText(
					R.string.pleasewait));

			fragment.progressDialog.show( );
		}

		private Integer collectApps() {

			int statusprogress = 0;
			// All three collections are replaced before anything is added, so each load starts
			// from empty lists.
			fragment.cardItems = new ArrayList<Card>( );
			fragment.packageInfos = new ArrayList<PackageInfo>( );
			fragment.cardAdapter = new CardAdapter<Card>(fragment.getActivity( ));

			// Each of these packages that is installed is appended to packageInfos, so they come
			// before stored packages.
			isPackageInstalled("org.xbmc.xbmc", fragment.getActivity( ));
			isPackageInstalled("org.xbmc.kodi", fragment.getActivity( ));
			isPackageInstalled("com.semperpax.spmc", fragment.getActivity( ));
			
			fragment.installedApps = new ArrayList<Stream>( );
			fragment.database = new StreamStore(fragment.getActivity( ));
			fragment.database.open( );
			fragment.storedEntries = fragment.database.getInstallations( );
			fragment.database.close( );
			
			final PackageManager pm = fragment.getActivity( ).getPackageManager( );
			for (int i = 0; i < fragment.storedEntries.size( ); i++) {

				final Stream entry = fragment.storedEntries.get(i);

				try {
					// A stored entry's getAux1 value is looked up as a package name. A package
					// that is not installed throws NameNotFoundException and gets no card.
					PackageInfo info = pm.getPackageInfo(entry.getAux1( ),
							PackageManager.GET_ACTIVITIES);
					fragment.packageInfos.add(info);
				} catch (NameNotFoundException e) {
				}

			}

			// The count covers built-in and stored packages found; for example, one built-in plus
			// two installed stored packages gives "We found 3 ...".
			fragment.cardAdapter.add(new CardHeader("We found "
					+ fragment.packageInfos.size( ) + " XBMC/KODI related Apps",
					"Please click to for more options"));
			for (int i = 0; i < fragment.packageInfos.size( ); i++) {

				final PackageInfo info = fragment.packageInfos.get(i);
				Card cardItem;
				statusText = "Found " + info.applicationInfo.packageName;
				// Code 3 makes ProgressHandler copy statusText into the progress dialog.
				progressHandler.sendEmptyMessage(statusprogress = 3);
				String datafoldersize = "";
				String applicationMsg = Html.fromHtml("").toString( );
				final String coreDirName = AppConfig.androidDataDir + info.applicationInfo.packageName;
									try {
						statusText = "Calculating data size ... ";
						progressHandler.sendEmptyMessage(statusprogress = 3);
						// The size shown is the length of the APK file at publicSourceDir,
						// formatted by formatSize; on any error it stays an empty string.
						datafoldersize = formatSize(new File(info.applicationInfo.publicSourceDir).length( ));
					} catch (Exception e) {
					}

					statusText = "Loading ... ";
					progressHandler.sendEmptyMessage(statusprogress = 3);
					Html.fromHtml("<b>Please click for more info</b>");
					final String sampletext = "<b>Please click for more info</b>";
					final Bundle cardTag = new Bundle( );
					// onCardClicked reads this package name back from the card's tag.
					cardTag.putString("droid_packagename", info.applicationInfo.packageName);

					try {

						// If the icon lookup fails, the card is built with the launcher icon
						// instead, so every found package still gets a card.
						final Drawable icon = fragment.getActivity( ).getPackageManager( )
								.getApplicationIcon(info.applicationInfo.packageName);

						cardItem = new Card(""
								+ info.applicationInfo.loadLabel(pm),
								"- Package name : "
										+ info.applicationInfo.packageName
										+ "\n- Version Name : "
										+ info.versionName + "\n- Size : "
										+ datafoldersize, sampletext)
								.setThumbnail(icon).setTag(cardTag);

						fragment.cardItems.add(cardItem);
					} catch (NameNotFoundException e) {
						e.printStackTrace( );
						cardItem = new Card(""
								+ info.applicationInfo.loadLabel(pm),
								"- Package name : "

										+ info.applicationInfo.packageName
										+ "\n- Version Name : "
										+ info.versionName + "\n- Size : "
										+ datafoldersize, sampletext)
								.setThumbnailResource(fragment.getActivity( ),
										R.drawable.ic_launcher).setTag(cardTag);
						fragment.cardItems.add(cardItem);
					}				

				

			}//end for
			return 0;
		}
	}

	public static String formatSize(long size) {
		// Zero or negative sizes return "0". This also keeps the logarithm below from being taken
		// of a non-positive number.
		if (size <= 0)
			return "0";

		// convert byte to Kb/Mb/Gb/Tb
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// The unit comes from the base-1024 logarithm. For 1536, log10(1536)/log10(1024) ≈ 1.06
		// truncates to 1, so 1536/1024 gives "1.5 KB"; 500 gives "500 B".
		final int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		final DecimalFormat dec = new DecimalFormat("#,##0.#");

		return dec.format(size / Math.pow(1024, digitGroups)) + " "
				+ units[digitGroups];
	}

	/**
	 * Appends the package's info to packageInfos and returns true when it is installed; a missing
	 * package adds nothing and returns false.
	 */
	private boolean isPackageInstalled(final String packagename,
			final Context context) {
		boolean appinstalled = true;
		final PackageManager pm = context.getPackageManager( );

		try {
			PackageInfo info = pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			packageInfos.add(info);
			appinstalled = true;
		} catch (NameNotFoundException e) {
			appinstalled = false;
		}
		return appinstalled;
	}
}
