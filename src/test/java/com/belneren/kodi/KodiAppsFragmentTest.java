/*
 * Tests the list of media-center apps in the drawer's Backup/Restore section: opening an app's
 * backup tabs, refreshing after a later install, and adding and removing a custom package.
 * openApps waits until KodiAppsFragment fills the content frame and PKG's card shows, so
 * installWithData must run before it. Each action goes through the card's menu dialog, picked by
 * label, and started activities are read back from MainActivity's shadow.
 */
package com.belneren.kodi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.belneren.filemanager.packageexplorer;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: choosing an app in the drawer's Backup/Restore section. */
@RunWith(RobolectricTestRunner.class)
public class KodiAppsFragmentTest {

    private MainActivity openApps() throws Exception {
        MainActivity main = openSection("Backup/Restore");
        // Both conditions are needed: the cards list could still belong to the previous fragment
        // before the swap.
        waitFor(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof KodiAppsFragment
                && cardAt((ListView) main.findViewById(R.id.cardsList), PKG) >= 0);
        return main;
    }

    @Test
    public void tappedAppOpensItsBackupRestoreTabs() throws Exception {
        installWithData(PKG);
        MainActivity main = openApps();
        // The card's menu offers "Backup/Restore", which starts backupmainActivity.
        clickCard((ListView) main.findViewById(R.id.cardsList), PKG);
        chooseAction("Backup/Restore");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(backupmainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PKG, started.getStringExtra("droid_servername"));
        // The started intent is reused, so the new screen gets the same extras.
        backupmainActivity tabs = Robolectric.buildActivity(backupmainActivity.class, started)
                .setup().get();
        assertEquals(3, tabs.getSupportActionBar().getTabCount());
        // Tab index 1 is the local backups tab, the one other tests open with tab(activity, 1,
        // ...).
        assertEquals("Local Backup/Restore", tabs.getSupportActionBar().getTabAt(1).getText());
    }

    @Test
    public void refreshShowsAnAppInstalledSince() throws Exception {
        installWithData(PKG);
        MainActivity main = openApps();
        String xbmc = "org.xbmc.xbmc";
        // org.xbmc.xbmc is not installed yet, so it has no card.
        assertEquals(-1, cardAt((ListView) main.findViewById(R.id.cardsList), xbmc));
        installWithData(xbmc);
        // menu_update reloads the list; the wait covers the background scan that follows.
        shadowOf(main).clickMenuItem(R.id.menu_update);
        waitFor(() -> cardAt((ListView) main.findViewById(R.id.cardsList), xbmc) >= 0);
    }

    @Test
    public void plusFrameAddsCustomAppAndRemoveTakesItOut() throws Exception {
        String custom = "com.example.mediacenter";
        installWithData(PKG);
        installWithData(custom);
        // The custom package gets a files/.mc/addons folder in its data folder before it is added.
        new File(AppConfig.androidDataDir + custom + "/files/.mc/addons").mkdirs();
        MainActivity main = openApps();
        ListView cards = (ListView) main.findViewById(R.id.cardsList);
        // Installed but not added, the custom package is not listed.
        assertEquals(-1, cardAt(cards, custom));

        // "+" frame, then the popup's "Add custom XBMC/KODI"
        main.findViewById(R.id.frameLayout_add).performClick();
        clickItem(popupList(), "Add custom");
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();

        // the package picker returns the chosen package to the add dialog
        add.findViewById(R.id.homebutton1).performClick();
        // homebutton1 starts packageexplorer; its intent is reused both to build the picker and to
        // match the result.
        Intent pick = shadowOf(main).getNextStartedActivity();
        packageexplorer picker = Robolectric.buildActivity(packageexplorer.class, pick).setup().get();
        ListView packages = (ListView) picker.findViewById(R.id.list);
        waitFor(() -> packages.getCount() > 0);
        // installWithData labels the package "Media " plus its name, the text the picker row
        // shows.
        clickItem(packages, "Media " + custom);
        // RESULT_OK with the picker's result intent hands the chosen package back to the add
        // dialog, which is still open.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cardAt((ListView) main.findViewById(R.id.cardsList), custom) >= 0);

        clickCard((ListView) main.findViewById(R.id.cardsList), custom);
        chooseAction("Remove from list");
        // After removal the custom card is gone while PKG's card stays.
        waitFor(() -> cardAt((ListView) main.findViewById(R.id.cardsList), custom) < 0
                && cardAt((ListView) main.findViewById(R.id.cardsList), PKG) >= 0);
    }
}
