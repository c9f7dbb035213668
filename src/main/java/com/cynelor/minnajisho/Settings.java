package com.cynelor.minnajisho;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

/**
 * Settings screen. Each widget shows the stored value and writes every change at once under the
 * key that the other screens read in their onResume or onCreate.
 */
public class Settings extends Activity {

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        settings = getSharedPreferences("save_settings", MODE_PRIVATE);
        editor = settings.edit();

        // The defaults match the ones the screens use when a key has never been written.
        setSwitch(R.id.sw_language, "language", true);
        setSwitch(R.id.sw_romaji, "romajiOn", false);
        setSwitch(R.id.sw_verbType, "verbType", false);
        // Spinner positions are the stored values: 0 plays and 1 copies; themes run from 0 to 7.
        setSpinner(R.id.sp_pressShort, "pressShort", 0);
        setSpinner(R.id.sp_pressLong, "pressLong", 1);
        setSpinner(R.id.sp_theme, "theme", 0);

        findViewById(R.id.bt_closeSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void setSwitch(int id, final String key, boolean defValue) {
        Switch sw = (Switch) findViewById(id);
        sw.setChecked(settings.getBoolean(key, defValue));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(key, isChecked);
                editor.commit();
            }
        });
    }

    void setSpinner(int id, final String key, int defValue) {
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setSelection(settings.getInt(key, defValue));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editor.putInt(key, position);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
