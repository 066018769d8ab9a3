/*
 * Drives the Local Backup/Restore tab of backupmainActivity through its UI, against a backup
 * folder that setUp seeds with one top-level zip and an inner zip under old/. Each test first
 * calls openLocalTab, which waits until both the zip card and the old folder card are listed. It
 * then clicks cards, picks menu actions and checks the files on disk, the dialogs and the toasts.
 * The card list fills asynchronously, so every check that follows a click goes through a waitFor
 * condition instead of an immediate assert.
 */
package com.belneren.kodi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.filemanager.fileexplorersambalocal;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 5 and 6: the local backups tab lists, copies, deletes, renames and verifies. */
@RunWith(RobolectricTestRunner.class)
public class AddonFragmentTest {
    /**
     * Uses the Gsemainbackup_<package>_<eight digits>_<six digits>.zip shape that
     * BackupFragmentTest matches against a freshly made backup; the verify test expects "Restore
     * To(PKG)" as this file's first menu item.
     */
    private static final String ZIP = "Gsemainbackup_" + PKG + "_20240101_120000.zip";
    private backupmainActivity tabs;
    private ListView cards;

    @Before
    public void setUp() throws Exception {
        AddonFragment.currentPath = null; // a new process remembers no folder
        installWithData(PKG);
        File root = new File(AppConfig.backupDir);
        // FileUtils creates any missing parent folders, so these two writes also create the backup
        // root and its old/ subfolder, which gives the tab one folder to open.
        writeZip(new File(root, ZIP), "");
        writeZip(new File(root, "old/inner.zip"), "");
    }

    /** A backup as BackupTask writes it: three files under the package's folder. */
    private static void writeZip(File file, String comment) throws Exception {
        // The comment string goes into the zip; verifyOfDamagedZipFails passes "@@" so it has two
        // marker bytes it can find and damage.
        FileUtils.writeByteArrayToFile(file, zip(PKG, files("1"), comment));
    }

    private void openLocalTab() throws Exception {
        tabs = openBackups();
        // Tab index 1 is checked against its expected title. Waiting for both the file card and
        // the folder card confirms that the root listing has finished, not just started.
        cards = tab(tabs, 1, "Local Backup/Restore");
        waitFor(() -> cardAt(cards, ZIP) >= 0 && cardAt(cards, "old") >= 0);
    }

    private void openMenu(String file, String item) throws Exception {
        // Clicking a file card brings up its action list, and chooseAction picks an entry by its
        // text, so renaming a menu entry breaks every test that uses it.
        clickCard(cards, file);
        chooseAction(item);
    }

    @Test
    public void foldersOpenAndBackHomeRefreshWork() throws Exception {
        openLocalTab();
        clickCard(cards, "old");
        // inner.zip appearing while ZIP disappears shows that the list was replaced by the
        // folder's contents, not appended to.
        waitFor(() -> cardAt(cards, "inner.zip") >= 0 && cardAt(cards, ZIP) < 0);
        tabs.findViewById(R.id.backbutton).performClick();
        waitFor(() -> cardAt(cards, ZIP) >= 0 && cardAt(cards, "inner.zip") < 0);

        clickCard(cards, "old");
        waitFor(() -> cardAt(cards, "inner.zip") >= 0);
        // Home is tested from inside old/, where it must return straight to the root listing.
        tabs.findViewById(R.id.homebutton).performClick();
        waitFor(() -> cardAt(cards, ZIP) >= 0);

        // later.zip is written after the tab has already listed the folder, so it can only appear
        // if refresh reads the folder again.
        writeZip(new File(AppConfig.backupDir, "later.zip"), "");
        tabs.findViewById(R.id.refreshbutton).performClick();
        waitFor(() -> cardAt(cards, "later.zip") >= 0 && cardAt(cards, ZIP) >= 0);
    }

    @Test
    public void copyToGoesThroughFolderPickerAndSaysDone() throws Exception {
        // The folder is created directly under external storage, so the picker lists it as
        // "/Copies".
        File target = new File(Environment.getExternalStorageDirectory(), "Copies");
        target.mkdirs();
        openLocalTab();
        openMenu(ZIP, "Copy to");

        // Copy to starts the folder picker for a result. The picker is built from that intent, and
        // its result intent is handed back to tabs through receiveResult, standing in for the
        // system's round trip.
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        fileexplorersambalocal picker = Robolectric
                .buildActivity(fileexplorersambalocal.class, pick).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.list);
        waitFor(() -> folders.getCount() > 0);
        clickItem(folders, "/Copies");
        // The folderpath text ending in /Copies shows that the click entered the folder before OK
        // confirms it as the target.
        waitFor(() -> ((TextView) picker.findViewById(R.id.folderpath)).getText().toString()
                .endsWith("/Copies"));
        picker.findViewById(R.id.okbutton).performClick();
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        File copy = new File(target, ZIP);
        // The latest dialog is the progress display shown while copying; once it hides, its
        // message must read Done.
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());
        assertEquals("Done", ((TextView) hud.findViewById(R.id.message)).getText().toString());
        // The copy must match the source byte for byte, not just exist.
        assertTrue(FileUtils.contentEquals(new File(AppConfig.backupDir, ZIP), copy));
    }

    @Test
    public void deleteAfterYesAndRenameToTypedName() throws Exception {
        openLocalTab();
        openMenu(ZIP, "Rename");
        EditText name = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename);
        // The rename box starts filled with the file's current name.
        assertEquals(ZIP, name.getText().toString());
        name.setText("mine.zip");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> cardAt(cards, "mine.zip") >= 0 && cardAt(cards, ZIP) < 0);
        assertTrue(new File(AppConfig.backupDir, "mine.zip").isFile());

        openMenu("mine.zip", "Delete");
        // Answering No must leave the file in place. Delete is then chosen again, so the
        // confirmation has to appear a second time.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(AppConfig.backupDir, "mine.zip").exists());
        openMenu("mine.zip", "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        // Waiting for old as well as for mine.zip to vanish ensures the list was reloaded, rather
        // than caught empty partway through.
        waitFor(() -> cardAt(cards, "mine.zip") < 0 && cardAt(cards, "old") >= 0);
        assertFalse(new File(AppConfig.backupDir, "mine.zip").exists());
    }

    @Test
    public void emptyZipOffersNoRestore() throws Exception {
        FileUtils.writeByteArrayToFile(new File(AppConfig.backupDir, "empty.zip"),
                zip(PKG, java.util.Collections.emptyMap(), ""));
        openLocalTab();
        clickCard(cards, "empty.zip");
        // A zip with no entries gets Copy to as its first item, whereas a zip with entries starts
        // with Restore To(...).
        assertEquals("Copy to", menuList().getItemAtPosition(0));
    }

    @Test
    public void verifyWalksEveryEntryToComplete() throws Exception {
        openLocalTab();
        clickCard(cards, ZIP);
        assertEquals("Restore To(" + PKG + ")", menuList().getItemAtPosition(0));
        chooseAction("Verify");
        ProgressDialogView dialog = (ProgressDialogView) ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        // The zip from writeZip holds three files, so a finished verify shows 100%, 3/3 and a
        // progress of 3.
        assertEquals("100%", dialog.percentView.getText().toString());
        assertEquals("3/3", dialog.percent2View.getText().toString());
        assertEquals(3, dialog.progressBar.getProgress());
        assertEquals("Verify complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifyOfDamagedZipFails() throws Exception {
        // a byte of the central directory (the last entry's comment) no longer reads
        File zip = new File(AppConfig.backupDir, ZIP);
        writeZip(zip, "@@");
        byte[] bytes = FileUtils.readFileToByteArray(zip);
        // Starts at length - 2 so that bytes[i + 1] stays in range. Scanning from the end finds
        // the last "@@" first, and only its first byte is replaced with 0xFF.
        for (int i = bytes.length - 2; i >= 0; i--) {
            if (bytes[i] == '@' && bytes[i + 1] == '@') {
                bytes[i] = (byte) 0xFF;
                break;
            }
        }
        FileUtils.writeByteArrayToFile(zip, bytes);
        openLocalTab();
        openMenu(ZIP, "Verify");
        ProgressDialogView dialog = (ProgressDialogView) ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Verify failed", ShadowToast.getTextOfLatestToast());
    }
}
