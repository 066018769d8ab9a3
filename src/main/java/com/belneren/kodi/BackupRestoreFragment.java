/*
 * Fragment that lists folders whose path contains gsequarantine_ in any case, and offers restore,
 * delete and info actions on them. openFolder stores the path in the static currentPath and starts
 * LoadQuarantineTask, which builds a fresh card list and adapter on a worker thread and hands both
 * to the fragment in onPostExecute. The back, home and refresh buttons, the update menu item and
 * becoming visible all reload through openFolder. showQuarantineOptions builds the action dialog
 * for one card. QuarantineDeleteTask empties and deletes quarantineFile and, when skipRestore is
 * false, renames backupFile into its place, reporting problems through the message fields and
 * refreshHandler.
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
import android.widget.Toast;

import com.belneren.filemanager.FileBrowserHelper;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class BackupRestoreFragment extends Fragment
{
  /**
   * Static, so every instance shares it; it is replaced in onCreateView and cleared at the start
   * of each load.
   */
  public static ArrayList<String> quarantineList;
  /**
   * Source of the rename QuarantineDeleteTask performs after the delete; read only when
   * skipRestore is false.
   */
  File backupFile;
  ImageButton backButton;
  private ImageButton homeButton;
  ProgressHud progressDialog;
  /**
   * Folder QuarantineDeleteTask empties and removes; it has to be set before the task runs,
   * otherwise the delete step ends in its catch block.
   */
  File quarantineFile;
  private ImageButton refreshButton;
  /**
   * Empty means no error: the delete task shows Done only while this is still empty, and a failed
   * delete sets it.
   */
  String resultMessage = "";
  /**
   * Starts true, so the restore rename is skipped unless something sets it to false.
   */
  boolean skipRestore = true;
  /**
   * Recreated by each load; isInstalled appends to it only while it is non-null.
   */
  ArrayList<PackageInfo> installedPackages;
  private CardAdapter<Card> cardAdapter;
  private CardListView cardList;
  public List cards;
  ProgressDialogView progressView;
  private ProgressBar progressBar;
  /**
   * Static, so it outlives the view and is shared across instances; onCreateView starts from it
   * when it is set, and onDestroy resets it to null.
   */
  public static String currentPath = null;
  public String rootPath;
  public String statusMessage = "";
  public String auxMessage = "";
  public String extraMessage = "";
  
  /**
   * The background tasks post what-codes 0 and 4 here after setting statusMessage.
   */
  public Handler refreshHandler = new MainHandler(this);
  private LoadQuarantineTask loadTask;
  /**
   * Set by each successful isInstalled call and read straight after that call in
   * showQuarantineOptions.
   */
  PackageInfo lastPackageInfo;
  
  
  public BackupRestoreFragment() {}
  
  /**
   * Returns the pid of the running process with the given name, or 0 if none matches.
   */
  int getProcessId(String processName)
  {
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager)getActivity()
        .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    int pid = 0;
    // Matching is case-insensitive and the scan goes on after a hit, so with several matches the
    // pid of the last one listed is returned.
    for (int i = 0; i < runningAppProcesses.size(); i++) {
      ActivityManager.RunningAppProcessInfo processInfo = runningAppProcesses.get(i);
      if (processInfo.processName.equalsIgnoreCase(processName)) {
        pid = processInfo.pid;
      }
    }
    return pid;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fileexplorercard, null);
    Intent intent = getActivity().getIntent();
    FileBrowserHelper.loadSettings(getActivity());
    // Only warns; the folder load still goes ahead when storage is not mounted.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
     Toast.makeText(getActivity(), getString(R.string.sdcardnotfound), Toast.LENGTH_SHORT).show();
    }

    progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
    quarantineList = new ArrayList();
    rootPath = com.belneren.xbmcaddonexplorer.AppConfig.androidDataDir;
    // A non-null static currentPath takes priority over rootPath.
    String startPath = currentPath == null ? rootPath : currentPath;
    String newPath;
    try
    {
      File file = new File(startPath);
      if ((file.exists()) && (file.isDirectory())) {
        newPath = file.getAbsolutePath();
      }else {
        // A regular file is handed to FileBrowserHelper.openFile and browsing falls back to
        // FileBrowserHelper.homePath; a missing path falls back the same way.
        if ((file.exists()) && (file.isFile())){
          FileBrowserHelper.openFile(getActivity(), file);
        }
        newPath = FileBrowserHelper.homePath;
      }
    }
    catch (Exception _ex){
      newPath = FileBrowserHelper.homePath;
    }
    try
    {
      final File file = new File(newPath);
      if ((file.exists()) && (file.isDirectory())) {
        // If the fallback homePath is not a directory, nothing is loaded and no message is shown;
        // only an exception shows the toast.
        openFolder(file.getAbsolutePath());
      }
    }catch (Exception _ex){
      Toast.makeText(getActivity(), "cannot load filesystem", Toast.LENGTH_SHORT).show();
    }
    ((LinearLayout)view.findViewById(R.id.panel1)).setVisibility(View.GONE);
    backButton = ((ImageButton)view.findViewById(R.id.backbutton));
    backButton.setOnClickListener(new BackButtonClickListener(this));
    homeButton = ((ImageButton)view.findViewById(R.id.homebutton));
    homeButton.setOnClickListener(new PathClickListener(this));
    refreshButton = ((ImageButton)view.findViewById(R.id.refreshbutton));
    refreshButton.setOnClickListener(new DefaultPathClickListener(this));
    cardList = ((CardListView)view.findViewById(R.id.cardsList));
    // savedInstanceState is passed along as received and may be null.
    cardList.setCardClickCallback(new QuarantineCardClickListener(this, savedInstanceState));
    LinearLayout adLayout = (LinearLayout)view.findViewById(R.id.adLayout);
    AdUtils.loadBannerAd(getActivity(), adLayout, null);
    AppConfig.retryCount += 1;
    MainActivity.showInterstitialIfDue();
    MainActivity.readAdFlag();
    Executors.newFixedThreadPool(5);
    // Long-presses on the card list raise the context menu; onCreateContextMenu only gives a title
    // to menus for a view with id list.
    registerForContextMenu(cardList);
    return view;
  }

  @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
		
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only a view with id list gets a header title, and no items are added here.
		if (v.getId() == R.id.list) {
			menu.setHeaderTitle("Chromecast");
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only once the view exists and openFolder has set currentPath.
		if (isVisibleToUser && progressBar != null && currentPath != null) {
	        openFolder(currentPath);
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
    	// Clearing the static path makes the next instance start again at rootPath.
    	currentPath = null;
        super.onDestroy();

    }
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Enables the Fragment to contribute menu items to the
    // Activity's menu
    setHasOptionsMenu(true);
  }
  
	/**
	 * Create the fragment menu.
	 */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.menu, menu);
    // The inflated menu has to contain menu_update, because the item is used without a null check.
    MenuItem item = menu.findItem(R.id.menu_update);
    item.setVisible(true);
  }
  
	/** 
	 * Handle menu item selections.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		/* Handle item selection. */
		switch (item.getItemId()) {
			case R.id.menu_update:
		        // Reloads the folder held in the static currentPath, which a previous openFolder
		        // call must have set.
		        openFolder(currentPath);
				break;
		}
		// Reports every item as handled, menu_update or not.
		return true;
	}
  private boolean isInstalled(String packageName, Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    boolean installed = true;
    try
    {
      // A missing package throws NameNotFoundException, which is the only way the result becomes
      // false.
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      if (installedPackages != null) {
    	  installedPackages.add(packageInfo);
      }
      // Left unchanged on the false path, so it keeps the info of the previous package found.
      lastPackageInfo = packageInfo;
    }catch (PackageManager.NameNotFoundException ex){
    	installed = false;
    }
    return installed;
  }
  
  public final void showQuarantineOptions(int position)
  {
    // The tag holds the full folder path under droid_packagename, put there by loadCards.
    Bundle tag = (Bundle)this.cardAdapter.getItem(position).getTag();
    File file = new File(tag.getString("droid_packagename"));
    View dialogView = getActivity().getLayoutInflater().inflate(R.layout.gsealertdialog, null);
    ListView listView = (ListView)dialogView.findViewById(R.id.list);
    ArrayList actions = new ArrayList();
    // Gsequarantine_com.app_1 becomes com.app_1, and the split below gives com.app as the package
    // to check; the strip is case-sensitive and runs before lowercasing, so a lowercase prefix
    // stays in the name.
    String appname = file.getName().replace("Gsequarantine_", "").toLowerCase();
    try
    {
      String[] splitName = appname.split("_");
      // Any exception here only leaves out the restore action; restore, when present, is the first
      // entry in the list.
      if (isInstalled(splitName[0].trim(), getActivity())) {
        actions.add("Restore Back To Original(" + lastPackageInfo.packageName + ")");
      }
    }catch (Exception ex)
    {
    }
    actions.add("Delete (If you want)");
    actions.add("info");
    
    
    ActionListAdapter actionsAdapter = new ActionListAdapter(getActivity(), actions);
    listView.setAdapter(actionsAdapter);
    
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
    AlertDialog alertDialog = alertBuilder.setView(dialogView).create();
    alertDialog.show();
    // FileActionListener gets the list view, the quarantine folder and the open dialog.
    listView.setOnItemClickListener(new FileActionListener(this, listView, file, alertDialog));
  }

  void openFolder(String folderPath)
  {
    // Set before the task starts so navigation and refresh see the new path at once; loadCards
    // sets it again on success.
    currentPath = new String(folderPath);
    // Each call starts a new task and replaces the reference; a task already running is not
    // cancelled.
    loadTask = new LoadQuarantineTask(folderPath);
    try
    {
      // The URL is only a placeholder argument; the task does not use it
      URL[] urls = { new URL("http://WEWE.COM") };
      loadTask.execute(urls);
    }catch (MalformedURLException e) {
	e.printStackTrace();
} 
    
  }
  

  /**
   * Deletes quarantineFile on a worker thread behind a cancellable HUD, then optionally renames
   * backupFile into its place.
   */
  final class QuarantineDeleteTask extends AsyncTask
    implements DialogInterface.OnCancelListener
  {
    public QuarantineDeleteTask() {}
    
    private Integer deleteAndRestore()
    {
      try
      {
        // The String[] is passed as the varargs array itself, so the cast to String[] in
        // onProgressUpdate succeeds.
        publishProgress(new String[] { "Deleting .....\nTouch to cancel" });
        DirectoryCleaner directoryCleaner = new DirectoryCleaner(quarantineFile);
        // The contents are cleared first because File.delete only removes an empty directory.
        directoryCleaner.clearDirectory();
        quarantineFile.delete();
      }catch (Exception ex) {
        resultMessage = "Failed to copy";
        statusMessage = "Delete failed";
        refreshHandler.sendEmptyMessage(0);
      }
      // Runs even when the delete above failed.
      if (!skipRestore) {
        try
        {
          // renameTo reports failure by returning false instead of throwing; both paths set
          // statusMessage and notify the handler.
          if (!backupFile.renameTo(quarantineFile))
          {
            statusMessage = "Restore not success";
            refreshHandler.sendEmptyMessage(0);
          }
        }catch (Exception ex)
        {
          statusMessage = "Error on restore";
          refreshHandler.sendEmptyMessage(0);
          ex.printStackTrace();
          refreshHandler.sendEmptyMessage(4);
        }
      }
      // Always 0; outcomes are passed through the message fields and the handler.
      return 0;
    }

    @Override
    protected final void onPreExecute()
    {
      // The HUD calls onCancel below when the user cancels it.
      progressDialog = ProgressHud.showProgressHud(getActivity(), "Deleting ...", true, this);
      super.onPreExecute();
    }

    @Override
    public final void onCancel(DialogInterface arg0)
    {
      // cancel(true) may interrupt the worker thread, and AsyncTask then calls onCancelled instead
      // of onPostExecute.
      cancel(true);
      progressDialog.setMessage("user cancel");
      progressDialog.dismiss();
    }
    
    @Override
    protected final void onProgressUpdate(Object[] progress)
    {
    	String[] values = (String[])progress;
        progressDialog.setMessage(values[0]);
      super.onProgressUpdate(progress);
    }


	@Override
	protected Object doInBackground(Object... arg0) {
		return this.deleteAndRestore();
	}


	@Override
	protected void onPostExecute(Object arg0) {
		try
	      {
	        if (resultMessage.equals("")) {
	          progressDialog.setMessage("Done");
	        }
	        progressDialog.dismiss();
	      }catch (Exception ex) {
	        Toast.makeText(getActivity(), "Could not load item", Toast.LENGTH_LONG).show();
	      }

	}
  }
  
  /**
   * Lists folderPath on a worker thread, keeps directories whose path matches, and swaps the
   * result into the fragment on the UI thread.
   */
  final class LoadQuarantineTask extends AsyncTask
  {
	private String folderPath;
	// The task's own list and adapter; onPostExecute hands them to the fragment on the UI thread.
	private List cards;
	private CardAdapter<Card> cardAdapter;

	public LoadQuarantineTask(String folderPath) {
		super();
		this.folderPath = folderPath;
	}

	@Override
	protected final void onPreExecute()
    {
      progressBar.setVisibility(View.VISIBLE);
      super.onPreExecute();
    }




	private Integer loadCards()
    {
      // cards and cardAdapter are the task's own; installedPackages is the fragment's.
      cards = new ArrayList();
      installedPackages = new ArrayList();
      cardAdapter = new CardAdapter<Card>(getActivity());
      try
      {
        // If the listing throws, neither header nor cards are added, the screen gets an empty
        // adapter and statusMessage is posted with what-code 0.
        ArrayList<String> filePaths = FileBrowserHelper.listFiles(folderPath);
        currentPath = folderPath;
        if (!quarantineList.isEmpty()) {
        	quarantineList.clear();
        }
        // The header goes straight into the adapter, so it stays ahead of the cards that
        // onPostExecute adds with addAll.
        CardHeader header = new CardHeader("Qurantine Folder","Location : " + folderPath + "\n" + "Please click to see more options");
        cardAdapter.add(header);
        
        for (String filePath : filePaths) {
          // The match is on the whole lowercased path, so /x/Gsequarantine_a/b also passes because
          // of its parent folder.
          if (!filePath.toLowerCase().contains("gsequarantine_")) {
        	  continue; 
          }
          
          File file = new File(filePath);
          DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
          Bundle tag = new Bundle();
          tag.putString("droid_packagename", filePath);
          // Matching plain files are skipped; only directories become cards.
          if (file.isDirectory()) {
        	  try {
                  cards.add(new Card(dateFormat.format(Long.valueOf(file.lastModified())), file.getName(), "").setThumbnailResource(getActivity(), R.drawable.type_folder).setTag(tag));
        	  }catch (Exception _ex){
                  _ex.printStackTrace();
                  cards.add(new Card(dateFormat.format(Long.valueOf(file.lastModified())), file.getName(), "").setThumbnailResource(getActivity(), R.drawable.type_folder).setTag(tag));
        	  }
          }
        }
      }catch (Exception et) {
        statusMessage = "cannot load filesystem";
        refreshHandler.sendEmptyMessage(0);
      }
      return 0;
    }

	@Override
	protected Object doInBackground(Object... arg0) {
		return this.loadCards();
	}

	@Override
	protected void onPostExecute(Object arg0)
    {
      try
      {
        // Any failure in this block shows a long toast instead.
        progressBar.setVisibility(View.GONE);
        // Runs on the UI thread, where adapters and views must be changed.
        cardAdapter.addAll(cards);
        // The list and adapter are swapped in together so showQuarantineOptions indexes the
        // adapter now on screen.
        BackupRestoreFragment.this.cards = cards;
        BackupRestoreFragment.this.cardAdapter = cardAdapter;
        cardList.setAdapter(cardAdapter);
        cardList.invalidateViews();
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
      }catch (Exception ex){
        Toast.makeText(getActivity(), "Could not load item", Toast.LENGTH_LONG).show();
      }
    }

	/**
	 * This task publishes no progress.
	 */
	@Override
	public void onProgressUpdate(Object[] progress)
    {
    }
  }
}
