/*
 * Shows a level picker whose three buttons open AnkiMainActivity with a "level" extra of "5", "4"
 * or "3". A dictionary button and a menu item both close this screen with finish(). onCreate binds
 * the views and opens the "save_settings" preferences. onResume runs after onCreate and again each
 * time the screen comes back, re-reading the ad flag and theme index so a changed setting shows
 * up. The options menu picks one of two layouts by that ad flag, and its other items start
 * Settings, RemoveadsActivity or AboutActivity by class name within this package.
 */
package com.cynelor.minnajisho;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AnkiLevelActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences settings;
    Toolbar toolbar;
    Button bt_n3,bt_n4,bt_n5,bt_toDic;
    /**
     * Boxed flag filled in onResume; onCreateOptionsMenu unboxes it, so it has to hold a value
     * before the menu is built.
     */
    Boolean removeAds;
    /**
     * theme is the index stored under "theme" (default 0); the two colors are resource ids derived
     * from it in onResume.
     */
    int theme,toolbar_color,background_color;
    LinearLayout ll_main;

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so values changed on another screen are picked up on
        // return.
        removeAds = settings.getBoolean("removeAds",false);
        theme = settings.getInt("theme",0);
        // Maps the stored index to a toolbar and background color pair, e.g. 3 picks the _Sa pair.
        // An index outside 0–7 hits default and leaves both fields as they were, which is 0 before
        // any index has matched.
        switch (theme) {
            case 0:
                toolbar_color = R.color.colorPrimary_Az;
                background_color = R.color.colorBackground_Az;
                break;
            case 1:
                toolbar_color = R.color.colorPrimary_Ma;
                background_color = R.color.colorBackground_Ma;
                break;
            case 2:
                toolbar_color = R.color.colorPrimary_Mi;
                background_color = R.color.colorBackground_Mi;
                break;
            case 3:
                toolbar_color = R.color.colorPrimary_Sa;
                background_color = R.color.colorBackground_Sa;
                break;
            case 4:
                toolbar_color = R.color.colorPrimary_Um;
                background_color = R.color.colorBackground_Um;
                break;
            case 5:
                toolbar_color = R.color.colorPrimary_Yo;
                background_color = R.color.colorBackground_Yo;
                break;
            case 6:
                toolbar_color = R.color.colorPrimary_Yu;
                background_color = R.color.colorBackground_Yu;
                break;
            case 7:
                toolbar_color = R.color.colorPrimary_Pl;
                background_color = R.color.colorBackground_Pl;
                break;
            default:
                break;
        }
        // Applied on every resume, after the switch, so the views always match the latest stored
        // theme.
        toolbar.setBackgroundResource(toolbar_color);
        ll_main.setBackgroundResource(background_color);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_anki_level);
        toolbar = (Toolbar) findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Same preferences file AnkiMainActivity reads, so both screens share one ad flag and
        // theme.
        settings = getSharedPreferences("save_settings", Context.MODE_PRIVATE);
        ll_main = (LinearLayout) findViewById(R.id.ll_level_anki);
        bt_n5 = (Button) findViewById(R.id.bt_n5);
        bt_n4 = (Button) findViewById(R.id.bt_n4);
        bt_n3 = (Button) findViewById(R.id.bt_n3);
        bt_n5.setOnClickListener(this);
        bt_n4.setOnClickListener(this);
        bt_n3.setOnClickListener(this);
        bt_toDic = (Button)findViewById(R.id.bt_dic);
        // Closes this screen instead of starting a dictionary activity, so no extra copy is pushed
        // onto the back stack.
        bt_toDic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the three level buttons are routed here. Each builds an explicit intent by class
        // name and passes the level as a string, which AnkiMainActivity switches on.
        switch (view.getId()) {
            case R.id.bt_n5:
                Intent intent1 = new Intent();
                intent1.setClassName(this.getPackageName(),this.getPackageName()+".AnkiMainActivity");
                intent1.putExtra("level","5");
                startActivity(intent1);
                break;
            case R.id.bt_n4:
                Intent intent2 = new Intent();
                intent2.setClassName(this.getPackageName(),this.getPackageName()+".AnkiMainActivity");
                intent2.putExtra("level","4");
                startActivity(intent2);
                break;
            case R.id.bt_n3:
                Intent intent3 = new Intent();
                intent3.setClassName(this.getPackageName(),this.getPackageName()+".AnkiMainActivity");
                intent3.putExtra("level","3");
                startActivity(intent3);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        /** Remove ads **/
        if (!removeAds) {
            // Which resource is inflated depends on removeAds as last read in onResume.
            getMenuInflater().inflate(R.menu.menu_anki, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_anki2, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;

        // Handle item selection
        int id = item.getItemId();

        // Same effect as bt_toDic: this screen closes. Ids that match no branch go to the
        // superclass, whose result is returned.
        if (id == R.id.action_dic) {
            finish();
            returnValue = true;
        }
        else if (id == R.id.action_settings) {
            Intent intent2 = new Intent();
            intent2.setClassName(this.getPackageName(),this.getPackageName()+".Settings");
            startActivity(intent2);
            returnValue = true;
        }
        else if (id == R.id.action_removeAds) {
            Intent intent3 = new Intent();
            intent3.setClassName(this.getPackageName(),this.getPackageName()+".RemoveadsActivity");
            startActivity(intent3);
            returnValue = true;
        }

        else if (id == R.id.action_aboutUs) {
            Intent intent4 = new Intent();
            intent4.setClassName(this.getPackageName(),this.getPackageName()+".AboutActivity");
            startActivity(intent4);
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
