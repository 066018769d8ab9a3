package com.belneren.dropbox;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the Dropbox and HTTP tests share: waiting, clicks as a user makes them, test data. */
public final class Steps {
    public static final String PKG = "org.xbmc.kodi";

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    /** Clicks the card whose title is title or whose text names the file title. */
    public static void clickCard(CardListView list, String title) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getCount() > 1);
        for (int i = 0; i < list.getCount(); i++) {
            Card card = (Card) list.getItemAtPosition(i);
            if (!card.isHeader() && (title.equals(card.getTitle())
                    || card.getDescription().contains("File name : " + title + "\n"))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail("no card " + title);
    }

    /** Picks label in the list of the latest dialog. */
    public static void chooseAction(String label) {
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

    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.textView1);
        return text == null ? "" : text.getText().toString();
    }

    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Starts the browser as request asks and waits until it is linked and lists the root. */
    public static DropboxexplorerActivity openExplorer(Intent request) throws Exception {
        DropboxexplorerActivity explorer = Robolectric
                .buildActivity(DropboxexplorerActivity.class, request).setup().get();
        waitFor(() -> !names(explorer).isEmpty());
        return explorer;
    }

    /** The names the browser's list shows. */
    public static List<String> names(DropboxexplorerActivity explorer) {
        List<String> names = new ArrayList<>();
        ListView list = explorer.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.top_view)).getText().toString());
        }
        return names;
    }

    /** Taps the browser's row named name. */
    public static void tap(DropboxexplorerActivity explorer, String name) {
        ListView list = explorer.findViewById(R.id.list);
        int i = names(explorer).indexOf(name);
        assertTrue(name, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /** Hands the browser's result back to the screen that asked for it. */
    public static void returnResult(android.app.Activity caller, Intent request,
            DropboxexplorerActivity explorer) {
        assertTrue(explorer.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(explorer).getResultCode(),
                shadowOf(explorer).getResultIntent());
        idle();
    }

    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A backup as the app makes it: files under "<package>/". */
    public static byte[] zip(String pkg, Map<String, String> files) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : files.entrySet()) {
                out.putNextEntry(new ZipEntry(pkg + "/" + e.getKey()));
                out.write(e.getValue().getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static Map<String, String> backupFiles() {
        Map<String, String> files = new TreeMap<>();
        files.put("files/a", "a1");
        files.put("cache/c", "c1");
        return files;
    }

    public static Map<String, String> contents(File dir) throws Exception {
        Map<String, String> map = new TreeMap<>();
        for (File f : FileUtils.listFiles(dir, null, true)) {
            map.put(dir.toURI().relativize(f.toURI()).getPath(), FileUtils.readFileToString(f, "UTF-8"));
        }
        return map;
    }
}
