/*
 * Tests restoring a backup and handling quarantine folders from backupmainActivity, with files
 * written under AppConfig.androidDataDir. setUp clears storage and installs PKG; q is a quarantine
 * folder path that tests fill with writeData when needed. openTab builds the activity once per
 * test and reuses it for later tabs, and pick opens the Quarantine tab, taps q's card and picks an
 * action. Assertions compare contents maps of the app data, quarantine and restored folders, and
 * names lists the Quarantine cards' descriptions.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AppConfig;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Restore of a backup zip from the local backups tab (job 4) and the Quarantine tab (job 7) of
 * backupmainActivity, on an app data folder of three files in two sub-folders.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreQuarantineTest {
    private Context app;
    private File data;
    /**
     * Path of a quarantine folder named "Gsequarantine_" + PKG + "_" + a stamp; it exists only
     * once a test writes to it.
     */
    private File q;
    /**
     * Null until openTab first runs, then shared by every tab in the test.
     */
    private backupmainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshStorage();
        // The parent of all app data folders, not PKG's own folder.
        data = new File(AppConfig.androidDataDir);
        data.mkdirs();
        q = new File(data, "Gsequarantine_" + PKG + "_20240101_101010");
        install(PKG, null);
    }

    @Test
    public void restoreToPackageQuarantinesDataAndExtractsBackup() throws Exception {
        File appData = new File(data, PKG);
        writeData(appData, "1");
        // Read back from disk, so its keys match what contents returns after the restore.
        Map<String, String> backedUp = contents(appData);
        File zip = new File(AppConfig.backupDir, "Gsemainbackup_" + PKG + "_20240101.zip");
        FileUtils.writeByteArrayToFile(zip, zip(PKG, backedUp, ""));
        // Rewriting with tag "2" after the zip is made tells restored and quarantined contents
        // apart.
        writeData(appData, "2");
        Map<String, String> current = contents(appData);

        CardListView list = openTab(1, "Local Backup/Restore");
        clickCard(list, zip.getName());
        chooseAction("Restore To(" + PKG + ")");
        // Confirms the restore question; the restore then runs in the background until the toast.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Restore Success".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(backedUp, contents(appData));
        // Exactly one quarantine folder, holding the data as it was before the restore.
        File[] quarantined = data.listFiles((dir, name) -> name.startsWith("Gsequarantine_" + PKG + "_"));
        assertEquals(1, quarantined.length);
        assertEquals(current, contents(quarantined[0]));
        // the Quarantine tab lists the folder the restore put aside
        CardListView quarantineList = openTab(2, "Quarantine");
        assertEquals(Collections.singletonList(quarantined[0].getName()), names(quarantineList));
    }

    @Test
    public void cancelWhileVerifyingLeavesDataAsItWas() throws Exception {
        File appData = new File(data, PKG);
        writeData(appData, "2");
        Map<String, String> current = contents(appData);
        File zip = new File(AppConfig.backupDir, "Gsemainbackup_" + PKG + "_20240101.zip");
        FileUtils.writeByteArrayToFile(zip, zip(PKG, files("1"), ""));
        clickCard(openTab(1, "Local Backup/Restore"), zip.getName());
        chooseAction("Restore To(" + PKG + ")");
        press(DialogInterface.BUTTON_POSITIVE);
        // Clicked right after confirming, while the task's progress dialog is up; the data must
        // then be left untouched.
        RestoreTask.progressDialog.cancelButton.performClick();
        waitFor(() -> dialogText().contains("User Cancel"));
        assertEquals(current, contents(appData));
        // Only PKG's folder is in data: no quarantine folder was made.
        assertEquals(1, data.list().length);
    }

    @Test
    public void restoreBackWithoutCurrentDataMovesFolderBack() throws Exception {
        writeData(q, "1");
        Map<String, String> saved = contents(q);
        CardListView list = pick("Restore Back To Original(" + PKG + ")");
        // The list empties once q has moved back.
        waitFor(() -> names(list).isEmpty());
        assertEquals("Restore success", ShadowToast.getTextOfLatestToast());
        // With no current data there is no question: q's contents become PKG's folder and q is
        // gone.
        assertEquals(saved, contents(new File(data, PKG)));
        assertFalse(q.exists());
    }

    @Test
    public void restoreBackReplacesCurrentDataAfterYes() throws Exception {
        writeData(q, "1");
        Map<String, String> saved = contents(q);
        writeData(new File(data, PKG), "2");
        CardListView list = pick("Restore Back To Original(" + PKG + ")");
        // Current data exists, so a yes is needed before it is replaced.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(list).isEmpty());
        assertEquals(saved, contents(new File(data, PKG)));
        assertFalse(q.exists());
    }

    @Test
    public void deleteRemovesQuarantineAfterYes() throws Exception {
        writeData(q, "1");
        CardListView list = pick("Delete (If you want)");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(list).isEmpty());
        assertFalse(q.exists());
    }

    @Test
    public void infoShowsFolderSize() throws Exception {
        writeData(q, "1");
        pick("info");
        // 6 B is three two-byte texts from writeData, e.g. "a1", "b1" and "c1".
        assertEquals("Full path : " + q.getAbsolutePath() + "\n\nDirectory size : 6 B", dialogText());
    }

    @Test
    public void restoreBackWhileAppRunsWarnsAndOpensProcessManager() throws Exception {
        writeData(q, "1");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With PKG running the move is refused and a dialog offers the process manager.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(PKG, 4321, null)));
        pick("Restore Back To Original(" + PKG + ")");
        assertTrue(dialogText().contains("(" + PKG + ") is runing"));
        // The negative button here is the one that opens ProcesskillAcitivity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ProcesskillAcitivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing moved: q stays and no PKG folder was created.
        assertTrue(q.exists());
        assertFalse(new File(data, PKG).exists());
    }

    @Test
    public void refreshMessageReloadsList() throws Exception {
        CardListView list = openTab(2, "Quarantine");
        assertTrue(names(list).isEmpty());
        q.mkdirs();
        BackupRestoreFragment fragment = (BackupRestoreFragment) activity
                .getSupportFragmentManager().findFragmentByTag("Quarantine");
        // Message 4 to refreshHandler makes the fragment rescan; q, created after the tab opened,
        // shows only after it.
        fragment.refreshHandler.sendEmptyMessage(4);
        waitFor(() -> names(list).size() == 1);
    }

    /** Starts backupmainActivity as the Backup/Restore action does and selects a tab. */
    private CardListView openTab(int index, String tag) throws Exception {
        // Built once per test, so later tabs share one activity and its fragments.
        if (activity == null) {
            activity = openBackups();
        }
        CardListView list = tab(activity, index, tag);
        // Waits for an adapter, so callers never read the list before it has loaded.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Picks action on q's card in the Quarantine tab. */
    private CardListView pick(String action) throws Exception {
        CardListView list = openTab(2, "Quarantine");
        clickCard(list, q.getName());
        chooseAction(action);
        return list;
    }

    private static List<String> names(CardListView list) {
        List<String> names = new ArrayList<>();
        // A null adapter counts as an empty list; headers are skipped and each card's description
        // is a folder name.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Card card = (Card) list.getItemAtPosition(i);
            if (!card.isHeader()) {
                names.add(card.getDescription());
            }
        }
        return names;
    }
}
