/*
 * Converts between dotted IPv4 text and a long holding the 32-bit value, so address ranges can be
 * walked as plain numbers.
 */
package com.belneren.samba;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** IPv4 addresses as longs. */
public final class IpUtils {
    private IpUtils() {
    }

    /** "a.b.c.d" to its 32-bit value; 0 when the text is not an IPv4 address. */
    public static long ipToLong(String address) {
        if (address == null) {
            return 0;
        }
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int b = Integer.parseInt(part);
                if (b < 0 || b > 255) {
                    return 0;
                }
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    /** The address of a 32-bit value, built without any lookup. */
    public static InetAddress longToInetAddress(long ip) throws UnknownHostException {
        // Only the low 32 bits count, because each cast keeps the last 8 bits of its shifted
        // value, high byte first.
        return InetAddress.getByAddress(new byte[] {(byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip});
    }
}
