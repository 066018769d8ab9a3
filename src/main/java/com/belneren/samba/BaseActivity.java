/*
 * Base screen for the network scan that works out the local address range each time it resumes and
 * stops scanning when it is paused. On resume, readRange fills the shared NetRange before the
 * subclass's updateRange runs, so range is current inside updateRange. stopScan runs before the
 * framework's onPause.
 */
package com.belneren.samba;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

/**
 * Base of the network scan screen: keeps the Wi-Fi address and prefix in range, calls
 * updateRange() on resume and stopScan() on pause.
 */
public abstract class BaseActivity extends Activity {
    protected Context context;
    /**
     * Written in place on every resume rather than replaced, so any reference a subclass holds
     * stays current.
     */
    protected final NetRange range = new NetRange();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        readRange();
        updateRange();
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    /** Called on resume, after range has been read. */
    protected abstract void updateRange();

    /** Called on pause. */
    protected abstract void stopScan();

    // Address from the Wi-Fi connection info, prefix from the DHCP netmask (24 when unknown, 32 without Wi-Fi)
    private void readRange() {
        Context app = getApplicationContext();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        this.range.address = GseWebService.getWifiIpAddress(app);
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int netmask = dhcp == null ? 0 : dhcp.netmask;
        if (IpUtils.ipToLong(this.range.address) == 0) {
            this.range.prefixLength = 32;
        } else {
            this.range.prefixLength = netmask == 0 ? 24 : Integer.bitCount(netmask);
        }
    }

    /** The local network: own address and prefix length. */
    public static final class NetRange {
        public String address = "0.0.0.0";
        public int prefixLength = 32;

        @Override
        public int hashCode() {
            // Built from both fields that equals compares, so equal ranges always hash the same.
            return 31 * address.hashCode() + prefixLength;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NetRange && ((NetRange) o).address.equals(address)
                    && ((NetRange) o).prefixLength == prefixLength;
        }
    }
}
