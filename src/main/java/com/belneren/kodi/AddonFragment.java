/*
 * Lists backup archives and folders under a starting directory as cards, and offers actions on
 * each file such as copy, verify, Dropbox upload and restore. loadDirectory records the static
 * currentPath and starts an ArchiveListTask. That task builds the cards on a worker thread and
 * hands them to the adapter on the UI thread. Card clicks and the back button reach new folders
 * through loadDirectory. Copy and upload continue in onActivityResult, which reads the sourceFile
 * and selectedFile fields, so those must already hold the chosen file. The background copy and the
 * ZIP check report by writing statusText and the progress strings, then messaging uiHandler.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.belneren.filemanager.FileBrowserHelper;
import com.belneren.b.StreamStore;
import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.filemanager.ActionListAdapter;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class AddonFragment extends Fragment {


	public AddonFragment() {
		super();
		SearchQueryListener searchQueryListener = new SearchQueryListener(this);

		// verifying starts true; ZipVerifyRunnable's loop keeps going only while it stays true.
		verifying = true;
	}

	ImageButton backButton;

	private ImageButton homeButton;


	private ImageButton refreshButton;

	private CardListView cardListView;
	boolean searchRequested;

	/**
	 * Rebuilt by each ArchiveListTask on its worker thread and copied into cardAdapter in
	 * onPostExecute, after the header card the adapter already holds.
	 */
	public List cardItems;
	private CardAdapter<Card> cardAdapter;
	/**
	 * Static, so the last listed directory outlives this instance; onCreateView starts from it
	 * when it is non-null, and onDestroy resets it to null.
	 */
	public static String currentPath = null;
	private boolean navigationEnabled = true;
	/**
	 * Replaced with an empty list by every onCreateView and emptied again by each listing.
	 */
	public static ArrayList<String> archivePaths;

	/**
	 * Written by the copy task and by ZipVerifyRunnable from worker threads before they send a
	 * message to uiHandler.
	 */
	public String statusText = "";
	public String progressPercent = "";
	public String progressCount = "";
	public Handler uiHandler = new UpdateHandler(this);
	/**
	 * Polled by ZipVerifyRunnable between entries; once it is false, the loop ends after the
	 * current entry.
	 */
	boolean verifying;

	String copyResult = "";
	public String rootPath;
	private ArchiveListTask archiveListTask;
	private ProgressBar progressBar;

	// returns the pid of the running process with the given name, or 0 if none matches
	int getProcessId(String processName) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		int pid = 0;
		// If several processes share the name, the pid of the last match in the list is the one
		// kept.
		for (int i = 0; i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = processes.get(i);
			if (info.processName.equalsIgnoreCase(processName)) {
				pid = info.pid;
			}
		}
		return pid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fileexplorercard, null);

		Intent intent = getActivity().getIntent();

		FileBrowserHelper.loadSettings(getActivity());

		final String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			Toast.makeText(getActivity(), getString(R.string.sdcardnotfound),
					Toast.LENGTH_SHORT).show();
		}
		// Must be found before loadDirectory below, because AsyncTask.execute runs
		// ArchiveListTask.onPreExecute at once, and that method shows this bar.
		progressBar = (ProgressBar)v.findViewById(R.id.progressBar1);
		archivePaths = new ArrayList<String>();
		// determine the directory to open

		rootPath = AppConfig.backupDir;
		// Resumes from the static currentPath when a previous listing set it, otherwise starts
		// from AppConfig.backupDir.
		String startpath =currentPath != null? currentPath :rootPath ;

		String path = null;
		try{
			File startingDir = new File(startpath);
			if (startingDir.exists()
					&& startingDir.isDirectory()) {
				path = startingDir.getAbsolutePath();
			} else {
				// A file given as start path is handed to FileBrowserHelper.openFile, and listing falls back to
				// FileBrowserHelper.homePath.
				if (startingDir.exists()
						&& startingDir.isFile()) {
					// quick load
					FileBrowserHelper.openFile(getActivity(),  startingDir);
				}
				path = FileBrowserHelper.homePath;
			}
		}catch(Exception e){
			// Any failure while resolving the start path, such as a null path reaching the File
			// constructor, falls back to the home path.
			path = FileBrowserHelper.homePath;
		}
		// path is the directory to list
		try{
			File startingDir = new File(path);
			if (startingDir.exists()
					&& startingDir.isDirectory()) {
				// Only an existing directory is listed; otherwise the view comes up with no cards.
				loadDirectory(startingDir.getAbsolutePath());
			}
		}catch(Exception e){
			Toast.makeText(getActivity(), "cannot load filesystem",
					Toast.LENGTH_SHORT).show();
		}

		StreamStore streamStore = new StreamStore(getActivity());

		backButton = (ImageButton) v.findViewById(R.id.backbutton);
		backButton.setOnClickListener(new BackClickListener(this));


		homeButton = (ImageButton) v.findViewById(R.id.homebutton);
		homeButton.setOnClickListener(new RootPathClickListener(this));
		refreshButton = (ImageButton) v.findViewById(R.id.refreshbutton);
		refreshButton.setOnClickListener(new CurrentPathClickListener(this));

		cardListView = (CardListView) v.findViewById(R.id.cardsList);
		cardListView.setOnCardClickListener(new CardItemClickListener(this,savedInstanceState));
		LinearLayout adLayout = (LinearLayout)v.findViewById(R.id.adLayout);


		AdUtils.loadBannerAd(getActivity(),adLayout,null);



		Executors.newFixedThreadPool(5);
		this.registerForContextMenu(cardListView);

		AppConfig.retryCount++;
		MainActivity.showInterstitialIfDue();
		MainActivity.readAdFlag();


		return v;
	}

	File sourceFile;
	File destFile;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with no intent or no extras are ignored, for both request codes.
		if (2 == requestCode) {
			Bundle extras = (intent == null ? null : intent.getExtras());
			if (extras != null) {
				String newDir = intent.getSerializableExtra("upload").toString();

				File uploadTo = new File(newDir);
				// Only a readable directory is accepted; a plain file or an unreadable path gets
				// the read-only toast.
				if (uploadTo.isDirectory() && uploadTo.canRead()) {
					// The target keeps the source's name, e.g. directory /sdcard/out and file
					// a.zip give /sdcard/out/a.zip; FileCopyTask later reads sourceFile and
					// destFile from the fields.
					String newLocation = newDir + "/" + sourceFile.getName();
					destFile = new File(newLocation);

					try {
						(new FileCopyTask()).execute(new URL(
								"http://WEWE.COM"));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "This Directory is Read-Only",
							Toast.LENGTH_LONG).show();
				}

			}
		}

		// Request 3 uploads selectedFile into the folder held in AppConfig.dropboxUploadFolder.
		if (3 == requestCode) {
			Bundle extras = (intent == null ? null : intent.getExtras());
			if (extras != null) {

				// This local shadows the sourceFile field, so the upload uses selectedFile, not
				// the file that request 2 copies.
				final File sourceFile = selectedFile;
				String newDir = AppConfig.dropboxUploadFolder;

				String folderPath = newDir;

				try {
					// A trailing slash is dropped before the folder is listed and passed on, so
					// "/Backups/" becomes "/Backups".
					if (folderPath.endsWith("/")) {
						folderPath = folderPath.substring(0,
								folderPath.length() - 1);
					}

					// check if file already exists in dropbox

					boolean isexist = false;
					// Lists up to 1000 entries of the folder; a name match anywhere in them marks
					// the upload as a possible overwrite.
					for (DropboxAPI.Entry file : AppConfig.dropboxSession
							.metadata(folderPath, 1000, null, true, null).contents) {
						String fileName = file.fileName();
						if (fileName.equals(sourceFile.getName()))
							isexist = true;
					}

					// On a name clash the user decides: Yes goes to OverwriteUploadListener, No to
					// UploadWithoutOverwriteListener, both with the trimmed folder path.
					if (isexist) {
						LayoutInflater li = getActivity().getLayoutInflater();
						View view = li.inflate(R.layout.customdialogmessage,
								null);
						TextView txtView = (TextView) view
								.findViewById(R.id.textView1);
						txtView.setText("File name already exist on dropbox path"
								+ "\n" + "Are you sure you want to overrite?");
						AlertDialog.Builder overwriteDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
						.setView(view)
								.setPositiveButton("Yes",
										new OverwriteUploadListener(this, folderPath,  sourceFile))
								.setNegativeButton("No",
										new UploadWithoutOverwriteListener(this, folderPath, sourceFile));
						overwriteDialog.show();


					} else {

						try {

							UploadTask uploadTask = new UploadTask(getActivity(),
									AppConfig.dropboxSession, folderPath,
									sourceFile, false);
							uploadTask.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				} catch (Exception e) {
					// Any failure of the listing or the dialog is only printed, and no upload
					// starts.
					e.printStackTrace();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		// Only the view with id R.id.list gets a header title; no items are added here.
		if(v.getId()==R.id.list){
			menu.setHeaderTitle("Chromecast");

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads on every switch to this page, once the view exists and an earlier loadDirectory
		// has set currentPath.
		if (isVisibleToUser && progressBar != null && currentPath != null) {
			loadDirectory(currentPath);
		}
	}


	@Override
	public void onResume() {
		super.onResume();


		FileBrowserHelper.loadSettings(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Clearing the static path makes the next onCreateView start from rootPath again.
		currentPath = null;
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so the framework calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu, menu);
		MenuItem item = menu.findItem(R.id.menu_update);
		item.setVisible(true);
		// Each menu creation resets the search request flag.
		searchRequested = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.menu_search:
				searchRequested = true;
				break;
			case R.id.menu_update:
				loadDirectory(currentPath);
				break;

		}
		// Every item is reported as handled, including ids that no case above matches.
		return true;
	}

	ProgressHud progressDialog;

	/**
	 * Copies sourceFile to destFile on a worker thread behind a cancellable ProgressHud, which
	 * onPreExecute creates and which onPostExecute or onCancel dismisses.
	 */
	final class FileCopyTask extends AsyncTask implements
			DialogInterface.OnCancelListener {

		@Override
		protected final Object doInBackground(Object[] params) {
			return copyFileInBackground();
		}

		@Override
		protected final void onPostExecute(Object t) {
			try {
				// Only a successful copy shows Done before the dismiss; a failure was already
				// reported through statusText and uiHandler message 0.
				if (copyResult.equals("Copy done")) {
					progressDialog.setMessage("Done");
				}
				progressDialog.dismiss();
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Could not load item",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected final void onProgressUpdate(Object[] objects) {
			// The cast holds because the only publishProgress call passes a String array.
			String[] values = (String[]) objects;
			progressDialog.setMessage(values[0]);
			super.onProgressUpdate((Object[]) values);
		}

		private Integer copyFileInBackground() {
			try {
				publishProgress(new String[] { "Copying .....\nTouch to cancel" });
				// Both fields are read only when the copy runs, so they must not be changed while
				// the task is running.
				FileUtils.copyFile(sourceFile, destFile);
				copyResult = "Copy done";

			} catch (Exception e) {
				copyResult = "Failed to copy";
				statusText = "Failed to copy";
				uiHandler.sendEmptyMessage(0);
			}
			return 0;
		}

		@Override
		public final void onCancel(DialogInterface dialogInterface) {
			// cancel(true) interrupts the worker, and a cancelled task does not reach
			// onPostExecute, so the hud has to be dismissed here.
			this.cancel(true);
			progressDialog.setMessage("user cancel");
			progressDialog.dismiss();
		}

		@Override
		protected final void onPreExecute() {
			progressDialog = ProgressHud.showProgressHud(getActivity(), "Copying ...", true,
					this);
			super.onPreExecute();
		}

	}


	/**
	 * Returns true when the package is installed, and also stores its info in lastPackageInfo and
	 * appends it to packageInfos when that list exists.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			if (packageInfos!=null)
				packageInfos.add(packageInfo);
			lastPackageInfo = packageInfo;
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	PackageInfo lastPackageInfo;
	ArrayList<PackageInfo> packageInfos;
	ProgressDialogView verifyDialog;
	public File selectedFile;

	/**
	 * Shows a non-cancelable dialog and starts ZipVerifyRunnable on a new thread, then returns at
	 * once. The result is false only if setting up the dialog throws; a file that is not a ZIP
	 * just changes the dialog message.
	 */
	public final boolean verifyArchive(File selectedFile) {
		ZipFile zipFile;
		boolean success = true;
		try {
			verifyDialog = new ProgressDialogView(getActivity());
			verifyDialog.setCancelable(false);

			verifyDialog.progressBar.setProgress(0);
			verifyDialog.progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.my_progress_bar));
			verifyDialog.cancelButton.setOnClickListener(new VerifyCancelListener(this));
			if (!getActivity().isFinishing()) {
				verifyDialog.show();

			}

			try {
				zipFile = new ZipFile(selectedFile);
				final int total = zipFile.size();
				// The bar's maximum is the entry count, so the runnable can set progress to the
				// index of the entry it is on.
				verifyDialog.progressBar.setMax(total);
				verifyDialog.setMessage("Verifying ...");
				verifying = true;
				// The open ZipFile passes to the runnable, which closes it when it ends.
				new Thread(new ZipVerifyRunnable(this, zipFile, total)).start();
			} catch (Exception e) {
				verifyDialog.setMessage("Not valid Archive");
			}

		} catch (Exception e) {
			System.out.println("Error opening backup file" + e);
			verifyDialog.setMessage("Error opening backup file" + e);
			success = false;
		}
		return success;
	}

	/**
	 * Uses decimal units, and exp is the floor of log base 1000 of size: 1500 gives exp 1, prefix
	 * k and "1.5 kB", while anything below 1000 prints as bytes, e.g. "999 B".
	 */
	public static String formatFileSize(long size, boolean si) {
		int unit = 1000;
		if (size < unit) return size + " B";
		int exp = (int) (Math.log(size) / Math.log(unit));
		String pre = "kMGTPE".charAt(exp-1) + "";
		return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
	}

	public final void onCardClick(int position) {
		Card card = cardAdapter.getItem(position);
		Bundle tag = (Bundle) card.getTag();
		// The tag's "droid_packagename" string holds the full path, which loadArchives stores when
		// it builds each card.
		File selectedFile = new File(tag
				.getString("droid_packagename"));

		String fileNameExtension = FilenameUtils.getExtension(selectedFile.getName());

		// A directory opens in place and the back button gets its active image; a file gets an
		// action dialog instead.
		if (selectedFile.isDirectory()) {
			loadDirectory(selectedFile.getAbsolutePath());
			if (!navigationEnabled)
				navigationEnabled = true;
			backButton.setBackgroundResource(R.drawable.gse_menu_back);
		} else {

			LayoutInflater li = getActivity().getLayoutInflater();
			View view = li.inflate(R.layout.gsealertdialog, null);
			ListView list = (ListView) view.findViewById(R.id.list);

			ArrayList<String> items = new ArrayList<String>();
			// For a ZIP, the first entry's top-level folder is taken as a package name, e.g. entry
			// "com.example.app/files/a.db" gives "com.example.app"; a Restore item is offered only
			// if that package is installed.
			if (fileNameExtension.equals("zip")) {
				String packagename = "";
				ZipFile zip;
				ZipEntry entry;

				try {
					zip = new ZipFile(selectedFile);

					try {
						entry = zip.entries().nextElement();
					} finally {
						// The archive is closed right after the first entry is read; the entry's
						// name is read from the object afterwards.
						zip.close();
					}
					packagename = entry.getName();
					String[] parts = packagename.split("/");
					String pk = parts[0].toLowerCase().trim();

					// the archive's top-level folder is the package name; check if package exists
					if (isPackageInstalled(pk, getActivity())) {
						items.add("Restore To" + "(" + lastPackageInfo.packageName + ")");
					}
				} catch (IOException | java.util.NoSuchElementException e1) {

					e1.printStackTrace();
				}

			}
			// When the Restore item is present it comes first, which shifts the position of every
			// fixed action below by one.
			items.add("Copy to");
			items.add("Delete");
			items.add("Rename");
			items.add("Verify");
			items.add("Upload to Dropbox");
			items.add("Stream");

			ActionListAdapter adapter = new ActionListAdapter(getActivity(), items);
			list.setAdapter(adapter);

			AlertDialog.Builder gseAlert = new AlertDialog.Builder(
					getActivity());

			AlertDialog alertDialog = gseAlert.setView(view).create();
			alertDialog.show();

			list.setOnItemClickListener(

					new FileMenuClickListener(this,list,alertDialog,selectedFile));

		}

	}

	void loadDirectory(final String dirPath) {

		// currentPath changes at once, before the listing finishes, and every call builds a new
		// task.
		currentPath = new String(dirPath);

		archiveListTask = new ArchiveListTask(dirPath);

		try {
			archiveListTask.execute(new URL("http://WEWE.COM"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the cards for one directory on a worker thread and puts them in place on the UI
	 * thread, with progressBar shown in between.
	 */
	final class ArchiveListTask extends AsyncTask {


		private String path;

		public ArchiveListTask(String dirPath) {
			this.path = dirPath;
		}

		@Override
		public final void onProgressUpdate(Object[] values) {

		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadArchives();
		}

		@Override
		protected final void onPostExecute(Object t) {
			try {

				progressBar.setVisibility(View.GONE);
				// The new adapter already holds the header card, so the file cards follow it.
				cardAdapter.addAll(cardItems);
				cardListView.setAdapter(cardAdapter);
				cardListView.invalidateViews();

				if (progressBar!=null)
					progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Could not load item",
						Toast.LENGTH_LONG).show();
			}
		}



		@Override
		protected final void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

		private Integer loadArchives() {

			// A new cardItems, packageInfos and cardAdapter on every run, so a relist replaces the
			// old cards instead of adding to them.
			cardItems = new ArrayList<Card>();
			packageInfos = new ArrayList<PackageInfo>();
			cardAdapter = new CardAdapter(getActivity());
			List<String> archives = null;
			try {

				// If this listing throws, the empty catch at the end leaves the adapter without
				// even the header card.
				archives = FileBrowserHelper.listFiles(path);
				// Set again here only once the listing has succeeded.
				currentPath = path;
				if (!archivePaths.isEmpty()) {
					archivePaths.clear();
				}
				cardAdapter.add(new CardHeader("Backup Archives","Location of Archives : " + path +"\n" + "Please click to see more options"));

				for (String filePath : archives) {


					final File selectedFile = new File(filePath);
					DateFormat formatter = DateFormat
							.getDateTimeInstance(DateFormat.SHORT,
									DateFormat.SHORT, Locale.getDefault());

					Bundle tag = new Bundle();
					tag.putString("droid_packagename", filePath);

					// Folder cards show the name, the modified time and the number of children;
					// file cards use the time as title and show the name and size.
					if (selectedFile.isDirectory()) {
						try {
							cardItems
									.add(new Card(
											selectedFile.getName(),
											formatter.format(selectedFile.lastModified())
													+ "\n"
													+ "- Total files : "
													+ selectedFile.listFiles().length
													+ "",

											"").setThumbnailResource(getActivity(),
											R.drawable.type_folder).setTag(tag)


							);
						} catch (Exception e) {
							// listFiles gives null for an unreadable folder, so .length throws and
							// the card is built again with a count of 0.
							e.printStackTrace();
							cardItems

									.add(new Card(
											selectedFile.getName(),
											formatter.format(selectedFile
													.lastModified())
													+ "\n"
													+ "- Total files : "
													+ 0
													+ "",
											""
									).setThumbnailResource(getActivity(),
											R.drawable.type_folder).setTag(tag)
							);
						}

					} else {
						try {

							// byteCountToDisplaySize rounds down to whole units, e.g. 1,500,000
							// bytes shows as "1 MB".
							cardItems
									.add(new Card(
											formatter.format(selectedFile.lastModified()),
											"- File name : "
													+ selectedFile.getName() + "\n"
													+ "- File size : "
													+ FileUtils.byteCountToDisplaySize(selectedFile
													.length()),
											""
									).setThumbnailResource(getActivity(),
											R.drawable.type_package)
											.setTag(tag)

							);
						} catch (Exception e) {
							e.printStackTrace();
							cardItems
									.add(new Card(
											formatter.format(selectedFile
													.lastModified()),
											"- File name : "
													+ selectedFile.getName() + "\n"
													+ "- File size : "
													+ FileUtils.byteCountToDisplaySize(selectedFile
													.length()),
											""

									).setThumbnailResource(getActivity(),
											R.drawable.type_package).setTag(tag)
							);
						}
					}

				}
			} catch (Exception e) {
			}

			return 0;

		}

	}

}
