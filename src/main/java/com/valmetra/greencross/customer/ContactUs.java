/*
 * Shows a contact screen with a map marked at a fixed location and a fixed address text. The map
 * comes from the layout's map fragment and is given a marker and a camera move. Any exception
 * during that setup is printed and skipped, so the address still appears.
 */
package com.valmetra.greencross.customer;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.ToastUtils;

public class ContactUs extends AppCompatActivity {

    private GoogleMap googleMap;
    /**
     * Fixed coordinates used for both the marker and the camera target.
     */
    private LatLng add = new LatLng(23.89081, 72.348602);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getSupportActionBar().setTitle("Contact");

        try {
            // The field starts null in each new activity, so this setup runs once per onCreate.
            if (googleMap == null) {
                // Android versions older than HONEYCOMB get a toast instead of the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    googleMap = ((MapFragment) getFragmentManager().findFragmentById(
                            R.id.map)).getMap();
                    googleMap.addMarker(new MarkerOptions().position(add).title("Example Pharma"));
                    // Zoom level 15 is applied through an animated camera move onto the marker.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(add).zoom(15).build();
                    googleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
                    googleMap.getUiSettings()
                            .setZoomGesturesEnabled(true);
                } else {
                    ToastUtils.ToastLong(ContactUs.this,"You need higher version of android to view map");
                }
            }
        } catch (Exception e) {
            // A null fragment or map throws above and ends up here, leaving the screen without a
            // marker but still showing the address below.
            e.printStackTrace();
        }
        String address = "'Example Pharma',\n SAMPLE CITY,\n SAMPLE STATE ( COUNTRY )\n";
        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setText(address);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
