/*
 * Lets the admin pick an image through the system chooser. The picked image's bytes are read,
 * shown as a preview and kept as Base64 text. The Upload button checks that text along with the
 * name, MRP and packing fields, then uploadProduct posts all of them and the details in one form
 * request. On success the screen closes. On failure a toast shows and the form stays filled for
 * another try.
 */
package com.valmetra.greencross.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valmetra.greencross.R;
import com.valmetra.greencross.Utils.DialogProgress;
import com.valmetra.greencross.Utils.GlobalFiles;
import com.valmetra.greencross.Utils.LogUtlis;
import com.valmetra.greencross.Utils.ToastUtils;
import com.valmetra.greencross.helper.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * New launch product: an image from the gallery with its name, MRP, packing and details, uploaded
 * for the customers' New Launch Products.
 */
public class NewProductIntro extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult compares against this code, so results from any other request are ignored.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    private ImageView image;
    private EditText etName, etMrp, etPacking, etDetails;
    /**
     * An empty string means no image is chosen yet, and the upload check relies on that. A failed
     * read leaves any earlier image in place.
     */
    private String encodedImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_intro);
        getSupportActionBar().setTitle("New Product Intro");
        image = (ImageView) findViewById(R.id.image);
        etName = (EditText) findViewById(R.id.etName);
        etMrp = (EditText) findViewById(R.id.etMrp);
        etPacking = (EditText) findViewById(R.id.etPacking);
        etDetails = (EditText) findViewById(R.id.etDetails);
        findViewById(R.id.bChoose).setOnClickListener(this);
        findViewById(R.id.bUpload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bChoose:
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                // The chooser result comes back later in onActivityResult, not here.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), PICK_IMAGE_REQUEST);
                break;
            case R.id.bUpload:
                String name = etName.getText().toString().trim();
                String mrp = etMrp.getText().toString().trim();
                String packing = etPacking.getText().toString().trim();
                String details = etDetails.getText().toString().trim();
                // Details may be empty. The image, name, MRP and packing must all be non-empty
                // after trimming, so a name of "   " is rejected.
                if (!encodedImage.equals("") && !name.equals("") && !mrp.equals("") && !packing.equals("")) {
                    uploadProduct(name, mrp, packing, details);
                } else {
                    ToastUtils.ToastShort(this, "Please choose an image and enter the product detail");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data or URI, leaves the earlier preview and
        // encoding untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The same bytes drive both the preview and the upload, so what is shown is what
                // is sent.
                byte[] bytes = readAll(data.getData());
                image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                // NO_WRAP keeps the Base64 on one line, without line breaks, in the form field.
                // Every 3 bytes become 4 characters, so a 30,000-byte image grows to 40,000
                // characters.
                encodedImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (IOException e) {
                // On a read failure the error is logged and the user is told, and encodedImage
                // keeps its previous value.
                LogUtlis.LogE("image", e.toString());
                ToastUtils.ToastShort(this, "Could not read the image");
            }
        }
    }

    /**
     * Reads the whole stream into memory in 8192-byte chunks until read returns -1. A 20,000-byte
     * image takes reads of 8192, 8192 and 3616 bytes.
     */
    private byte[] readAll(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void uploadProduct(final String name, final String mrp, final String packing, final String details) {
        // The dialog is shown before the request is queued and is hidden in both callbacks, so it
        // closes however the request ends.
        final ProgressDialog pd = new ProgressDialog(this);
        DialogProgress.showDialog(pd, "Uploading...", false);
        StringRequest upload = new StringRequest(Request.Method.POST, GlobalFiles.UPLOAD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DialogProgress.hideDialog(pd);
                ToastUtils.ToastShort(NewProductIntro.this, "Product uploaded successfully");
                // The screen closes only on success; the error path keeps the entered values.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogProgress.hideDialog(pd);
                ToastUtils.ToastShort(NewProductIntro.this, "Network Error");
            }
        }) {
            // Volley calls this when it builds the request body, so it reads encodedImage as it is
            // at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("image", encodedImage);
                params.put("name", name);
                params.put("mrp", mrp);
                params.put("packing", packing);
                params.put("details", details);
                return params;
            }
        };
        // The tag names this upload in the shared request queue.
        AppController.getInstance().addToRequestQueue(upload, "upload");
    }
}
