/*
 * Sequential host scan: doScan walks the inclusive range from startAddress to endAddress one
 * address at a time, asks answers about each, and publishes one progress item per address.
 * Subclasses change only the probe.
 */
package com.belneren.samba;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Walks startAddress..endAddress and publishes a HostBean for each host that answers
 * InetAddress.isReachable; other hosts publish null (progress only).
 */
class PingScanTask extends ScanTask {
    private static final int TIMEOUT = 500;

    PingScanTask(ActivityDiscovery activity) {
        super(activity);
    }

    @Override
    protected Void doScan() {
        for (long ip = this.startAddress; ip <= this.endAddress && !isCancelled(); ip++) {
            HostBean host = null;
            try {
                InetAddress address = IpUtils.longToInetAddress(ip);
                if (answers(address)) {
                    host = new HostBean();
                    host.ip = address.getHostAddress();
                }
            } catch (IOException e) {
            }
            // Counted for every address, whether it answers or throws, so without a cancel
            // scannedCount grows by endAddress - startAddress + 1; a scan of .1 to .254 adds 254.
            this.scannedCount++;
            publishProgress(host);
        }
        return null;
    }

    /** True when the host answers. */
    protected boolean answers(InetAddress address) throws IOException {
        return address.isReachable(TIMEOUT);
    }
}
