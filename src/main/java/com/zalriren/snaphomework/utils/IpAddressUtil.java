/*
 * Reads network details of the device and offers small byte and file helpers. getIpAddressHost
 * asks ConnectivityManager which transport is connected. It then reads the Wi-Fi address from
 * WifiManager, or walks NetworkInterface for mobile data. getIPAddress walks the same interfaces
 * for a chosen address family and keeps its first hit in a static field. getMACAddress formats an
 * interface's hardware address, and loadFileAsString reads a whole file, dropping a leading UTF-8
 * byte order mark.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class IpAddressUtil {
    /**
     * Cache used only by getIPAddress; empty means nothing has been found yet. Once it is set,
     * every later call returns it whichever family is requested, and nothing in this class resets
     * it.
     */
    private static String ipAddress = "";

    /**
     * @Note use for mobile data
     * get device current ip
     */
    private static String GetDeviceipMobileData() {
        try {
            // Returns the first non-loopback address in interface enumeration order. There is no
            // family filter, so the result can be IPv6 text. Any exception is logged and yields
            // "".
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            SnapLog.print("Current IP" + ex.toString());
        }
        return "";
    }

    /**
     * @Note use for wifi
     * get device current ip
     */
    private static String GetDeviceipWiFiData(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        // Convert little-endian to big-endian if needed
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ip = Integer.reverseBytes(ip);
        }

        byte[] ipByteArray = BigInteger.valueOf(ip).toByteArray();

        String wifiIpAddress;
        try {
            wifiIpAddress = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            SnapLog.print("WIFIIPUnable to get host address.");
            wifiIpAddress = "";
        }

        return wifiIpAddress;
    }

    /**
     * Converts bytes to an upper-case hex string.
     */
    public static String bytesToHex(byte[] data) {
        // Each byte becomes two upper-case hex digits with no separator, e.g. {0x0A, (byte) 0xFF}
        // gives "0AFF".
        StringBuilder buf = new StringBuilder();
        int _byte;
        for (byte aData : data) {
            // Masking maps a negative byte such as (byte) 0xFF to 255 instead of -1. The zero pad
            // below keeps values under 16 at two digits.
            _byte = aData & 0xFF;
            if (_byte < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(_byte).toUpperCase());
        }
        return buf.toString();
    }

    /**
     * get device current ip
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // A cached non-empty value short-circuits the interface walk entirely.
            if (!TextUtils.isEmpty(ipAddress)) {
                return ipAddress;
            }
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Only IPv6 text contains a colon, so its absence marks an IPv4 address.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {

                                ipAddress = sAddr;
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                // A scoped address such as "fe80::1%wlan0" is cut at '%' and
                                // upper-cased to "FE80::1".
                                int delim = sAddr.indexOf('%'); // drop ip6 zone
                                // suffix
                                sAddr = delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();

                                ipAddress = sAddr;
                                return sAddr;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) { } // exceptions are ignored
        return "";
    }

    /**
     * get device current ip
     */
    public static String getIpAddressHost(Context context) {
        boolean WIFI = false, MOBILE = false;
        String ip = "";
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Scans every network entry and records whether a Wi-Fi or a mobile one is connected.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    WIFI = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    MOBILE = true;
        }
        // Wi-Fi wins when both are connected; if neither is, the result stays "".
        if (WIFI) {
            ip = GetDeviceipWiFiData(context);
        } else if (MOBILE) {
            ip = GetDeviceipMobileData();
        }
        return ip;
    }

    /**
     * Method created to get MAC address of the current device
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // With a null name the first enumerated interface is used. A chosen interface
                // without a hardware address returns "" instead of moving on to the next one.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac)
                    buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) { } // exceptions are ignored
        return "";
    }

    /**
     * Get utf8 byte array.
     *
     * @return array of NULL if error was found
     */
    public static byte[] getUTF8Bytes(String str) {
        try {
            // A null str throws NullPointerException here, which is caught and turned into a null
            // result.
            return str.getBytes(StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Load UTF8withBOM or any ansi text file.
     *
     */
    public static String loadFileAsString(String filename) throws java.io.IOException {
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(filename), 1024);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int tmp, n, fIndex = 0;
            boolean mSkipBom = false;
            while ((n = inputStream.read(buffer)) != -1) {
                // Skip UTF8 BOM mark
                if (fIndex == 0 && buffer[0] == (byte) 0xEF && buffer[1] == (byte) 0xBB && buffer[2] == (byte) 0xBF) {
                    tmp = n - 3;
                    if (tmp < 0)
                        tmp = 0;
                    baos.write(buffer, 3, tmp);
                    mSkipBom = true;
                } else {
                    baos.write(buffer, 0, n);
                }
                fIndex += n;
            }
            // Text that began with a BOM is decoded as UTF-8; anything else uses the platform
            // default charset.
            if (mSkipBom)
                return new String(baos.toByteArray(), StandardCharsets.UTF_8);
            else
                return new String(baos.toByteArray());
        } finally {
            // Errors while closing are dropped, so the caller sees only the read result or an
            // IOException from opening or reading.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) { }
        }
    }
}
