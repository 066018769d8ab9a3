/*
 * Shows a link field and two action cards. SAVE LINK stores the link in shared preferences, and
 * RESTORE downloads the linked file into AppConfig.httpDownloadDir through DownloadTask.
 * restoreArchive reads an archive's first entry to find the target package, then shows either a
 * confirmation that leads to RestoreConfirmListener or a not-installed message. packageInfo is the
 * state shared with those dialogs, and toastText, firstLine, secondLine and panel are what
 * RestoreHandler displays. onCreateView also loads a banner ad and updates the ad counters.
 */
package com.belneren.dropbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.kodi.ProgressDialogView;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RestoreFragment extends Fragment {

	/**
	 * RestoreHandler reads these three strings when it handles a message, so they must hold the
	 * text before that message is sent.
	 */
	public String toastText = "";
	public String firstLine = "";
	public String secondLine = "";
	/**
	 * RestoreHandler updates this progress view for message codes 1 to 3, so it must be set before
	 * such a message arrives.
	 */
	ProgressDialogView panel;

	/**
	 * Holds the two action cards until they are appended after the header.
	 */
	private List cards;

	/**
	 * isPackageInstalled sets this as a side effect. The dialogs here and RestoreConfirmListener
	 * read it later, so it reflects the last lookup: null when that failed.
	 */
	PackageInfo packageInfo;
	/**
	 * Android recreates fragments through a public no-argument constructor, so setup that needs
	 * arguments happens in onCreateView.
	 */
	public RestoreFragment() {

		new RestoreHandler(this);

	}

	private View rootView;

	private CardAdapter<Card> cardAdapter;
	private CardListView cardList;
	private EditText linkInput;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.httprestorecard, container, false);

		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// bundle. A missing ICON_FRAGMENT key falls back to the launcher icon.
		int int_fragment_drawable = this.getArguments().getInt(
				"ICON_FRAGMENT", R.drawable.ic_launcher);

		((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(
				int_fragment_drawable);
	

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Refills the field with the link saved by SAVE LINK, or with empty text on first run.
		String linkinputString = sharedPref.getString("gse_httplink", "");

		cards = new ArrayList();
		cardAdapter = new CardAdapter<Card>(getActivity());
		
		cardList = (CardListView) rootView.findViewById(R.id.cardsList);
		// handleCardClick dispatches taps by card title, not by position, so the header added
		// before the cards does not shift the actions.
		cardList.setCardClickCallback(new CardClickListener(this,savedInstanceState));
		linkInput = (EditText) rootView.findViewById(R.id.httplink);
		linkInput.setText(linkinputString);
		// A static flag set through the class, so it also affects other CardAdapter instances.
		CardAdapter.animateChanges = false;

		// Both cards share this one bundle as their tag.
		Bundle bundle = new Bundle();

		bundle.putString("droid_packagename", "sasa");

		String card_header_title = "We found  XBMC/KODI related Apps";
		String card_header_subtitle = "Please click to for more options";

		cardAdapter.add(new CardHeader(card_header_title, card_header_subtitle));
		
		cards.add(new Card("SAVE LINK", "Click me to save link", "")
				.setThumbnailResource(getActivity(), R.drawable.gse_menu_check)
				.setTag(bundle));
		
		cards.add(new Card("RESTORE", "Click me to restore from link", "")
		.setThumbnailResource(getActivity(), R.drawable.gse_menu_check)
		.setTag(bundle));
		
		
		cardAdapter.addAll(cards);
		cardList.setAdapter(cardAdapter);
		cardList.invalidateViews();

	
			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.adLayout);
			
			AdUtils.loadBannerAd(getActivity(), layout, null);
		    // retryCount is a shared counter: each view creation adds one, and a RESTORE click
		    // adds six.
		    AppConfig.retryCount++;
			MainActivity.showInterstitialIfDue();
			
			MainActivity.readAdFlag();
			
			
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu is never invoked for this fragment.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}

	/**
	 * Reads only the archive's first entry and takes the text before its first '/' as a package
	 * name. For example, "pkg.name/data/x" gives "pkg.name". Shows a confirm dialog if that
	 * package is installed, otherwise an explanation. IOExceptions and an empty archive are only
	 * logged.
	 */
	public final void restoreArchive(File archive) {

		try {
			ZipFile zipfile;
			zipfile = new ZipFile(archive);
			ZipEntry entry;
			try {
				// The zip is closed before the entry is used. This works because the ZipEntry
				// keeps its own name.
				entry = zipfile.entries().nextElement();
			} finally {
				zipfile.close();
			}
			final String archivefilename = entry.getName();
			// A name without '/', such as "notes.txt", leaves the whole name as folders[0].
			String[] folders = archivefilename.split("/");
			// the archive's root folder is the package name of the target app
			String rootFolder = folders[0];

			
			// The lookup uses the lowercased, trimmed name, but the dialogs show rootFolder
			// unchanged. The lookup also sets packageInfo, which the messages below read.
			if (isPackageInstalled(rootFolder.toLowerCase().trim(), getActivity())) {
				
				// This PackageManager loads the labels here and is passed on for the running-app
				// message.
				final PackageManager packageManager = getActivity().getPackageManager();
				LayoutInflater dialogFactory = getActivity().getLayoutInflater();
				final View dialogLayout = dialogFactory.inflate(
						R.layout.customdialogmessage, null);

				TextView textView1 = (TextView) dialogLayout
						.findViewById(R.id.textView1);

				String title_message = "Your Archive file is for "
						+ packageInfo.applicationInfo.loadLabel(packageManager)
						+ " (" + rootFolder + ")"
						+ " and will be restore to "
						+ packageInfo.applicationInfo.loadLabel(packageManager)
						+ " (" + rootFolder + ")"
						+"\n\nCancel if you want , Dowload file is still on LOCAL BACKUP TAB , under HTTPdownload folder";
				textView1.setText(title_message);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						new ContextThemeWrapper(getActivity(),
								R.style.AlertDialogCustom));
				builder.setView(dialogLayout);

				// OK hands the archive itself, not the package name, to RestoreConfirmListener,
				// which reads packageInfo from this fragment.
				builder.setPositiveButton("OK",
						new RestoreConfirmListener(RestoreFragment.this, packageManager, archive));
				builder.setNegativeButton("Cancel",
						new ArchiveCancelListener(RestoreFragment.this));
				builder.show();

			} else {
				
				final PackageManager packageManager = getActivity().getPackageManager();

				LayoutInflater dialogFactory = getActivity().getLayoutInflater();
				View dialogLayout = dialogFactory.inflate(R.layout.customdialogmessage, null);
				TextView textView1 = (TextView) dialogLayout.findViewById(R.id.textView1);
				String title_message;
				// A failed lookup leaves packageInfo null, so the catch falls back to a generic
				// message.
				try {
					title_message = "You don't have "
							+ packageInfo.applicationInfo
									.loadLabel(packageManager) + " ("
							+ rootFolder + ")"
							+ " installed , so not available for restore";
				} catch (Exception e) {
					title_message = "You don't have any XBMC/KODI related app installed for this archive , so not available for restore";
				}
				textView1.setText(title_message);

				AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
				builder.setView(dialogLayout);

				// Both buttons of this dialog only dismiss it.
				builder.setPositiveButton("OK", new MissingOkListener(RestoreFragment.this));
				builder.setNegativeButton("Cancel", new MissingCancelListener(RestoreFragment.this));

				builder.show();

			}
		} catch (IOException | java.util.NoSuchElementException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.menu, menu);

	}

	/**
	 * Returns true only when getPackageInfo finds the package; sets packageInfo to it, or to null.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		boolean resultvalue = false;
		PackageManager pm = context.getPackageManager();
		try {

			packageInfo = pm.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES);
			resultvalue = true;
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			resultvalue = false;
		}
		return resultvalue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every menu item is reported as handled, and no action is taken.
		return true;
	}

	/**
	 * Picks the action by the tapped card's title. Any exception inside, including one from an
	 * index with no card, is caught and dropped, so a failure shows nothing.
	 */
	public final void handleCardClick(int indexofcard) {
		try {

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		String itemtitle = cardAdapter.getItem(indexofcard).getTitle();

		
		if (itemtitle.contains("Download ")) {
			// download cards are not handled here
			
		} else if (itemtitle.equals("SAVE LINK")) {

		

				// The check uses the raw text, and RESTORE trims only after its own check, so a
				// spaces-only entry passes both checks.
				if (!TextUtils.isEmpty(linkInput.getText().toString()) ) {
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("gse_httplink", linkInput
							.getText().toString());
					// commit writes synchronously, so the link is stored before the toast appears.
					editor.commit();
					Toast.makeText(getActivity(), "Link save", Toast.LENGTH_SHORT)
							.show();

				} else {
					Toast.makeText(getActivity(), "please enter link",
							Toast.LENGTH_SHORT).show();

				}

		}
		else if (itemtitle.equals("RESTORE")) {
			 if (!TextUtils.isEmpty(linkInput.getText().toString())) {
				String link= linkInput
						.getText().toString().trim();
				 
				 AppConfig.retryCount=AppConfig.retryCount+6;
				 // Creates the download folder before DownloadTask writes there. An existing
				 // folder is left as it is, and the result is not checked.
				 new File(AppConfig.httpDownloadDir).mkdirs();
				 DownloadTask downloadtask=new DownloadTask(RestoreFragment.this,getActivity(),getActivity(),link, AppConfig.httpDownloadDir);
				 downloadtask.execute();
				 
					
				} else {
					Toast.makeText(getActivity(), "please enter link",
							            Toast.LENGTH_SHORT).show();

				}
		}
		
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
