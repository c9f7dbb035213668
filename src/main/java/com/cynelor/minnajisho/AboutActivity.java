/*
 * Shows an about screen whose four buttons all use this activity as their click listener, set up
 * in onCreate. onClick switches on the view id: one button closes the screen, and each of the
 * others starts an outside activity for a store review page, a plain-text share, or a web page.
 */
package com.cynelor.minnajisho;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutActivity extends Activity implements View.OnClickListener {

    Button bt_batsu, bt_review, bt_share, bt_facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        bt_batsu = (Button) findViewById(R.id.bt_closeUs);
        bt_review = (Button) findViewById(R.id.bt_review);
        bt_share = (Button) findViewById(R.id.bt_share);
        bt_facebook = (Button) findViewById(R.id.bt_facebook);

        bt_batsu.setOnClickListener(this);
        bt_review.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        bt_facebook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_closeUs:
                finish();
                break;
            case R.id.bt_review:
                // The market: scheme asks an installed store app to open the listing for this
                // package; startActivity needs some app that handles that scheme.
                Uri uri_review = Uri.parse("market://details?id=com.cynelor.minnajisho");
                Intent intent_review = new Intent(Intent.ACTION_VIEW, uri_review);
                startActivity(intent_review);
                break;
            case R.id.bt_share:
                // ACTION_SEND with type text/plain lets the user pick any app that accepts shared
                // text, and EXTRA_TEXT carries the store link as the message body.
                Intent intent_share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.cynelor.minnajisho");
                startActivity(intent_share);
                break;
            case R.id.bt_facebook:
                Uri uri_feedback = Uri.parse("https://www.facebook.com/example.page/");
                Intent intent_feedback = new Intent(Intent.ACTION_VIEW,uri_feedback);
                startActivity(intent_feedback);
                break;
        }
    }
}
