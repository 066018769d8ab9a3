/*
 * Runs the backup tab of backupmainActivity for a package created by installWithData, then checks
 * the zip left in AppConfig.backupDir, or that none is left. openBackupTab keeps the activity in
 * tabs and waits for the "Click me" card before a test clicks it. The static
 * BackupTask.progressDialog is read after the click to tell when the job has ended. Other cases
 * cover a deleted data folder, a package that is not installed and a package with a running
 * process.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the backup tab zips the app's data folder into the backup folder. */
@RunWith(RobolectricTestRunner.class)
public class BackupFragmentTest {
    private backupmainActivity tabs;

    private ListView openBackupTab() throws Exception {
        tabs = openBackups();
        ListView cards = (ListView) tabs.findViewById(R.id.cardsList);
        waitFor(() -> cardAt(cards, "Click me") >= 0);
        return cards;
    }

    @Test
    public void startCardZipsDataFolderUnderPackageName() throws Exception {
        installWithData(PKG);
        // The backup folder does not exist beforehand, so the backup itself has to create it.
        assertFalse(new File(AppConfig.backupDir).exists());
        clickCard(openBackupTab(), "Click me");
        assertTrue(BackupTask.progressDialog.isShowing());
        waitFor(() -> !BackupTask.progressDialog.isShowing());

        // The dialog's last message shows that verification was the final step of the run.
        assertEquals("Verifying Backup ....", ((TextView) BackupTask.progressDialog
                .findViewById(R.id.dialogMessage)).getText().toString());
        File[] backups = new File(AppConfig.backupDir).listFiles();
        assertEquals(1, backups.length);
        // The name is passed as the assertion message. It must be the prefix, the package, eight
        // digits, an underscore, six digits and .zip.
        assertTrue(backups[0].getName(),
                backups[0].getName().matches("Gsemainbackup_" + PKG + "_\\d{8}_\\d{6}\\.zip"));
        // A TreeSet sorts the names, so the comparison does not depend on entry order. Every entry
        // starts with the package name, which makes the package folder the zip's root.
        Set<String> names = new TreeSet<String>();
        try (ZipFile zip = new ZipFile(backups[0])) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
        }
        assertEquals("[" + PKG + "/cache/b/three.txt, " + PKG + "/files/a/one.txt, " + PKG
                + "/files/a/two.txt]", names.toString());
    }

    @Test
    public void appWithNoDataFolderFailsVerificationAndLeavesNoZip() throws Exception {
        // installWithData returns the folder it created, which is removed here so the backup has
        // nothing to read.
        FileUtils.deleteQuietly(installWithData(PKG));
        clickCard(openBackupTab(), "Click me");
        waitFor(() -> !BackupTask.progressDialog.isShowing());

        assertEquals("\nBackup verification failed and backup file deleted\n", dialogText());
        // list() returning an empty array, rather than null, shows that the folder was created and
        // the failed zip was then removed.
        assertEquals(0, new File(AppConfig.backupDir).list().length);
    }

    @Test
    public void appNoLongerInstalledShowsNoCards() throws Exception {
        tabs = org.robolectric.Robolectric.buildActivity(backupmainActivity.class,
                new Intent().putExtra("droid_servername", "org.example.missing")).setup().get();
        ListView cards = (ListView) tabs.findViewById(R.id.cardsList);
        // A non-null adapter marks the listing as finished, and it must then hold zero cards.
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(0, cards.getCount());
    }

    @Test
    public void runningAppIsWarnedAndSentToProcessManager() throws Exception {
        installWithData(PKG);
        ActivityManager am = (ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Registers a running process under PKG, so the click must warn instead of starting the
        // backup.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(PKG, 4242, null)));
        ListView cards = openBackupTab();
        clickCard(cards, "Click me");

        assertTrue(dialogText().contains("is runing"));
        // The negative button leads to ProcesskillAcitivity, and no backup folder may be created.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProcesskillAcitivity.class.getName(), started.getComponent().getClassName());
        assertFalse(new File(AppConfig.backupDir).exists());
    }
}
