package com.belneren.dropbox;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.belneren.cardsui.CardListView;
import com.belneren.kodi.AddonFragment;
import com.belneren.kodi.BackupRestoreFragment;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4 (restore from a link served on this machine) and job 5 (the other tabs). */
@RunWith(RobolectricTestRunner.class)
public class HttpRestoreTest {
    private HttpServer server;
    private File data;

    @Before
    public void setUp() {
        freshStorage();
        // After freshStorage, AppConfig.androidDataDir is where each app's data folder and the
        // quarantine folders live in these tests.
        data = new File(AppConfig.androidDataDir);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    /** Serves body at /name on 127.0.0.1 and returns its link. */
    private String serve(String name, byte[] body) throws Exception {
        // One server per test, started on first use on port 0 so the system picks a free port.
        // Each later call only adds a context for the new name, and tearDown stops the server.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        server.createContext("/" + name, exchange -> {
            // The length passed is the body size, so clients get a fixed Content-Length rather
            // than chunked data.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private static CardListView openHttpTab(String link) {
        // Each call builds a new activity, so a second open shows only what the tab persisted from
        // the first.
        DownloadmainActivity activity = Robolectric.buildActivity(DownloadmainActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("Http Utillity");
        EditText input = tab.getView().findViewById(R.id.httplink);
        // A null link leaves the field as the tab filled it, which is how the test reads back the
        // saved link.
        if (link != null) input.setText(link);
        return tab.getView().findViewById(R.id.cardsList);
    }

    @Test
    public void savesLinkAndRestoresFromIt() throws Exception {
        install(PKG, null);
        FileUtils.writeStringToFile(new File(data, PKG + "/files/old"), "old", "UTF-8");
        Map<String, String> files = files("1");
        byte[] zip = zip(PKG, files, "");
        String link = serve("kodi_backup.zip", zip);
        CardListView cards = openHttpTab(link);
        // SAVE LINK stores the typed link, and a reopen with a null link must show it again.
        clickCard(cards, "SAVE LINK");
        assertEquals("Link save", ShadowToast.getTextOfLatestToast());
        CardListView again = openHttpTab(null);
        assertEquals(link, ((EditText) ((View) again.getParent()).findViewById(R.id.httplink)).getText().toString());

        clickCard(again, "RESTORE");
        // Restore first downloads the zip into AppConfig.httpDownloadDir, then names the package
        // the archive is for before asking to go on.
        waitFor(() -> dialogText().startsWith("Your Archive file is for " + PKG));
        assertArrayEquals(zip, FileUtils.readFileToByteArray(new File(AppConfig.httpDownloadDir, "kodi_backup.zip")));
        // The first yes leads to a second prompt naming the quarantine folder that will receive
        // the current data; the second yes runs the restore.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText(), dialogText().contains("Gsequarantine_" + PKG + "_"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Restore Success".equals(ShadowToast.getTextOfLatestToast()));
        // After the restore the app folder holds exactly the zip's files, and the old file sits in
        // the single quarantine folder under the same relative path.
        assertEquals(files, contents(new File(data, PKG)));
        File[] quarantined = data.listFiles((d, n) -> n.startsWith("Gsequarantine_" + PKG + "_"));
        assertEquals(Collections.singletonMap("files/old", "old"), contents(quarantined[0]));
    }

    @Test
    public void linkToAppNotInstalledSaysSo() throws Exception {
        // first a link for an installed app, in the same tab
        install("com.semperpax.spmc", "SPMC");
        CardListView cards = openHttpTab(serve("spmc.zip", zip("com.semperpax.spmc", files("1"), "")));
        clickCard(cards, "RESTORE");
        waitFor(() -> dialogText().startsWith("Your Archive file is for SPMC"));
        // The negative button ends this first restore, and the same tab is then reused for a
        // package with no app installed.
        press(DialogInterface.BUTTON_NEGATIVE);

        String link = serve("other.zip", zip("org.example.missing", files("1"), ""));
        ((EditText) ((View) cards.getParent()).findViewById(R.id.httplink)).setText(link);
        clickCard(cards, "RESTORE");
        waitFor(() -> dialogText().contains("so not available for restore"));
        assertEquals("You don't have any XBMC/KODI related app installed for this archive , so not available for restore",
                dialogText());
        // No data folder is created for a package that is not installed.
        assertFalse(new File(data, "org.example.missing").exists());
    }

    @Test
    public void otherTabsAreTheLocalAndQuarantineScreens() throws Exception {
        FileUtils.writeByteArrayToFile(new File(AppConfig.backupDir, "b.zip"), zip(PKG, files("1"), ""));
        // The folder name follows the Gsequarantine_ plus package plus suffix pattern that the
        // Quarantine tab lists.
        String quarantine = "Gsequarantine_" + PKG + "_20240101_101010";
        new File(data, quarantine + "/files").mkdirs();
        for (Class<? extends AppCompatActivity> c : Arrays.asList(DropboxmainActivity.class, DownloadmainActivity.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(c).setup().get();
            // Both activities put Local Backup/Restore at tab 1 and Quarantine at tab 2, and the
            // same fragment types stand behind them.
            CardListView list = tab(activity, 1, "Local Backup/Restore");
            assertTrue(activity.getSupportFragmentManager()
                    .findFragmentByTag("Local Backup/Restore") instanceof AddonFragment);
            waitFor(() -> cardAt(list, "File name : b.zip") >= 0);
            CardListView qList = tab(activity, 2, "Quarantine");
            assertTrue(activity.getSupportFragmentManager()
                    .findFragmentByTag("Quarantine") instanceof BackupRestoreFragment);
            waitFor(() -> cardAt(qList, quarantine) >= 0);
        }
    }
}
