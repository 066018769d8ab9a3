package com.belneren.dropbox;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.belneren.cardsui.Card;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static com.belneren.dropbox.Steps.PKG;
import static com.belneren.dropbox.Steps.backupFiles;
import static com.belneren.dropbox.Steps.clickCard;
import static com.belneren.dropbox.Steps.contents;
import static com.belneren.dropbox.Steps.dialogText;
import static com.belneren.dropbox.Steps.idle;
import static com.belneren.dropbox.Steps.install;
import static com.belneren.dropbox.Steps.press;
import static com.belneren.dropbox.Steps.waitFor;
import static com.belneren.dropbox.Steps.zip;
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        data = new File(AppConfig.androidDataDir);
        FileUtils.deleteQuietly(data);
        FileUtils.deleteQuietly(new File(AppConfig.backupDir));
        AddonFragment.currentPath = null;
        BackupRestoreFragment.currentPath = null;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    /** Serves body at /name on 127.0.0.1 and returns its link. */
    private String serve(String name, byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + name, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private static CardListView openHttpTab(String link) {
        DownloadmainActivity activity = Robolectric.buildActivity(DownloadmainActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("Http Utillity");
        EditText input = tab.getView().findViewById(R.id.httplink);
        if (link != null) input.setText(link);
        return tab.getView().findViewById(R.id.cardsList);
    }

    @Test
    public void savesLinkAndRestoresFromIt() throws Exception {
        install(PKG);
        FileUtils.writeStringToFile(new File(data, PKG + "/files/old"), "old", "UTF-8");
        Map<String, String> files = backupFiles();
        byte[] zip = zip(PKG, files);
        String link = serve("kodi_backup.zip", zip);
        CardListView cards = openHttpTab(link);
        clickCard(cards, "SAVE LINK");
        assertEquals("Link save", ShadowToast.getTextOfLatestToast());
        CardListView again = openHttpTab(null);
        assertEquals(link, ((EditText) ((View) again.getParent()).findViewById(R.id.httplink)).getText().toString());

        clickCard(again, "RESTORE");
        waitFor(() -> dialogText().startsWith("Your Archive file is for " + PKG));
        assertArrayEquals(zip, FileUtils.readFileToByteArray(new File(AppConfig.httpDownloadDir, "kodi_backup.zip")));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogText(), dialogText().contains("Gsequarantine_" + PKG + "_"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Restore Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files, contents(new File(data, PKG)));
        File[] quarantined = data.listFiles((d, n) -> n.startsWith("Gsequarantine_" + PKG + "_"));
        assertEquals(Collections.singletonMap("files/old", "old"), contents(quarantined[0]));
    }

    @Test
    public void linkToAppNotInstalledSaysSo() throws Exception {
        String link = serve("other.zip", zip("org.example.missing", backupFiles()));
        clickCard(openHttpTab(link), "RESTORE");
        waitFor(() -> dialogText().contains("so not available for restore"));
        assertEquals("You don't have any XBMC/KODI related app installed for this archive , so not available for restore",
                dialogText());
        assertFalse(new File(data, "org.example.missing").exists());
    }

    @Test
    public void otherTabsAreTheLocalAndQuarantineScreens() throws Exception {
        FileUtils.writeByteArrayToFile(new File(AppConfig.backupDir, "b.zip"), zip(PKG, backupFiles()));
        String quarantine = "Gsequarantine_" + PKG + "_20240101_101010";
        new File(data, quarantine + "/files").mkdirs();
        for (Class<? extends AppCompatActivity> c : Arrays.asList(DropboxmainActivity.class, DownloadmainActivity.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(c).setup().get();
            ActionBar bar = activity.getSupportActionBar();
            bar.selectTab(bar.getTabAt(1));
            idle();
            Fragment local = activity.getSupportFragmentManager().findFragmentByTag("Local Backup/Restore");
            assertTrue(local instanceof AddonFragment);
            CardListView list = local.getView().findViewById(R.id.cardsList);
            waitFor(() -> describes(list, "File name : b.zip"));
            bar.selectTab(bar.getTabAt(2));
            idle();
            Fragment quarantineTab = activity.getSupportFragmentManager().findFragmentByTag("Quarantine");
            assertTrue(quarantineTab instanceof BackupRestoreFragment);
            CardListView qList = quarantineTab.getView().findViewById(R.id.cardsList);
            waitFor(() -> describes(qList, quarantine));
        }
    }

    private static boolean describes(CardListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (((Card) list.getItemAtPosition(i)).getDescription().contains(text)) return true;
        }
        return false;
    }
}
