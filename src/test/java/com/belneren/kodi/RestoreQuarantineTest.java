package com.belneren.kodi;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Restore of a backup zip from the local backups tab (job 4) and the Quarantine tab (job 7) of
 * backupmainActivity, on an app data folder of three files in two sub-folders.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreQuarantineTest {
    private static final String PKG = "org.xbmc.kodi";
    private Context app;
    private File data;
    private backupmainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        data = new File(AppConfig.androidDataDir);
        FileUtils.deleteQuietly(data);
        FileUtils.deleteQuietly(new File(AppConfig.backupDir));
        data.mkdirs();
        BackupRestoreFragment.currentPath = null;
        AddonFragment.currentPath = null;
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void restoreToPackageQuarantinesDataAndExtractsBackup() throws Exception {
        File appData = new File(data, PKG);
        writeData(appData, "1");
        Map<String, String> backedUp = contents(appData);
        File zip = new File(AppConfig.backupDir, "Gsemainbackup_" + PKG + "_20240101.zip");
        zip.getParentFile().mkdirs();
        zipFolder(appData, zip);
        writeData(appData, "2");
        Map<String, String> current = contents(appData);

        CardListView list = openTab(1, "Local Backup/Restore");
        clickCard(list, zip.getAbsolutePath());
        chooseAction("Restore To(" + PKG + ")");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Restore Success".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(backedUp, contents(appData));
        File[] quarantined = data.listFiles((dir, name) -> name.startsWith("Gsequarantine_" + PKG + "_"));
        assertEquals(1, quarantined.length);
        assertEquals(current, contents(quarantined[0]));
        // the Quarantine tab lists the folder the restore put aside
        CardListView quarantineList = openTab(2, "Quarantine");
        assertEquals(Collections.singletonList(quarantined[0].getName()), names(quarantineList));
    }

    @Test
    public void restoreBackWithoutCurrentDataMovesFolderBack() throws Exception {
        File q = new File(data, "Gsequarantine_" + PKG + "_20240101_101010");
        writeData(q, "1");
        Map<String, String> saved = contents(q);
        CardListView list = openTab(2, "Quarantine");
        clickCard(list, q.getAbsolutePath());
        chooseAction("Restore Back To Original(" + PKG + ")");
        waitFor(() -> names(list).isEmpty());
        assertEquals("Restore success", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, contents(new File(data, PKG)));
        assertFalse(q.exists());
    }

    @Test
    public void restoreBackReplacesCurrentDataAfterYes() throws Exception {
        File q = new File(data, "Gsequarantine_" + PKG + "_20240101_101010");
        writeData(q, "1");
        Map<String, String> saved = contents(q);
        writeData(new File(data, PKG), "2");
        CardListView list = openTab(2, "Quarantine");
        clickCard(list, q.getAbsolutePath());
        chooseAction("Restore Back To Original(" + PKG + ")");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(list).isEmpty());
        assertEquals(saved, contents(new File(data, PKG)));
        assertFalse(q.exists());
    }

    @Test
    public void deleteRemovesQuarantineAfterYes() throws Exception {
        File q = new File(data, "Gsequarantine_" + PKG + "_20240101_101010");
        writeData(q, "1");
        CardListView list = openTab(2, "Quarantine");
        clickCard(list, q.getAbsolutePath());
        chooseAction("Delete (If you want)");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(list).isEmpty());
        assertFalse(q.exists());
    }

    @Test
    public void infoShowsFolderSize() throws Exception {
        File q = new File(data, "Gsequarantine_" + PKG + "_20240101_101010");
        writeData(q, "1");
        CardListView list = openTab(2, "Quarantine");
        clickCard(list, q.getAbsolutePath());
        chooseAction("info");
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView1);
        assertEquals("Full path : " + q.getAbsolutePath() + "\n\nDirectory size : 6 B",
                text.getText().toString());
    }

    @Test
    public void restoreBackWhileAppRunsWarnsAndOpensProcessManager() throws Exception {
        File q = new File(data, "Gsequarantine_" + PKG + "_20240101_101010");
        writeData(q, "1");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(PKG, 4321, null)));
        CardListView list = openTab(2, "Quarantine");
        clickCard(list, q.getAbsolutePath());
        chooseAction("Restore Back To Original(" + PKG + ")");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = warning.findViewById(R.id.textView1);
        assertTrue(text.getText().toString().contains("(" + PKG + ") is runing"));
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ProcesskillAcitivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.exists());
        assertFalse(new File(data, PKG).exists());
    }

    @Test
    public void refreshMessageReloadsList() throws Exception {
        CardListView list = openTab(2, "Quarantine");
        assertTrue(names(list).isEmpty());
        new File(data, "Gsequarantine_" + PKG + "_20240101_101010").mkdirs();
        BackupRestoreFragment fragment = (BackupRestoreFragment) activity
                .getSupportFragmentManager().findFragmentByTag("Quarantine");
        fragment.refreshHandler.sendEmptyMessage(4);
        waitFor(() -> names(list).size() == 1);
    }

    /** Starts backupmainActivity as the Backup/Restore action does and selects a tab. */
    private CardListView openTab(int index, String tag) throws Exception {
        if (activity == null) {
            Intent intent = new Intent(app, backupmainActivity.class).putExtra("droid_servername", PKG);
            activity = Robolectric.buildActivity(backupmainActivity.class, intent).setup().get();
        }
        ActionBar bar = activity.getSupportActionBar();
        bar.selectTab(bar.getTabAt(index));
        idle();
        CardListView list = activity.getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.cardsList);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> names(CardListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Card card = (Card) list.getItemAtPosition(i);
            if (!card.isHeader()) {
                names.add(card.getDescription());
            }
        }
        return names;
    }

    private static void clickCard(CardListView list, String path) {
        for (int i = 0; i < list.getCount(); i++) {
            Card card = (Card) list.getItemAtPosition(i);
            if (!card.isHeader() && path.equals(((Bundle) card.getTag()).getString("droid_packagename"))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no card for " + path + " in " + names(list));
    }

    private static void chooseAction(String label) {
        ListView actions = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
        for (int i = 0; i < actions.getCount(); i++) {
            if (actions.getItemAtPosition(i).toString().equals(label)) {
                actions.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no action " + label);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    /** Three files in two sub-folders, their text ending in tag. */
    private static void writeData(File dir, String tag) throws Exception {
        FileUtils.writeStringToFile(new File(dir, "files/a"), "a" + tag, "UTF-8");
        FileUtils.writeStringToFile(new File(dir, "files/b"), "b" + tag, "UTF-8");
        FileUtils.writeStringToFile(new File(dir, "cache/c"), "c" + tag, "UTF-8");
    }

    private static Map<String, String> contents(File dir) throws Exception {
        Map<String, String> map = new TreeMap<>();
        for (File f : FileUtils.listFiles(dir, null, true)) {
            map.put(dir.toURI().relativize(f.toURI()).getPath(), FileUtils.readFileToString(f, "UTF-8"));
        }
        return map;
    }

    /** The layout a backup has: the folder's files under "<package>/". */
    private static void zipFolder(File dir, File zip) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, String> e : contents(dir).entrySet()) {
                out.putNextEntry(new ZipEntry(PKG + "/" + e.getKey()));
                out.write(e.getValue().getBytes("UTF-8"));
                out.closeEntry();
            }
        }
    }
}
