/*
 * Host probe for the network scan that uses TCP connects to port 445 and then port 139 in place of
 * the ping check, and keeps PingScanTask's address loop.
 */
package com.belneren.samba;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Scan by TCP connect to the SMB ports: a host answers when a connect succeeds or is refused.
 */
final class AlternateScanTask extends PingScanTask {
    private static final int[] PORTS = {445, 139};
    /**
     * Connect timeout in milliseconds per port, so a host that never replies costs up to 600 ms
     * across both ports.
     */
    private static final int TIMEOUT = 300;

    AlternateScanTask(ActivityDiscovery activity) {
        super(activity);
    }

    @Override
    protected boolean answers(InetAddress address) throws IOException {
        for (int port : PORTS) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, port), TIMEOUT);
                return true;
            } catch (ConnectException e) {
                // A refused connect means a live host sent a reset, so it counts as an answer just
                // like a completed connect.
                return true;
            } catch (IOException e) {
                // no answer on this port
            } finally {
                socket.close();
            }
        }
        return false;
    }
}
