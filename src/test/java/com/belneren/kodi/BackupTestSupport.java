/*
 * Gives the Robolectric tests one set of helpers to drive the app's screens on the main looper and
 * to lay out the files they act on. Every UI helper ends with idle or waitFor, so queued
 * main-thread work has run before the caller asserts. This work includes dialogs, list updates and
 * results posted from background tasks. Setup goes in a fixed order: account and freshStorage
 * clear what an earlier test left in system properties, static fields and storage, then install,
 * writeData or zip build the packages, data folders and archives a test needs. files, writeData,
 * contents and zip share one layout of relative paths, so a map read back with contents compares
 * directly with the map that was written.
 */
package com.belneren.kodi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.a.NavigationItem;
import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;
import com.belneren.dropbox.DropboxexplorerActivity;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;
import com.dropbox.client2.android.AuthActivity;

import org.apache.commons.io.FileUtils;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share: waiting, clicks as a user makes them, test apps and data. */
public final class BackupTestSupport {
    /**
     * The package most tests install and back up; openBackups passes it as the app whose backups
     * the screen shows.
     */
    public static final String PKG = "org.xbmc.kodi";

    /**
     * Runs every task queued on the main looper up to now; background threads are not waited for,
     * which is what waitFor adds on top.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work goes on, until done holds (at most 20 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 800 rounds with a 25 ms sleep give the 20 s bound; done is checked right after each
        // idle, so a result posted back to the main thread is seen in the same round.
        for (int i = 0; i < 800; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // Reached only when no round saw done return true.
        fail("timed out");
    }

    /** Taps row i of list, as a tap does. */
    public static void clickAt(ListView list, int i) {
        // Builds a fresh row view from the adapter and passes the position as both position and
        // id, so a listener reading either sees the same number; idle then lets the dialogs or
        // activity starts the click causes settle.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /** Taps the first row of list whose item text contains text. */
    public static void clickItem(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // String.valueOf tolerates null items and uses each item's toString, so text must
            // match what that returns, not what the row shows.
            if (String.valueOf(list.getItemAtPosition(i)).contains(text)) {
                clickAt(list, i);
                return;
            }
        }
        fail("no item " + text);
    }

    /** Position of the first card (not header) whose title or description contains text, or -1. */
    public static int cardAt(ListView cards, String text) {
        // A null adapter means the list has not loaded yet; the loop condition then stops at once
        // and -1 comes back, so waitFor can try again.
        for (int i = 0; cards.getAdapter() != null && i < cards.getCount(); i++) {
            Card card = (Card) cards.getItemAtPosition(i);
            // Title and description are joined without a separator, so text can match across the
            // seam; e.g. title "a.zip" and description "x" match "zipx".
            if (!card.isHeader() && (card.getTitle() + card.getDescription()).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the card that cardAt finds, once it shows. */
    public static void clickCard(ListView cards, String text) throws InterruptedException {
        // Waiting first keeps the second cardAt from returning -1 while the list is still loading.
        waitFor(() -> cardAt(cards, text) >= 0);
        clickAt(cards, cardAt(cards, text));
    }

    /** The list inside the latest dialog (the file or action menu). */
    public static ListView menuList() {
        // Only the most recently shown dialog is searched, so this must follow the tap that opens
        // the menu or an older dialog's list is used.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
    }

    /** Picks label in the list of the latest dialog. */
    public static void chooseAction(String label) {
        clickItem(menuList(), label);
    }

    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no dialog has been shown or it has no textView1, so callers can poll
        // with startsWith or contains without a null check.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.textView1);
        return text == null ? "" : text.getText().toString();
    }

    public static void press(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE; it goes
        // to the latest dialog only.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The list in the latest popup window (the "+" frame's menu). */
    public static ListView popupList() {
        return findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView findList(View v) {
        // Depth-first search of the view tree: the first ListView found wins, and null means there
        // is none at or below v.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Starts the app and opens the drawer's section title. */
    public static MainActivity openSection(String title) {
        // setup takes the activity through create, start, resume and layout, so the drawer list
        // already holds its items.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Titles are compared with equals, so only an exact title matches; every matching row
            // is clicked.
            if (title.equals(((NavigationItem) drawer.getItemAtPosition(i)).title)) {
                clickAt(drawer, i);
            }
        }
        return main;
    }

    /** backupmainActivity for PKG, as the Backup/Restore action starts it. */
    public static backupmainActivity openBackups() {
        // The extra "droid_servername" carries the package name to the backups screen.
        return Robolectric.buildActivity(backupmainActivity.class,
                new Intent().putExtra("droid_servername", PKG)).setup().get();
    }

    /** Selects tab index and returns the card list of its fragment, tagged tag. */
    public static CardListView tab(AppCompatActivity activity, int index, String tag) {
        ActionBar bar = activity.getSupportActionBar();
        // Selecting the tab attaches its fragment; idle lets that transaction commit before
        // findFragmentByTag looks it up.
        bar.selectTab(bar.getTabAt(index));
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.cardsList);
    }

    /** Starts the Dropbox browser as request asks and waits until it is linked and lists the root. */
    public static DropboxexplorerActivity openExplorer(Intent request) throws Exception {
        DropboxexplorerActivity explorer = Robolectric
                .buildActivity(DropboxexplorerActivity.class, request).setup().get();
        // A non-empty root listing is taken as the sign that linking and the first folder load are
        // done.
        waitFor(() -> !names(explorer).isEmpty());
        return explorer;
    }

    /** The names the browser's list shows. */
    public static List<String> names(DropboxexplorerActivity explorer) {
        List<String> names = new ArrayList<>();
        ListView list = explorer.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built from the adapter, so the names are the R.id.top_view texts as
            // displayed, not the item objects.
            names.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.top_view)).getText().toString());
        }
        return names;
    }

    /** Taps the browser's row named name. */
    public static void tap(DropboxexplorerActivity explorer, String name) {
        int i = names(explorer).indexOf(name);
        // name is the assertion message, so a failure says which row was missing.
        assertTrue(name, i >= 0);
        clickAt(explorer.findViewById(R.id.list), i);
    }

    /** Hands the browser's result back to the screen that asked for it. */
    public static void returnResult(Activity caller, Intent request, DropboxexplorerActivity explorer) {
        // The browser must already have called finish, or its result code and intent are not
        // final.
        assertTrue(explorer.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(explorer).getResultCode(),
                shadowOf(explorer).getResultIntent());
        idle();
    }

    /** An empty account folder for the Dropbox stand-in, not linked yet. */
    public static File account(TemporaryFolder tmp) throws IOException {
        File root = tmp.newFolder("account");
        // The system property dropbox.stub.root points the Dropbox client's account at root;
        // clearing the static AuthActivity.result drops any link result an earlier test left.
        System.setProperty("dropbox.stub.root", root.getPath());
        AuthActivity.result = null;
        return root;
    }

    /** Storage mounted, no app data or backups left, no folder remembered (a new process). */
    public static void freshStorage() {
        // Storage must read as mounted before the app touches AppConfig.androidDataDir or
        // AppConfig.backupDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteQuietly(new File(AppConfig.androidDataDir));
        FileUtils.deleteQuietly(new File(AppConfig.backupDir));
        // Both static currentPath fields outlive any activity, so they are reset here to what a
        // new process would start with.
        AddonFragment.currentPath = null;
        BackupRestoreFragment.currentPath = null;
    }

    /** Installs pkg, version 17.6, from a 3 KB apk; label null shows the package name. */
    public static void install(String pkg, String label) throws IOException {
        // The package record is built by hand; the label goes in nonLocalizedLabel, so it is shown
        // as given without resources.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "17.6";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        // 3072 zero bytes make the 3 KB apk in the app's cache dir; sourceDir and publicSourceDir
        // both point at it.
        FileUtils.writeByteArrayToFile(apk, new byte[3072]);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Installs pkg and gives it a data folder of files("1"); no backups. */
    public static File installWithData(String pkg) throws Exception {
        install(pkg, "Media " + pkg);
        // The path is joined by string concatenation, so this relies on androidDataDir ending with
        // a separator.
        File data = new File(AppConfig.androidDataDir + pkg);
        // Old data and all backups go first, so the folder holds exactly files("1") and no backup
        // card shows.
        FileUtils.deleteQuietly(data);
        FileUtils.deleteQuietly(new File(AppConfig.backupDir));
        writeData(data, "1");
        return data;
    }

    /** Three files in two sub-folders, their text ending in tag. */
    public static Map<String, String> files(String tag) {
        // TreeMap keeps entries sorted by path, so zip writes them in the same order every time;
        // e.g. files("1") holds texts "a1", "b1" and "c1".
        Map<String, String> files = new TreeMap<>();
        files.put("files/a/one.txt", "a" + tag);
        files.put("files/a/two.txt", "b" + tag);
        files.put("cache/b/three.txt", "c" + tag);
        return files;
    }

    /** Writes files(tag) under dir. */
    public static void writeData(File dir, String tag) throws IOException {
        for (Map.Entry<String, String> e : files(tag).entrySet()) {
            // writeStringToFile creates any missing sub-folders on the way.
            FileUtils.writeStringToFile(new File(dir, e.getKey()), e.getValue(), "UTF-8");
        }
    }

    /** The files under dir, by path relative to it, with their text. */
    public static Map<String, String> contents(File dir) throws IOException {
        Map<String, String> map = new TreeMap<>();
        // No extension filter and recursion true list every file at any depth; folders are not
        // entries, so an empty folder adds nothing.
        for (File f : FileUtils.listFiles(dir, null, true)) {
            // relativize gives forward-slash paths such as "files/a/one.txt", the same keys files
            // uses.
            map.put(dir.toURI().relativize(f.toURI()).getPath(), FileUtils.readFileToString(f, "UTF-8"));
        }
        return map;
    }

    /** A backup as the app makes it: files under "<package>/", each entry with comment. */
    public static byte[] zip(String pkg, Map<String, String> files, String comment) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, which must happen before
        // toByteArray reads the bytes.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : files.entrySet()) {
                // Entry names get the package folder as prefix, e.g.
                // "org.xbmc.kodi/files/a/one.txt".
                ZipEntry entry = new ZipEntry(pkg + "/" + e.getKey());
                entry.setComment(comment);
                out.putNextEntry(entry);
                out.write(e.getValue().getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
