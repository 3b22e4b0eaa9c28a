package com.example.dzh.smalltown;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on a device, only an address literal is numeric: Robolectric's host lookup also takes a name such as
 * "localhost", and the OSS SDK then treats the stand-in's endpoint as an IP and sends a null Host header.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return com.google.common.net.InetAddresses.isInetAddress(address);
    }
}
