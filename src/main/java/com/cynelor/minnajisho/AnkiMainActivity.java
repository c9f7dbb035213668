/*
 * Lists the lessons of one level in a grid and opens AnkiActivity for the tapped lesson. onCreate
 * reads the string extra "level" and fills arrayList with lesson numbers: "5" gives 0–25, "4"
 * gives 26–50 and "3" gives 51–62. onResume re-reads the theme and ad flag from "save_settings"
 * and recolors the toolbar and background. It also builds a fresh MenuAdapter with the current
 * theme, so the grid follows a theme changed elsewhere. The grid's click listener turns a cell
 * position back into a lesson number and passes it as the "lesson" extra.
 */
package com.cynelor.minnajisho;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AnkiMainActivity extends AppCompatActivity{

    GridView gridView;
    /**
     * Filled once in onCreate and handed to every adapter that onResume creates.
     */
    ArrayList<LessonList> arrayList;
    MenuAdapter adapter;
    Button bt_backLevel;
    Toolbar toolbar;
    SharedPreferences settings;
    Boolean removeAds;
    int theme, toolbar_color, background_color;
    LinearLayout ll_main;

    @Override
    protected void onResume() {
        super.onResume();

        removeAds = settings.getBoolean("removeAds",false);
        theme = settings.getInt("theme",0);
        // Same index-to-color mapping as the level screen, except that theme 6 takes
        // colorBackground_Yu2 for the background here.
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
                background_color = R.color.colorBackground_Yu2;
                break;
            case 7:
                toolbar_color = R.color.colorPrimary_Pl;
                background_color = R.color.colorBackground_Pl;
                break;
            default:
                break;
        }
        toolbar.setBackgroundResource(toolbar_color);
        ll_main.setBackgroundResource(background_color);

        // Building a new adapter on each resume is how the grid picks up the current theme,
        // because MenuAdapter keeps the index it was given.
        adapter = new MenuAdapter(this,arrayList,theme);

        assert gridView != null;
        gridView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_anki);
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        settings = getSharedPreferences("save_settings", Context.MODE_PRIVATE);
        bt_backLevel = (Button) findViewById(R.id.bt_backLevel);
        bt_backLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_main = (LinearLayout) findViewById(R.id.ll_main_anki);
        gridView = (GridView) findViewById(R.id.gridView);

        // level has to be "3", "4" or "5". A null extra makes the string switch throw, and any
        // other value leaves arrayList null.
        final String level = getIntent().getStringExtra("level");

        switch (level) {
            case "3":
                arrayList = new ArrayList<>();
                // Upper bounds are exclusive: 51..62 is 12 lessons, 26..50 is 25 and 0..25 is 26.
                for (int i=51;i<63;i++) {
                    arrayList.add(new LessonList(i));
                }
                break;
            case "4":
                arrayList = new ArrayList<>();
                for (int i=26;i<51;i++) {
                    arrayList.add(new LessonList(i));
                }
                break;
            case "5":
                arrayList = new ArrayList<>();
                for (int i=0;i<26;i++) {
                    arrayList.add(new LessonList(i));
                }
                break;
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent2 = new Intent();
                intent2.setClassName(getPackageName(),getPackageName()+".AnkiActivity");
                // Grid positions start at 0; shift them to the level's first lesson number
                if (level.equals("3")) {
                    // E.g. level "4" and the fourth cell (position 3) send lesson "29". Level "5"
                    // needs no shift because its list starts at 0.
                    position = position +51;
                }
                else if (level.equals("4")){
                    position = position +26;
                }
                // The lesson goes out as a string, the same way the level came in.
                String sposition = String.valueOf(position);
                intent2.putExtra("lesson",sposition);
                startActivity(intent2);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        /** Remove ads **/
        if (!removeAds) {
            // Same ad-dependent choice as the level screen, using this screen's own two menu
            // resources.
            getMenuInflater().inflate(R.menu.menu_anki_main1, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_anki_main2, menu);
        }
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        int id = item.getItemId();

        // No dictionary item is handled here; bt_backLevel leads back to the level list. Unmatched
        // ids go to the superclass.
        if (id == R.id.action_settings) {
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
