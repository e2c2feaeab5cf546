/*
 * Walks the network interfaces in the order the system lists them and returns the first suitable
 * address. Any exception from the lookup is printed and yields "".
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * *********************************************************
 *
 * @description: 本机IP地址
 **********************************************************
 */
public class NetworkUtil {

    /**
     * The first address of an active, non-loopback interface: IPv4 when useIPv4, else IPv6
     * (without the zone). "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped as a whole, before their
                // addresses are read.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    String host = address.getHostAddress();
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // An IPv6 host string may carry a zone after '%': "fe80::1%wlan0" becomes
                        // "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
