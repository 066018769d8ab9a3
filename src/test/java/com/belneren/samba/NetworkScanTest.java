/*
 * Tests the drawer's network scan. wifi() fakes the Wi-Fi address and the DHCP netmask through
 * Robolectric shadows. open() runs ActivityScanner and then builds ActivityDiscovery from the
 * intent the scanner started, so discovery sees the faked network. The tests check the host range
 * discovery derives. They also probe a two-host loopback block, add one host as a Samba server,
 * and read the saved row back from PlaylistDbHelper's streams table.
 */
package com.belneren.samba;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.b.PlaylistDbHelper;
import com.belneren.xbmcaddonexplorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import static com.belneren.kodi.BackupTestSupport.clickAt;
import static com.belneren.kodi.BackupTestSupport.idle;
import static com.belneren.kodi.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the drawer's Network scan, run over loopback addresses only. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanTest {

    /** Gives the Wi-Fi the address a.b.c.d, and the netmask (0: none from DHCP). */
    private static void wifi(byte[] address, int netmask) throws Exception {
        // The WifiManager comes from the application context, the same service the activities
        // query.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByAddress(address));
        shadowOf(wifi).setConnectionInfo(info);
        // DhcpInfo.netmask is stored the Android way, first octet in the low byte.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = netmask;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Opens the scanner as the drawer does; it hands on to the discovery screen. */
    private static ActivityDiscovery open() {
        // setup() runs the scanner's lifecycle; the intent it starts is reused so that discovery
        // gets the scanner's extras.
        ActivityScanner scanner = Robolectric.buildActivity(ActivityScanner.class).setup().get();
        Intent next = shadowOf(scanner).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityDiscovery.class, next).setup().get();
    }

    @Test
    public void subnetOfWifiAddressWithDefaultPrefix() throws Exception {
        wifi(new byte[] {(byte) 192, (byte) 168, 1, 37}, 0);
        ActivityDiscovery discovery = open();
        assertEquals(IpUtils.ipToLong("192.168.1.1"), discovery.firstHost);
        assertEquals(IpUtils.ipToLong("192.168.1.254"), discovery.lastHost);
    }

    @Test
    public void discoverListsLoopbackHostsAndAddsOneAsSambaServer() throws Exception {
        // 127.0.0.1/30: only 127.0.0.1 and 127.0.0.2 are probed
        wifi(new byte[] {127, 0, 0, 1}, 0xfcffffff);
        ActivityDiscovery discovery = open();
        assertEquals(IpUtils.ipToLong("127.0.0.1"), discovery.firstHost);
        assertEquals(IpUtils.ipToLong("127.0.0.2"), discovery.lastHost);

        Button discover = (Button) discovery.findViewById(R.id.btn_discover);
        // The test treats the button's listener turning into RescanClickListener as the sign that
        // the scan has finished.
        discover.performClick();
        waitFor(() -> shadowOf(discover).getOnClickListener() instanceof RescanClickListener);
        ListView output = (ListView) discovery.findViewById(R.id.output);
        assertEquals(2, output.getCount());
        for (int i = 0; i < 2; i++) {
            // getView builds each row directly from the adapter, so the rows are checked without a
            // layout pass.
            View row = output.getAdapter().getView(i, null, output);
            assertEquals("127.0.0." + (i + 1), ((TextView) row.findViewById(R.id.listtext)).getText().toString());
            ImageView logo = (ImageView) row.findViewById(R.id.logo);
            // getCreatedFromResId shows that the row's icon was loaded from the computerdevice
            // drawable.
            assertEquals(R.drawable.computerdevice, shadowOf(logo.getDrawable()).getCreatedFromResId());
        }

        clickAt(output, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("127.0.0.2", ((EditText) add.findViewById(R.id.serverip)).getText().toString());
        ((EditText) add.findViewById(R.id.username)).setText("guest");
        ((EditText) add.findViewById(R.id.password)).setText("secret");
        // idle runs the main-looper tasks queued by the positive button before the database is
        // read.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // According to the assert, streamname holds the IP, streamurl the user name and
        // streampassword the password of a sambaservers row.
        try (Cursor saved = new PlaylistDbHelper(discovery).getReadableDatabase().rawQuery(
                "SELECT streamname, streamurl, streampassword FROM streams WHERE streamtype=?",
                new String[] {"sambaservers"})) {
            assertTrue(saved.moveToFirst());
            assertEquals("127.0.0.2 guest secret",
                    saved.getString(0) + " " + saved.getString(1) + " " + saved.getString(2));
            // Exactly one row shows the server was saved once.
            assertEquals(1, saved.getCount());
        }
    }
}
