// Stand-in for Google Play services (part of a real device, absent from Robolectric's): the one
// result code the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
