// Stand-in for the Google Maps UI settings (Play services on a real device).
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomGesturesEnabled;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
