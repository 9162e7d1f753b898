package com.sx.bibo;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The check as a device makes it: Robolectric's resolves the name, so "localhost" (the object store) passes for an IP. */
@Implements(InetAddresses.class)
public class NumericAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        // Digits and dots count as IPv4 and anything with a colon as IPv6, so "localhost" is not
        // numeric.
        return address.matches("[\\d.]+|.*:.*");
    }
}
