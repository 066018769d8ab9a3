/*
 * Shows a card list with one "Restore from Dropbox" card, built by LoadItemsTask and attached to
 * the list in onPostExecute. Clicking that card asks for confirmation and opens the Dropbox
 * chooser with request code 2. onActivityResult accepts only .zip entries, creates the local file
 * under AppConfig.dropboxDownloadDir or asks before replacing it, then calls startDownload.
 * startDownload shows a ProgressDialogView and starts DownloadRunnable on a new thread, which
 * shares the downloading flag, that dialog, the status strings and the handler with this fragment.
 * confirmRestoreArchive reads the downloaded zip's first entry to find which installed app it
 * belongs to and offers the restore.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RestoreFragment extends Fragment {


    /**
     * Root view of the fragment layout
     */
    private View rootView;
    private CardAdapter<Card> cardAdapter; //Adapter holding the cards
    private CardListView cardList; //List view showing the cards
    /**
     * Hidden in onCreateView; this screen shows no content in it.
     */
    private FrameLayout addFrame;
    //Controller for async Task
    private LoadItemsTask loadTask;
    /**
     * Filled with the cards in doInBackground and added to cardAdapter in onPostExecute.
     */
    public List cardItems;
    /**
     * Loading dialog shown by LoadItemsTask; it is null whenever no such dialog is in use.
     */
    public ProgressDialog progressDialog;
    /**
     * Written by isPackageInstalled and read right after by confirmRestoreArchive for the app
     * label. It is null after a failed lookup.
     */
    PackageInfo packageInfo;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public  RestoreFragment() {
        new MessageHandler(this);
    }

    /**
     * Returns the pid of the last running process with the given name, or 0 if none is running
     */
    int getProcessPid(String processName) {
        // Needs the fragment attached, since getActivity() supplies the ActivityManager; names are
        // matched ignoring case.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        int pid = 0;
        for (int i = 0; i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = processes.get(i);
            if (info.processName.equalsIgnoreCase(processName)) {
                pid = info.pid;
            }
        }
        return pid;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {

        // Request code 2 is the one OpenDropboxListener uses to start the Dropbox chooser.
        if (requestCode == 2) {
            if (data != null) {
                // Only the presence of extras is checked; the chosen entry itself is read from
                // AppConfig.dropboxSelectedEntry.
                if (data.getExtras() != null) {

                    //starting download here

                    if(AppConfig.dropboxSelectedEntry.fileName().toLowerCase().endsWith(".zip"))
                    {

                        AppConfig.retryCount += 6;
                        // Creates the download directory so createNewFile below can succeed. The
                        // file path joins directory and name with no separator, so
                        // dropboxDownloadDir must end with one.
                        new File(AppConfig.dropboxDownloadDir).mkdirs();

                        // Both branches do the same steps and differ only in the listeners on the
                        // replace dialog's buttons.
                        if(AppConfig.adsEnabled) {


                            File file = new File(AppConfig.dropboxDownloadDir + AppConfig.dropboxSelectedEntry.fileName());


                            if (!file.exists()) {

                                try {

                                    // Creates an empty file that the download then overwrites. If
                                    // this throws, no download starts and the trace is only
                                    // printed.
                                    file.createNewFile();

                                    startDownload(AppConfig.dropboxSelectedEntry, file);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // The file already exists, so the user is asked first: Yes
                                // downloads into the same file, No only closes the dialog.
                                LayoutInflater factory = getActivity().getLayoutInflater();
                                final View view = factory.inflate(R.layout.customdialogmessage, null);

                                TextView message = (TextView) view.findViewById(R.id.textView1);
                                message.setText("File name already exist on download path\nAre you sure you want to replace?");

                                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                                        .setView(view)
                                        .setPositiveButton(
                                                "Yes",
                                                new ReplaceConfirmListener(this, file))
                                        .setNegativeButton(
                                                "No",
                                                new RestoreDismissListener(this)).show();
                            }


                        }else {


                            File file = new File(AppConfig.dropboxDownloadDir + AppConfig.dropboxSelectedEntry.fileName());

                            if (!file.exists()) {

                                try {

                                    file.createNewFile();

                                    startDownload(AppConfig.dropboxSelectedEntry, file);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Same prompt as above; ConfirmFileListener receives the existing
                                // file and ReplaceCancelListener only closes the dialog on No.
                                LayoutInflater factory = getActivity().getLayoutInflater();
                                final View view = factory.inflate(R.layout.customdialogmessage, null);

                                TextView message = (TextView) view.findViewById(R.id.textView1);
                                message.setText("File name already exist on download path\nAre you sure you want to replace?");

                                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                                        .setView(view)
                                        .setPositiveButton(
                                                "Yes",
                                                new ConfirmFileListener(this, file))
                                        .setNegativeButton(
                                                "No",
                                                new ReplaceCancelListener(this)).show();

                            }
                        }





                    }else{
                        // Any entry not ending in ".zip", in any letter case, gets only this
                        // notice.
                        LayoutInflater factory = getActivity().getLayoutInflater();
                        final View view = factory.inflate(R.layout.customdialogmessage, null);

                        TextView message = (TextView) view.findViewById(R.id.textView1);
                        message.setText("\nOnly zip file allowed");

                        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                                .setView(view)
                                .setPositiveButton(
                                        "OK",
                                        new NotZipOkListener(this)).show();


                    }



                }
            }
        }
        // Runs for every request code, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the first entry's name up to its first '/' as the package to restore into, e.g.
     * "com.example.app/userdata/x" becomes "com.example.app". An archive with no entries makes
     * nextElement throw NoSuchElementException, caught with IOException.
     */
    public final void confirmRestoreArchive() {
        try {

            // Same path onActivityResult downloads into.
            File archiveFile = new File(AppConfig.dropboxDownloadDir + AppConfig.dropboxSelectedEntry.fileName());
            ZipFile zipFile = new ZipFile(archiveFile);
            ZipEntry zipEntry;
            try {
                zipEntry = zipFile.entries().nextElement();
            } finally {
                // Only the first entry's name is needed, so the zip is closed at once; the
                // ZipEntry object is still readable after close.
                zipFile.close();
            }
            String zipRoot = zipEntry.getName();
            String[] roots = zipRoot.split("/");
            // A name without '/' is used whole.
            zipRoot = roots[0];

            // isPackageInstalled also sets packageInfo, which both messages below read for the app
            // label, so this call must come first.
            if (isPackageInstalled(zipRoot.toLowerCase().trim(), getActivity())) {


                final PackageManager pm = getActivity().getPackageManager();

                LayoutInflater factory = getActivity().getLayoutInflater();
                final View view = factory.inflate(R.layout.customdialogmessage, null);


                TextView message = (TextView) view.findViewById(R.id.textView1);
                // loadLabel gives the user-visible app name shown beside the package name.
                message.setText("Your Archive file is for " + packageInfo.applicationInfo.loadLabel(pm) + " (" + zipRoot + ")" +
                        " and will be restore to " + packageInfo.applicationInfo.loadLabel(pm) + " (" + zipRoot + ")" +
                        "\n\nCancel if you want , Dowload file is still on LOCAL BACKUP TAB , " + "dropboxdownload" + " folder");

                // OK passes the package manager and the local archive on to RestoreDialogListener;
                // Cancel goes to KeepDialogOkListener.
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                        .setView(view)
                        .setPositiveButton(
                                "OK",
                                new RestoreDialogListener(this, pm, archiveFile))
                        .setNegativeButton(
                                "Cancel",
                                new KeepDialogOkListener(this))
                        .show();


            } else {

                final PackageManager pm = getActivity().getPackageManager();

                LayoutInflater factory = getActivity().getLayoutInflater();

                final View view = factory.inflate(R.layout.customdialogmessage, null);


                TextView message = (TextView) view.findViewById(R.id.textView1);


                // Reaching this branch means the lookup failed and left packageInfo null. The
                // first setText therefore throws, and the catch shows the generic message.
                try {
                    message.setText("You don't have " + packageInfo.applicationInfo.loadLabel(pm) + " (" + zipRoot + ") installed , so not available for restore");
                } catch (Exception e) {
                    message.setText("You don't have any XBMC/KODI related app installed for this archive , so not available for restore");
                }


                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                        .setView(view)
                        .setPositiveButton(
                                "OK",
                                new ErrorDismissListener(this))
                        .setNegativeButton(
                                "Cancel",
                                new DismissHostListener(this)).show();


            }

        } catch (IOException | java.util.NoSuchElementException e) {
            // An unreadable zip, or one with no entries, ends here with only a printed trace and
            // no dialog.
            e.printStackTrace();
        }


    }

    /**
     * Formats with powers of 1000 and one decimal: 999 gives "999 B", while 1500 gives exp 1 and
     * "1.5 kB".
     */
    public static String formatBytes(long bytes, boolean si) {
        int unit = 1000;
        if (bytes < unit) return bytes + " B";
        // Takes the integer part of log base 1000: 2,500,000 gives 2.13, so exp is 2 and the
        // prefix is "M".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp runs from 1 to 6 for positive long values, matching the six prefixes.
        String pre = "" + "kMGTPE".charAt(exp - 1);
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }


    /**
     * True while a download may proceed. CancelDownloadListener clears it, and DownloadRunnable
     * treats end of stream as completion only while it is true.
     */
    boolean downloading = true;

    /**
     * Must run on the main thread, as it builds and shows a dialog; the copy itself runs on a new
     * thread.
     */
    void startDownload(com.dropbox.client2.DropboxAPI.Entry mSelected, File downloadFile){

        downloadDialog = new ProgressDialogView(getActivity());
        downloadDialog.setCancelable(true);
        downloadDialog.setTitle(mSelected.fileName());
        downloadDialog.progressBar.setProgress(0);
        downloadDialog.progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.my_progress_bar));
        downloadDialog.cancelButton.setOnClickListener(new CancelDownloadListener(this));

        // If the activity is finishing, the dialog is never shown, and DownloadRunnable then stops
        // at its first non-empty read and deletes the file.
        if(getActivity().isFinishing()==false){

            downloadDialog.show();

        }

        // Matches the 0 to 100 percentage DownloadRunnable computes.
        downloadDialog.progressBar.setMax(100);
        downloadDialog.setMessage("downloading ...");

        // Reset before the thread starts, since an earlier cancel leaves it false.
        downloading = true;

        // One plain thread runs per download. The fragment keeps no reference to it, so closing
        // the dialog is the only way to stop it.
        new Thread(new DownloadRunnable(this, mSelected, downloadFile)).start();
    }

    /**
     * Built anew in startDownload; whether it is showing is the stop signal DownloadRunnable
     * checks on each chunk.
     */
    ProgressDialogView downloadDialog;
    /**
     * Set by DownloadRunnable to "download complete ...." before its final messages.
     */
    public String downloadStatus = "";
    /**
     * Written by DownloadRunnable before each code 2 message, e.g. "25%  completed".
     */
    public String progressText = "";
    /**
     * Downloaded and total size from formatBytes, e.g. "2.5 MB/10.0 MB".
     */
    public String sizeText = "";


    /**
     * DownloadRunnable sends code 2 after each chunk, and codes 3, 0 and 4, in that order, once
     * the whole file is written and its streams are closed.
     */
    public Handler handler = new StatusHandler(this);


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu, menu);

        // Only the update action is shown on this screen.
        menu.findItem(R.id.menu_add).setVisible(false);

        menu.findItem(R.id.menu_update).setVisible(true);
        menu.findItem(R.id.menu_search).setVisible(false);


    }


    /**
     * Called when fragment is created
     * After our layout is loaded we start the task that loads the content
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.activity_addondepend_serverads, container, false);


        ((AppCompatActivity)getActivity()).getSupportActionBar().setIcon(getArguments().getInt("ICON_FRAGMENT", R.drawable.ic_launcher));


        ///Add frame hide , not necessary for this fragment
        addFrame = (FrameLayout) rootView.findViewById(R.id.frameLayout_add);
        // The click callback is set before the adapter exists; cards arrive later in
        // onPostExecute.
        cardList = (CardListView) rootView.findViewById(R.id.cardsList);
        //We initiate a callback when card is clicked
        cardList.setCardClickCallback(new RestoreCardListener(this, savedInstanceState));

        LinearLayout adLayout = (LinearLayout)rootView.findViewById(R.id.adLayout);

        AdUtils.loadBannerAd(getActivity(), adLayout, null);
        /// For Truck facebook ad or interstitial ad frequency

        AppConfig.retryCount++;
        MainActivity.showInterstitialIfDue();
        MainActivity.readAdFlag();



        //Initializing the executor
        Executors.newFixedThreadPool(5);
        //we hide add frame
        addFrame.setVisibility(View.GONE);

        //This will show you section header on some cards
        CardAdapter.showHeaders = true;
        //We initiate task and execute
        loadTask = new LoadItemsTask();

        try {
            loadTask.execute(new URL("http://WEWE.COM"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Returns before the cards are loaded; LoadItemsTask fills the list once its background
        // step finishes.
        return rootView;
    }

    /**
     * Returning true marks every item as handled, so nothing else reacts to menu presses,
     * including the visible update item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        return true;
    }

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException. As a side effect,
     * packageInfo then holds the found package or null.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        boolean found = true;

        final PackageManager pm = context.getPackageManager();
        // Cleared first so a stale package from an earlier lookup is never shown for a missing
        // one.
        packageInfo = null;

        try {

            packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {

            found = false;
        }

        return found;

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Titles containing "Download " are ignored; otherwise the card's tag bundle picks the action
     * by its "droid_packagename" value.
     */
    public final void onCardClicked(int cardIndex, Card cardObject) {

        try {
            if(!cardObject.getTitle().contains("Download ")){
                // A card without a Bundle tag, or any other exception in here, is swallowed by the
                // empty catch below.
                Bundle mBundle = (Bundle) cardAdapter.getItem(cardIndex).getTag();
                String packagename = mBundle.getString("droid_packagename");
                // Matches the value LoadItemsTask puts in the card's bundle.
                if(packagename.equals("Restore from Dropbox")){
                    LayoutInflater factory = getActivity().getLayoutInflater();
                    final View view = factory.inflate(R.layout.customdialogmessage, null);


                    TextView message = (TextView) view.findViewById(R.id.textView1);
                    message.setText("We will identify Archive and ask you which XBMC/KODI app to restore after download\nPlease make sure these processes are not running");

                    // OK opens the Dropbox chooser through OpenDropboxListener; Cancel only closes
                    // the prompt.
                    new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                            .setView(view)
                            .setPositiveButton(
                                    "OK",
                                    new OpenDropboxListener(this))
                            .setNegativeButton(
                                    "Cancel",
                                    new RestoreCancelListener(this))
                            .show();

                }else if(packagename.equals("Feedback/Rate")){

                }
            }
        }catch(Exception e){}


    }



    ///This is where we will populate cards
    final class LoadItemsTask extends AsyncTask {

        LoadItemsTask() {
            // Starts with no loading dialog; onPreExecute creates it.
            progressDialog = null;
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the wait dialog appears first.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getText(
                    R.string.pleasewait));
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Each run builds a fresh list and adapter, so re-running does not duplicate cards.
            cardItems = new ArrayList<Card>();
            cardAdapter = new CardAdapter<Card>(getActivity());
            //We add header
            cardAdapter.add(new CardHeader("Restore from Cloud" , "- If you want to backup or upload to dropbox please use on Local backup TAB\nMore cloud servers like BOX, GOOGLE DRIVE, OneDrive ... coming soon"));
            //We create a card with a thumbnail resource and a bundle of data to handle the click
            Bundle myBundle = new Bundle();
            // onCardClicked dispatches on this value, not on the card title.
            myBundle.putString("droid_packagename", "Restore from Dropbox");

            String content = "\n- You can restore straight from dropbox\n- Download file will be store on "+ AppConfig.dropboxDownloadDir + " on Local backup TAB\n- If just in case interruption , no need to download again , you can restore from there";


            // This card carries the thumbnail and the bundle that onCardClicked reads back through
            // getTag.
            cardItems.add(new Card("Restore from Dropbox", content, "<h3>CLick me to Restore from Dropbox</h3>")
                            .setThumbnailResource(getActivity(), R.drawable.gse_menu_dropbox)
                            .setTag(myBundle)
            );


            return 0;
        }


        @Override
        protected final void onPostExecute(Object result) {

            // Runs on the main thread; the header added in doInBackground stays ahead of these
            // cards.
            cardAdapter.addAll(cardItems);
            //Set adapter on the card list
            cardList.setAdapter(cardAdapter);
            //Refresh the views
            cardList.invalidateViews();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared so the field again means no loading dialog is in use.
            progressDialog = null;
        }

        @Override
        protected final void onCancelled(Object result) {
            // An IllegalArgumentException from dismiss is caught and ignored.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                } else {
                    progressDialog = null;
                }
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalArgumentException e) {
            }
        }
    }

}
