package com.cynelor.minnajisho;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import jp.co.se.android.recipe.chapter17.util.IabHelper;
import jp.co.se.android.recipe.chapter17.util.IabResult;
import jp.co.se.android.recipe.chapter17.util.Purchase;

/**
 * Sells the remove_ads item. A successful purchase stores removeAds, which every screen reads on
 * its next resume or start, and closes this screen.
 */
public class RemoveadsActivity extends Activity {

    static final int RC_REQUEST = 10001;

    IabHelper mHelper;
    SharedPreferences settings;

    // Called when the purchase flow has finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A null mHelper means the helper was released while the purchase ran.
            if (mHelper == null) return;

            // Ads stay on after a failure.
            if (result.isFailure()) {
                Toast.makeText(RemoveadsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (purchase.getSku().equals(MainActivity.SKU_PREMIUM)) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("removeAds", true);
                editor.commit();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_removeads);

        settings = getSharedPreferences("save_settings", MODE_PRIVATE);

        String base64EncodedPublicKey = getResources().getString(R.string.licenseKey);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Toast.makeText(RemoveadsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHelper.launchPurchaseFlow(RemoveadsActivity.this, MainActivity.SKU_PREMIUM, RC_REQUEST,
                        mPurchaseFinishedListener, "");
            }
        });

        findViewById(R.id.bt_closeRemoveads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper takes the result of its own purchase screen; anything else goes on as usual.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
}
