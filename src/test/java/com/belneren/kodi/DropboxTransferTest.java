/*
 * Drives the app's Dropbox screens against a local account folder, checking files on both sides.
 * setUp gives every test that empty folder and fresh storage. upload goes from a backup card
 * through the folder browser and back to backupmainActivity, and pickInDropbox goes from the
 * Dropbox screen's restore card through the browser to a download. The browser's result is handed
 * to the caller with receiveResult before toasts, dialogs and files are checked.
 */
package com.belneren.kodi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belneren.cardsui.CardListView;
import com.belneren.dropbox.DropboxexplorerActivity;
import com.belneren.dropbox.DropboxmainActivity;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: a local backup uploaded to Dropbox, and a Dropbox zip downloaded and restored. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The account folder: a file written under root is a file in the remote account's root.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        root = account(tmp);
        freshStorage();
    }

    @Test
    public void uploadsBackupAndOverwritesAfterYes() throws Exception {
        File zip = new File(AppConfig.backupDir, "Gsemainbackup_" + PKG + ".zip");
        FileUtils.writeByteArrayToFile(zip, zip(PKG, files("1"), ""));
        // The remote backups folder must exist for the browser to list it and for tap to find it.
        new File(root, "backups").mkdirs();
        install(PKG, null);
        backupmainActivity activity = openBackups();
        CardListView list = tab(activity, 1, "Local Backup/Restore");

        upload(activity, list, zip);
        waitFor(() -> "file successfully uploaded".equals(ShadowToast.getTextOfLatestToast()));
        File remote = new File(root, "backups/" + zip.getName());
        assertArrayEquals(FileUtils.readFileToByteArray(zip), FileUtils.readFileToByteArray(remote));
        ProgressDialogView progress = null;
        // The last ProgressDialogView shown is kept, which is the upload's progress dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialogView) progress = (ProgressDialogView) d;
        }
        // After success the dialog reads 100% and has already been dismissed.
        assertEquals("100%", progress.percentView.getText().toString());
        assertFalse(progress.isShowing());

        // Different content under the same name makes the second upload hit the overwrite
        // question.
        FileUtils.writeByteArrayToFile(zip, zip(PKG, Collections.singletonMap("files/a", "a2"), ""));
        ShadowToast.reset();
        upload(activity, list, zip);
        assertEquals("File name already exist on dropbox path\nAre you sure you want to overrite?", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "file successfully uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(FileUtils.readFileToByteArray(zip), FileUtils.readFileToByteArray(remote));
        // Overwriting leaves one file in the remote folder, not a second copy.
        assertEquals(1, remote.getParentFile().list().length);
    }

    /** "Upload to Dropbox" on the zip's card, then "use this path" in the browser's backups folder. */
    private static void upload(Activity activity, CardListView list, File zip) throws Exception {
        clickCard(list, zip.getName());
        chooseAction("Upload to Dropbox");
        // The upload action starts the browser for a result with droptype "upload"; the same
        // intent is the request receiveResult later matches.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("upload", request.getStringExtra("droptype"));
        DropboxexplorerActivity explorer = openExplorer(request);
        tap(explorer, "backups");
        // The warning view shows the current remote path; waiting for "/backups" makes sure the
        // folder was entered before it is chosen.
        waitFor(() -> "/backups".equals(((android.widget.TextView) explorer.findViewById(R.id.warning)).getText().toString()));
        explorer.findViewById(R.id.usethispath).performClick();
        returnResult(activity, request, explorer);
    }

    @Test
    public void restoresZipPickedInDropbox() throws Exception {
        install(PKG, null);
        File data = new File(AppConfig.androidDataDir, PKG);
        // A file the zip does not hold; after the restore it must be found only in the quarantine
        // folder.
        FileUtils.writeStringToFile(new File(data, "files/old"), "old", "UTF-8");
        Map<String, String> files = files("1");
        FileUtils.writeByteArrayToFile(new File(root, "kodi.zip"), zip(PKG, files, ""));
        FileUtils.deleteQuietly(new File(AppConfig.dropboxDownloadDir));
        DropboxmainActivity activity = pickInDropbox("kodi.zip");

        // Once the archive's package question shows, the downloaded copy must equal the remote
        // file byte for byte.
        waitFor(() -> dialogText().startsWith("Your Archive file is for " + PKG));
        assertArrayEquals(FileUtils.readFileToByteArray(new File(root, "kodi.zip")),
                FileUtils.readFileToByteArray(new File(AppConfig.dropboxDownloadDir, "kodi.zip")));
        press(DialogInterface.BUTTON_POSITIVE);
        // The second dialog names the folder the current data is renamed to, prefixed
        // "Gsequarantine_" plus the package.
        assertTrue(dialogText(), dialogText().contains("renamed to " + AppConfig.androidDataDir + "Gsequarantine_" + PKG + "_"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Restore Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files, contents(data));
        // Quarantine folders of PKG are picked by name prefix; the one found holds only the old
        // file.
        File[] quarantined = data.getParentFile().listFiles((d, n) -> n.startsWith("Gsequarantine_" + PKG + "_"));
        assertEquals(Collections.singletonMap("files/old", "old"), contents(quarantined[0]));
    }

    @Test
    public void closingTheDownloadDeletesItAndRestoresNothing() throws Exception {
        install(PKG, null);
        // 16 << 20 is 16 MiB of zeros, big enough that the download is still running when cancel
        // is pressed.
        FileUtils.writeByteArrayToFile(new File(root, "big.zip"), new byte[16 << 20]);
        FileUtils.deleteQuietly(new File(AppConfig.dropboxDownloadDir));
        // Cancel is pressed in whileStarting, right after the result is delivered and before idle.
        pickInDropbox("big.zip", tab -> tab.downloadDialog.cancelButton.performClick());
        // Polls until no thread's stack mentions DownloadRunnable, i.e. the download thread has
        // ended, before the toast and file are checked.
        waitFor(() -> !java.util.Arrays.deepToString(Thread.getAllStackTraces().values().toArray())
                .contains("DownloadRunnable"));
        idle();
        assertEquals("User Cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConfig.dropboxDownloadDir, "big.zip").exists());
    }

    @Test
    public void pickingAFileThatIsNotAZipSaysSo() throws Exception {
        FileUtils.writeStringToFile(new File(root, "notes.txt"), "hello", "UTF-8");
        pickInDropbox("notes.txt");
        // The leading newline is part of the shown text; nothing is downloaded.
        assertEquals("\nOnly zip file allowed", dialogText());
        assertFalse(new File(AppConfig.dropboxDownloadDir, "notes.txt").exists());
    }

    private static DropboxmainActivity pickInDropbox(String name) throws Exception {
        return pickInDropbox(name, tab -> { });
    }

    /**
     * Opens the drawer's Dropbox section and picks name through "Restore from Dropbox";
     * whileStarting runs as the download starts.
     */
    private static DropboxmainActivity pickInDropbox(String name,
            java.util.function.Consumer<RestoreFragment> whileStarting) throws Exception {
        DropboxmainActivity activity = Robolectric.buildActivity(DropboxmainActivity.class).setup().get();
        // The fragment is looked up by its tag, spelled "Dropbox Utillity".
        RestoreFragment tab = (RestoreFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Dropbox Utillity");
        clickCard((CardListView) tab.getView().findViewById(R.id.cardsList), "Restore from Dropbox");
        // Confirms the dialog that tapping the restore card shows; only then is the browser
        // started.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("download", request.getStringExtra("droptype"));
        DropboxexplorerActivity explorer = openExplorer(request);
        tap(explorer, name);
        // Tapping a file, unlike a folder, finishes the browser with the pick as its result.
        assertTrue(explorer.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(explorer).getResultCode(),
                shadowOf(explorer).getResultIntent());
        // Runs before idle, so it acts while the download started by the result is still going.
        whileStarting.accept(tab);
        idle();
        return activity;
    }
}
