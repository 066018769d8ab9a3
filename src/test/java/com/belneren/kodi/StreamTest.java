/*
 * Tests streaming a local backup over HTTP. setUp writes a 5000-byte patterned backup file and
 * starts the app's FileServer on a free loopback port. It also copies that port into the static
 * FileServer.serverPort, and tearDown stops the server after every test. The first test drives the
 * UI: it picks the backup card and the "Stream" action, then fetches the address the dialog shows.
 * The second test calls the server directly with Range headers and finally asks for a deleted
 * file.
 */
package com.belneren.kodi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.cardsui.Card;
import com.belneren.samba.FileServer;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

import static com.belneren.kodi.BackupTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a local backup streamed by the app's file server (bound to loopback here). */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {
    /**
     * The file is written into AppConfig.backupDir after freshStorage runs, and the first test
     * expects the card at position 1 of the Local Backup tab to name it.
     */
    private final File backup = new File(AppConfig.backupDir, "Gsemainbackup_org.xbmc.kodi.zip");
    private final byte[] bytes = new byte[5000];
    private FileServer server;

    @Before
    public void setUp() throws Exception {
        freshStorage();
        // Byte i holds (i * 7) cut to a byte, so i = 40 gives 280 mod 256 = 24; a shifted or
        // reordered range then fails the array comparisons.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        FileUtils.writeByteArrayToFile(backup, bytes);
        // the server GseWebService starts, on a free port, but listening on loopback only
        server = new FileServer(0, RuntimeEnvironment.getApplication());
        // NanoHTTPD's start() binds to the private hostname field, so the field has to be set to
        // loopback before start() is called.
        Field hostname = NanoHTTPD.class.getDeclaredField("hostname");
        hostname.setAccessible(true);
        hostname.set(server, "127.0.0.1");
        // Port 0 lets the system choose a free port; getListeningPort returns the one actually
        // bound, and it is stored in the static serverPort.
        server.start();
        FileServer.serverPort = server.getListeningPort();
    }

    @After
    public void tearDown() {
        // Stopping the server releases its socket, so the next test's setUp can start a fresh one.
        server.stop();
    }

    private static HttpURLConnection get(String address, String range) throws Exception {
        // Proxy.NO_PROXY keeps the request off any configured proxy, so it goes straight to the
        // loopback server.
        HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection(Proxy.NO_PROXY);
        // A null range makes a plain GET; otherwise a value such as "bytes=1000-1999" asks for
        // part of the file.
        if (range != null) {
            http.setRequestProperty("Range", range);
        }
        return http;
    }

    private static byte[] body(HttpURLConnection http) throws Exception {
        // getInputStream throws on an error status, so this is only used for 200 and 206
        // responses; the try block closes the stream.
        try (InputStream in = http.getInputStream()) {
            return IOUtils.toByteArray(in);
        }
    }

    @Test
    public void streamActionShowsAddressThatServesTheBackup() throws Exception {
        // Giving the Wi-Fi the loopback address makes the address the app shows point at the
        // server bound in setUp.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        wifi.setInetAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        ListView cards = tab(openBackups(), 1, "Local Backup/Restore");
        // waitFor polls until the list has an adapter and two cards, since the tab may fill its
        // list after it opens.
        waitFor(() -> cards.getAdapter() != null && cards.getCount() == 2);
        assertTrue(((Card) cards.getItemAtPosition(1)).getDescription().contains(backup.getName()));
        clickAt(cards, 1);
        chooseAction("Stream");
        String address = "http://127.0.0.1:" + server.getListeningPort() + "/" + backup.getName();
        String shown = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.diatxt))
                .getText().toString();
        // The shown text is passed as the failure message, so a mismatch prints what the dialog
        // said.
        assertTrue(shown, shown.contains(address));

        HttpURLConnection http = get(address, null);
        assertEquals(200, http.getResponseCode());
        assertEquals("application/zip", http.getContentType());
        // A full GET returns every one of the 5000 bytes unchanged.
        assertArrayEquals(bytes, body(http));
    }

    @Test
    public void rangeGivesPartialContentAndMissingFileNotFound() throws Exception {
        // This test never goes through the Stream action, so the served file's path is set
        // directly.
        FileServer.rootPath = backup.getAbsolutePath();
        String address = "http://127.0.0.1:" + server.getListeningPort() + "/" + backup.getName();
        // The range is inclusive: 1000-1999 is 1000 bytes, which is copyOfRange(1000, 2000)
        // because copyOfRange excludes its end.
        HttpURLConnection http = get(address, "bytes=1000-1999");
        assertEquals(206, http.getResponseCode());
        assertEquals("bytes 1000-1999/5000", http.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 1000, 2000), body(http));

        // An open-ended range runs to the last byte, 4999.
        http = get(address, "bytes=4000-");
        assertEquals(206, http.getResponseCode());
        assertEquals("bytes 4000-4999/5000", http.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(bytes, 4000, 5000), body(http));

        // an end past the file's end is held to it
        http = get(address, "bytes=0-99999");
        assertEquals(206, http.getResponseCode());
        // The requested end 99999 is cut to 4999, and the total after the slash stays 5000.
        assertEquals("bytes 0-4999/5000", http.getHeaderField("Content-Range"));
        assertArrayEquals(bytes, body(http));

        backup.delete();
        // getResponseCode is read instead of the body, because getInputStream would throw on the
        // 404.
        assertEquals(404, get(address, null).getResponseCode());
    }
}
