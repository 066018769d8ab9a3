/*
 * Shows the installed applications in a list that is loaded off the UI thread. onCreate sets an
 * empty adapter and starts PackageLoadTask. The task's background step builds one
 * "label:::::package" string per app, sorts the strings case-insensitively and stores the list in
 * AppConfig.installedPackages, or reuses that list when it is already set. onPostExecute then
 * hides the progress bar and installs a new PackageListAdapter over packageList, with the image
 * cache created during loading. Clicks go to PackageItemClickListener.
 */
package com.belneren.filemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belneren.kodi.ImageCache;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class packageexplorer extends AppCompatActivity {

    /**
     * Static; after the first load it can be the very instance stored in AppConfig.installedPackages.
     */
    public static ArrayList<String> packageList = null;

    /**
     * Static, so it is replaced on every load and shared by all instances.
     */
    private static PackageListAdapter packageAdapter;

    private PackageLoadTask loadTask;
    private ProgressBar progressBar;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.packageexplorer);

        FileBrowserHelper.loadSettings(this);
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {

            Toast sd_toast =
                    Toast.makeText(this, getString(R.string.sdcardnotfound), Toast.LENGTH_SHORT);
            sd_toast.show();

        }

        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this.itemClickListener);


        packageList = new ArrayList<String>();
        // imageCache is still null here; it is set only inside loadPackages, so this first adapter
        // receives null.
        packageAdapter = new PackageListAdapter(this, packageList, this.imageCache);


        listView.setAdapter(packageAdapter);


        // The constructor ignores its path argument.
        this.loadTask = new PackageLoadTask("");
        try {
            // The URL only satisfies the task's parameter type, and doInBackground never reads it.
            // The URL constructor declares MalformedURLException, hence the catch.
            loadTask.execute(new URL[]{new URL("http://WEWE.COM")});
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final private AdapterView.OnItemClickListener itemClickListener = new PackageItemClickListener(this);


    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible to that UI-thread callback.
     */
    ImageCache imageCache;


    final private CaseInsensitiveComparator comparator = new CaseInsensitiveComparator();

    /**
     * Casts both arguments to String, so it sorts only lists of strings. Ignoring case puts
     * "apple" before "Banana", whereas plain compareTo would reverse them because 'B' sorts before
     * 'a'.
     */
    final class CaseInsensitiveComparator implements Comparator<Object> {
        @Override
        final public int compare(Object left, Object right) {
            return ((String) left).compareToIgnoreCase((String) right);
        }
    }

    /**
     * onPreExecute, loadPackages and onPostExecute run in that order, and only loadPackages runs
     * off the UI thread.
     */
    final class PackageLoadTask extends AsyncTask<URL, Integer, Object> {

        public PackageLoadTask(String path) {
            activity = packageexplorer.this;
        }

        private packageexplorer activity;

        @Override
        final public void onProgressUpdate(Integer... progress) {


        }

        @Override
        final public Object doInBackground(URL[] urls) {
            return loadPackages();

        }

        @Override
        final public void onPostExecute(Object res) {
            this.activity.progressBar.setVisibility(View.GONE);

            // By now imageCache is set and packageList may be the cached instance.
            packageAdapter = new PackageListAdapter(this.activity.getApplicationContext(), packageList, activity.imageCache);
            this.activity.listView.setAdapter(packageAdapter);


        }

        private Integer loadPackages() {

            // A new ImageCache is made on each load, even when the package list comes from the
            // cache.
            activity.imageCache = new ImageCache(this.activity.getApplicationContext());

            try {


                // AppConfig.installedPackages caches the result for the process: only the first load
                // queries PackageManager, so apps installed later appear only after it is reset to
                // null.
                if (AppConfig.installedPackages == null) {
                    // A fresh list, so the one the shown adapter wraps is not changed off the UI
                    // thread.
                    packageList = new ArrayList<String>();
                    PackageManager pm = activity.getPackageManager();
                    // Queried with GET_META_DATA, so each ApplicationInfo carries its meta-data
                    // bundle.
                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);


                    if (!packageList.isEmpty()) {

                        packageList.clear();
                    }


                    for (int i = 0; i < packages.size(); i++) {
                        ApplicationInfo application = packages.get(i);

                        // An app labelled "Files" in package "a.b" becomes "Files:::::a.b". The
                        // whole string is sorted, so the label sets the order and the package name
                        // breaks ties.
                        String appname = application.loadLabel(pm) + ":::::" + application.packageName;
                        packageList.add(appname);


                    }


                    Collections.sort(packageList, activity.comparator);
                    // Assigned only after the list is complete and sorted. If anything above
                    // throws, the cache stays null and the next load queries PackageManager again.
                    AppConfig.installedPackages = packageList;
                } else {


                    if (!packageList.isEmpty()) {

                        packageList.clear();
                    }

                    // packageList is now the cached instance itself, not a copy.
                    packageList = AppConfig.installedPackages;

                }

            } catch (Exception e) {

            }

            // The result is not used, because onPostExecute reads packageList instead.
            return 0;
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bar is visible while packages
            // load.
            this.activity.progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }


}
