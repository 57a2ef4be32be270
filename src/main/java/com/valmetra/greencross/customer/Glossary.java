/*
 * Hands the glossary link to whichever installed app handles viewing it, then closes at once
 * without showing a screen of its own.
 */
package com.valmetra.greencross.customer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.ToastUtils;

/**
 * Opens the product glossary document in the device's viewer.
 */
public class Glossary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The link goes out as an ACTION_VIEW intent, so the system chooses the app that opens
            // it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalFiles.GLOSSARY_LINK)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.ToastLong(this, "No application found to open the glossary");
        }
        // This runs on both paths, so this activity never stays on the back stack and never sets a
        // content view.
        finish();
    }
}
