/*
 * Shows a tracking page in a WebView, loading the URL passed in the starting intent's link extra
 * with JavaScript and automatic image loading turned on.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.valmetra.greencross.R;

public class Consignment extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignment);
        getSupportActionBar().setTitle("Track your Cosignment");
        // The intent must carry extras with a link entry. Without extras, getExtras returns null
        // and this line throws.
        String link = (String) getIntent().getExtras().get("link");
        WebView web = (WebView) findViewById(R.id.webView);
        web.getSettings().setLoadsImagesAutomatically(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        web.loadUrl(link);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
