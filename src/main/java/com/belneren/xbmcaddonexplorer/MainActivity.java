/*
 * Launcher activity that builds the drawer menu and starts the background loader, billing setup,
 * the interstitial ad and GseWebService, then opens sections as drawer rows are picked. Rows are
 * matched by their title text in onItemClick, so the strings added in onCreate and the ones
 * compared there must stay identical. The interstitial lives in a static field shared by every
 * instance and is used through static methods, with AppConfig.retryCount deciding when it shows.
 */
package com.belneren.xbmcaddonexplorer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belneren.a.NavigationAdapter;
import com.belneren.a.NavigationItem;
import com.belneren.dropbox.DownloadmainActivity;
import com.belneren.dropbox.DropboxmainActivity;
import com.belneren.kodi.AddonDependFragment;
import com.belneren.kodi.AddonListFragment;
import com.belneren.kodi.KodiAppsFragment;
import com.belneren.kodi.ProcesskillAcitivity;
import com.belneren.samba.ActivityScanner;
import com.belneren.samba.GseWebService;
import com.belneren.util.IabHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/** The launcher: a navigation drawer over the app's sections. */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Static so the static show and reload helpers can reach it; each onCreate replaces it with a
     * new instance bound to that activity.
     */
    private static InterstitialAd interstitialAd;

    DrawerLayout drawerLayout;
    View drawerPanel;
    IabHelper billingHelper;
    IabHelper.OnQueryInventoryFinishedListener billingListener;
    private List<NavigationItem> navigationItems = new ArrayList<NavigationItem>();
    private NavigationAdapter navigationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // AppDataLoader runs off the main thread, so nothing later in onCreate can count on its
        // results being ready.
        new Thread(new AppDataLoader(this)).start();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerPanel = findViewById(R.id.drawer_panel);
        drawerPanel.setOnClickListener(new DrawerCloseClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Rows with icon 0 and true as the third argument are the group titles at positions 0, 3
        // and 6. Their titles match no branch in onItemClick, so picking one only sets the title,
        // moves the highlight and closes the drawer.
        navigationItems.add(new NavigationItem("XBMC/KODI", 0, true, -1));
        navigationItems.add(new NavigationItem("Addons Explorer", R.drawable.gse_menu_addons, false, -1));
        navigationItems.add(new NavigationItem("Backup/Restore", R.drawable.gse_menu_backup, false, -1));
        navigationItems.add(new NavigationItem("Cloud", 0, true, -1));
        navigationItems.add(new NavigationItem("Dropbox", R.drawable.gse_menu_dropbox, false, -1));
        navigationItems.add(new NavigationItem("HTTP Restore", R.drawable.gse_menu_download, false, -1));
        navigationItems.add(new NavigationItem("Tools", 0, true, -1));
        navigationItems.add(new NavigationItem("Process Manager", R.drawable.gse_menu_off, false, -1));
        navigationItems.add(new NavigationItem("Network Scan", R.drawable.gse_menu_wifi, false, -1));
        navigationItems.add(new NavigationItem("Feedback", R.drawable.gse_menu_email, false, -1));
        navigationAdapter = new NavigationAdapter(this, navigationItems);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(navigationAdapter);
        drawerList.setOnItemClickListener(this);

        billingHelper = new IabHelper(this, AppConfig.primaryDecodedString);
        billingListener = new InventoryListener(this);
        // billingListener is assigned before startSetup is called, so it is already set when any
        // setup callback runs.
        billingHelper.startSetup(new SetupFinishedListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.secondaryDecodedString);
        interstitialAd.setAdListener(new InterstitialAdListener());
        // The first load starts right away, so an ad can be ready by the first call to
        // showInterstitialIfDue.
        reloadInterstitialAd();

        startService(new Intent(this, GseWebService.class));
        // Only on a first start does position 1 open Addons Explorer. After recreation the
        // restored fragment is kept rather than replaced.
        if (savedInstanceState == null) {
            onItemClick(drawerList, null, 1, 1);
        }
    }

    /** Opens the section at the given drawer position. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = navigationItems.get(position).title;
        setTitle(title);
        // Every highlight is cleared before the picked row is marked, so only one row is ever
        // highlighted.
        navigationAdapter.clearHighlights();
        navigationAdapter.setHighlighted(position, true);
        drawerLayout.closeDrawer(drawerPanel);
        // Dropbox, HTTP Restore, Process Manager and Network Scan start separate activities and
        // leave the content frame as it was; the other sections replace the fragment in it.
        if (title.equals("Addons Explorer")) {
            showFragment(AddonListFragment.newInstance(title, R.drawable.gse_menu_addons));
        } else if (title.equals("Backup/Restore")) {
            showFragment(KodiAppsFragment.newInstance(title, R.drawable.gse_menu_backup));
        } else if (title.equals("Dropbox")) {
            startActivity(new Intent(this, DropboxmainActivity.class));
        } else if (title.equals("HTTP Restore")) {
            startActivity(new Intent(this, DownloadmainActivity.class));
        } else if (title.equals("Process Manager")) {
            startActivity(new Intent(this, ProcesskillAcitivity.class));
        } else if (title.equals("Network Scan")) {
            startActivity(new Intent(this, ActivityScanner.class));
        } else if (title.equals("Feedback")) {
            showFragment(AddonDependFragment.newInstance(title, R.drawable.gse_menu_email));
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment holds content_frame, and with no addToBackStack the
        // back key does not return to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer and consumes the event; every other item goes to
            // the superclass.
            if (drawerLayout.isDrawerOpen(drawerPanel)) {
                drawerLayout.closeDrawer(drawerPanel);
            } else {
                drawerLayout.openDrawer(drawerPanel);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only with the drawer closed does it ask about
        // leaving.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
            return;
        }
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new BuyDialogClickListener(this))
                .setNegativeButton("No", new DismissClickListener(this))
                .show();
    }

    void showBannerAd() {
        AdUtils.loadBannerAd(this, (LinearLayout) findViewById(R.id.adLayout), null);
    }

    /** Shows the interstitial once enough screens and actions have passed since the last one. */
    public static void showInterstitialIfDue() {
        // All four must hold: the ad exists, ads are on, retryCount has reached at least 6, and an
        // ad has finished loading. Showing resets the count to 0, so after a show at a count of 7
        // the count must climb back to 6 first.
        if (interstitialAd != null && readAdFlag() && AppConfig.retryCount >= 6
                && interstitialAd.isLoaded()) {
            AppConfig.retryCount = 0;
            interstitialAd.show();
        }
    }

    /** Whether ads are to be shown. */
    public static boolean readAdFlag() {
        return AppConfig.adsEnabled && AppConfig.showAds;
    }

    public static void reloadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
