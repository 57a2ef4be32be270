/*
 * Opens the FAQ page from GlobalFiles in a WebView inside the reused consignment layout. Pressing
 * back closes the screen.
 */
package com.valmetra.greencross.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.GlobalFiles;

public class FAQ_User extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignment);
        getSupportActionBar().setTitle("FAQ");
        // This reused layout must contain a WebView with the id webView, or the cast and loadUrl
        // below fail.
        WebView web = (WebView) findViewById(R.id.webView);
        web.loadUrl(GlobalFiles.FAQ);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
