/*
 * Builds a screen of cards for backing up the data folder of one installed app, whose package name
 * comes from the hosting activity's "droid_servername" intent extra. onCreateView inflates the
 * layout once, sets up the banner ad and starts LoadPackagesTask. The task shows a progress
 * dialog, looks up the package in the background, fills the shared cards list and then binds it to
 * the list view. Tapping the "Click me" card runs onCardClicked, which refuses to go on while a
 * process with that package name is running. Otherwise it starts a BackupTask that zips the app's
 * data directory into a timestamped archive.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class BackupFragment extends Fragment {
	private CardListView			cardList;
	private FrameLayout				addFrame;
	/**
	 * Kept across view re-creation, so the layout and the cards already loaded are reused instead
	 * of being built again (see the else branch in onCreateView).
	 */
	private View					rootView;
	private LoadPackagesTask		loadTask;
	/**
	 * Created again on the background thread by buildCards; it is bound to the list only in
	 * onPostExecute.
	 */
	private CardAdapter<Card>		cardAdapter;
	/**
	 * Shared with LoadPackagesTask: set in onPreExecute, then dismissed and cleared in
	 * onPostExecute or onCancelled.
	 */
	public ProgressDialog			progressDialog;
	/**
	 * Cards built in the background. The opening header goes straight into the adapter rather than
	 * into this list.
	 */
	public java.util.List			cards;
	/**
	 * Holds the single package looked up for serverName; buildCards takes every label from its
	 * first entry.
	 */
	List<PackageInfo> packages;
	/**
	 * Package name of the app to back up. onCardClicked also compares it against running process
	 * names.
	 */
	public String					serverName="";
	/**
	 * Status text that buildCards sets on the background thread just before each message 3 it
	 * sends to progressHandler.
	 */
	public String					statusMessage="";

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up the installed package with the given name and appends its info to packages. It
	 * returns false, adding nothing, when the package manager does not know the name. packages
	 * must already exist, which buildCards ensures.
	 */
	private boolean addInstalledPackage(String id, Context context) {
		boolean wasAdded = true;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi=pm.getPackageInfo(id, PackageManager.GET_ACTIVITIES);
			this.packages.add(pi);
		} catch (PackageManager.NameNotFoundException e) {
			wasAdded = false;
		}
		return wasAdded;
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated and the load started only on the first call. Later calls detach
		// the kept rootView from its old parent, because a view can have only one parent before it
		// is returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_addondepend_serverads, container, false);
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			// The action bar icon comes from the ICON_FRAGMENT argument and falls back to the
			// launcher icon. The fragment must have been given arguments.
			actionBar.setIcon(getArguments().getInt("ICON_FRAGMENT", R.drawable.ic_launcher));
			this.addFrame = ((FrameLayout) this.rootView.findViewById(R.id.frameLayout_add));
			this.addFrame.setVisibility(View.GONE);
			this.cardList = ((CardListView) this.rootView.findViewById(R.id.cardsList));
			// serverName is overwritten here from the hosting activity's intent; its empty initial
			// value holds only before this point.
			serverName = getActivity().getIntent().getStringExtra("droid_servername");
			this.cardList.setCardClickCallback(new BackupCardClickListener(this,savedInstanceState));
			AppConfig.retryCount += 1;
			MainActivity.showInterstitialIfDue();
			MainActivity.readAdFlag();
			LinearLayout layout = (LinearLayout)this.rootView.findViewById(R.id.adLayout);
			AdUtils.loadBannerAd(getActivity(), layout, null);
			Executors.newFixedThreadPool(5);
			CardAdapter.enabled = true;
			loadTask = new LoadPackagesTask();
			try {
				URL u = new URL("http://WEWE.COM");
				loadTask.execute(new URL[] { u });
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
		}
		return this.rootView;
	}

	/**
	 * Loads the target package and builds the cards off the UI thread. The please-wait dialog is
	 * shown before the work and removed after it.
	 */
	final class LoadPackagesTask extends AsyncTask {
		private BackupFragment fragment;
		LoadPackagesTask() {
			super();
			fragment = BackupFragment.this;
			progressDialog = null;
		}
		protected final Object doInBackground(Object[] params) {
			return buildCards();
		}
		private Integer buildCards() {
			// cards, packages and the adapter are replaced on every run, so a reload discards
			// earlier cards. getActivity() is called throughout, so the fragment must stay
			// attached until this returns.
			fragment.cards = new ArrayList();
			fragment.packages = new ArrayList<PackageInfo>();
			fragment.cardAdapter = new CardAdapter(fragment.getActivity());
			PackageManager pm = fragment.getActivity().getPackageManager();
			// packages.get(0) below needs this to succeed; if serverName is not installed, no
			// cards are built.
			if (!addInstalledPackage(fragment.serverName, fragment.getActivity())) {
				return 0;
			}

			// Example: package com.example.app labelled Example gives the description "You are now
			// working on Example(com.example.app)", with no space before the parenthesis.
			CardHeader header = new CardHeader("Please read below and click to start"
					, "You are now working on " +  fragment.packages.get(0).applicationInfo.loadLabel(pm) + "(" + fragment.serverName + ")");
			fragment.cardAdapter.add(header);
			// packages holds just the one entry added above, so this loop runs once and
			// packages.get(0) is the same package as info.
			for (int i = 0; i < fragment.packages.size(); i++) {
				PackageInfo info = fragment.packages.get(i);
				fragment.statusMessage = "Found " + info.applicationInfo.packageName;
				fragment.progressHandler.sendEmptyMessage(3);
				Html.fromHtml("");
				String dirName = AppConfig.androidDataDir + info.applicationInfo.packageName;
				try {
					fragment.statusMessage = "Calculating data size ... ";
					fragment.progressHandler.sendEmptyMessage(3);
					long apksize = new File(info.applicationInfo.publicSourceDir).length();
					String apksizes = BackupFragment.formatSize(apksize);
				} catch (Exception e1) {

				}
				fragment.statusMessage = "Loading ... ";
				fragment.progressHandler.sendEmptyMessage(3);
				// Label plus package name, separated by a space, for example "Example
				// (com.example.app)"; every card below reuses it.
				String Text = fragment.packages.get(0).applicationInfo.loadLabel(pm) + " (" + fragment.serverName + ")";
				Drawable icon = null;
				// Both branches add the same start card. If the icon lookup fails, icon stays null
				// and that null is what the card gets as its thumbnail.
				try {
					icon = fragment.getActivity().getPackageManager().getApplicationIcon(info.applicationInfo.packageName);
					// The title starting with "Click me" is what makes onCardClicked start a
					// backup for this card.
					Card task_card = new Card("Click me to start Backup",Text, "");
					task_card.setThumbnail(icon);
					task_card.setTag(null);
					fragment.cards.add(task_card);

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Card task_card2 = new Card("Click me to start Backup",Text, "");
					task_card2.setThumbnail(icon);
					task_card2.setTag(null);
					fragment.cards.add(task_card2);
				}
				CardHeader headerk = new CardHeader("Notice for Backup " + fragment.packages.get(0).applicationInfo.loadLabel(pm));
				fragment.cards.add(headerk);
				String noticeMessageB = "<ul><li>We are providing safe backup</li>" +
						"<li>You data is untouch after backup</li>" +
						"<li>After backup we check Corrupt and CRC</li>" +
						"<li>After backup you will see on Local TAB</li>" +
						"<li>You can move or copy to External SD card after complete if you want</li>" +
						"<li>You can restore from Local TAB</li>" +
						"</ul><br>";

				Spanned spanned;
				spanned = Html.fromHtml(noticeMessageB);
				// The icon lookup only decides the thumbnail: the backup menu drawable on success,
				// the launcher icon on failure.
				try {
					Drawable iconk = fragment.getActivity().getPackageManager().getApplicationIcon(info.applicationInfo.packageName);
					Card task_cardk = new Card("", "Backup for " 	+ Text, noticeMessageB);
					task_cardk.setThumbnailResource(fragment.getActivity(), R.drawable.gse_menu_backup);
					task_cardk.setTag(null);
					// The notice cards are marked not clickable. In any case, onCardClicked starts
					// a backup only for titles beginning with "Click me".
					task_cardk.setClickable(false);
					fragment.cards.add(task_cardk);

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Card task_card2 = new Card("" , "Backup for " + Text, noticeMessageB );
					task_card2.setThumbnailResource(fragment.getActivity(), R.drawable.ic_launcher);

					task_card2.setTag(null);
					task_card2.setClickable(false);
					fragment.cards.add(task_card2);
				}

				CardHeader headerB = new CardHeader("Notice for Restore " + fragment.packages.get(0).applicationInfo.loadLabel(pm)
						,"Please note we don't delete your data just rename/Quarantine , So your data is safe");
				fragment.cards.add(headerB);
				String noticeMessage = "" +
						"<ul><li>We are providing Safe Restore</li>" +
						"<li>As we do not remove/delete current installation</li>" +
						"<li>After restore your data folder will be just Rename\n you can see on Quarantine Tab</li>" +
						"<li>You can delete yourself if you happy</li>" +
						"</ul>";

				spanned = Html.fromHtml(noticeMessage);
				// As with the backup notice, failure swaps in the launcher icon. The fallback
				// card's text also mentions the Quarantine tab.
				try {
					Drawable iconB = fragment.getActivity().getPackageManager().getApplicationIcon(info.applicationInfo.packageName);
					Card task_cardB = new Card("" , "Restore task on Restore TAB" , noticeMessage);
					task_cardB.setThumbnailResource(fragment.getActivity(), R.drawable.gse_menu_restore);
					task_cardB.setTag(null);
					task_cardB.setClickable(false);
					fragment.cards.add(task_cardB);

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Card task_card2B = new Card("", "Restore task on Restore TAB or Quarantine Tab", noticeMessage);
					task_card2B.setThumbnailResource(fragment.getActivity(), R.drawable.ic_launcher);
					task_card2B.setTag(null);
					task_card2B.setClickable(false);
					fragment.cards.add(task_card2B);
				}
			}
			// The result is 0 both here and when the package is missing.
			return 0 ;
		}

		/**
		 * Dismisses the dialog only if it is still showing, and clears the shared field either
		 * way. An IllegalArgumentException from dismiss, as happens when the dialog's window is
		 * already gone, is caught and ignored.
		 */
		protected final void onCancelled(Object result)
		{
			try {
				if(progressDialog == null || !progressDialog.isShowing()){
					progressDialog = null;
				}
				if (progressDialog != null) progressDialog.dismiss();
				progressDialog = null;
			} catch (IllegalArgumentException e){
			}
		}

		/**
		 * Runs on the UI thread. This is the only place the list receives its adapter, so cards
		 * built in the background appear only after this step.
		 */
		protected final void onPostExecute(Object result)
		{
			fragment.cardAdapter.setCards(fragment.cards);
			fragment.cardList.setAdapter(fragment.cardAdapter);
			BackupFragment.this.cardList.invalidateViews();
			if (progressDialog != null && BackupFragment.this.progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		/**
		 * Runs on the UI thread before doInBackground. It stores a new dialog in the fragment's
		 * progressDialog field and shows it.
		 */
		protected final void onPreExecute()
		{
			BackupFragment backupFragment = BackupFragment.this;
			ProgressDialog dialog =  new ProgressDialog(BackupFragment.this.getActivity());
			backupFragment.progressDialog = dialog;
			CharSequence pleaseWait = getActivity().getText(R.string.pleasewait);
			progressDialog.setMessage(pleaseWait);
			progressDialog.show();
		}
	}

	/**
	 * Scans running processes for one whose name equals serverName, ignoring case. If one is
	 * found, a warning dialog is shown. Otherwise, a card whose title starts with "Click me"
	 * starts the backup. Any exception along the way ends in a "Cannot start backup" toast.
	 */
	public void onCardClicked(int index)  {
		try {
			int check = 0 ;
			final Card card = BackupFragment.this.cardAdapter.getItem(index);
			ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procList =
					manager.getRunningAppProcesses();
			// check ends up holding the pid of the last matching process; 0 means none was found.
			for (int n =0 ; n < procList.size();n++ ) {
				ActivityManager.RunningAppProcessInfo value = procList.get(n);
				if (value.processName.equalsIgnoreCase(serverName)){
					check = value.pid;
				}
			}
			// the target app must not be running while it is backed up
			if (check !=0){
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View dialoglayout = inflater.inflate(R.layout.customdialogmessage, null);
				TextView headline= (TextView) dialoglayout.findViewById(R.id.textView1);
				headline.setText("Current process "+card.getDescription() + " is runing\nYou must go there and EXIT or stop from our Process Manage Menu");
				Context c = new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom);
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(c);
				builder.setView(dialoglayout);
				// OK is handled by BackupRunningOkListener. The other button opens the process
				// manager screen through OpenProcessManagerListener.
				builder.setPositiveButton("OK",new BackupRunningOkListener(this)).setNegativeButton("Go to Process Manager", new OpenProcessManagerListener(this)).show();
			} else if (card.getTitle().startsWith("Click me")) {
				// The archive is named backupDir + "Gsemainbackup_" + serverName + "_" + a 24-hour
				// yyyyMMdd_HHmmss stamp + ".zip", so backups started in different seconds get
				// distinct names. The source is the app's folder under androidDataDir, with a
				// trailing slash.
				String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				BackupTask backupTask = new BackupTask(getActivity(), getActivity(), AppConfig.backupDir+ "Gsemainbackup_" + serverName + "_" + currentDateandTime + ".zip"
						, AppConfig.androidDataDir + serverName + "/");
				// The task runs asynchronously, so the toast appears right away, before the
				// archive exists.
				backupTask.execute(new String[0]);
				Toast.makeText(getActivity(),"Backup Archive will be on Local Tab when finnish",Toast.LENGTH_LONG).show();
			}
		} catch (Exception e){
			Toast.makeText(getActivity(), "Cannot start backup", Toast.LENGTH_LONG).show();
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Picks the unit from the base-1024 logarithm and prints at most one decimal. Sizes of 0 or
	 * below give "0". Example: 1536 gives a logarithm of about 1.06, so digitGroups is 1, and
	 * 1536/1024 = 1.5 prints "1.5 KB". 1023 gives digitGroups 0 and prints "1,023 B" in an English
	 * locale.
	 */
	public static String formatSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
	 * Sums file lengths recursively through subfolders. A plain file gives its own length, and a
	 * path that is neither a file nor a folder gives 0.
	 */
	public static long folderSize(File directory) {
		long length = 0;
		if (directory.isDirectory()){
			for ( File file : directory.listFiles()) {
				if ( file.isFile() )
					length += file.length();
				else
					length += folderSize(file);
			}
		} else if (directory.isFile()) {
			length += directory.length();
		}
		return length;
	}

	/**
	 * buildCards sends this handler message 3 from the background thread after each change to
	 * statusMessage.
	 */
	public Handler progressHandler = new BackupLoadProgressHandler(this);


}
