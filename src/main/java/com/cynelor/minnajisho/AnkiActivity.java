/*
 * Runs a flashcard screen for one lesson. onCreate reads display settings from the save_settings
 * preferences, parses that lesson's words from an XML asset into arrayList, and shows the first
 * three. The field click is the zero-based page index, and row i always shows arrayList entry
 * click*3+i. onClick uses that same index when a row is tapped to swap between the Japanese side
 * and its T/TC text, or when a play button loads a raw sound named after the romaji. The next and
 * back buttons move click by one page and refill the rows, and they finish the activity past
 * either end. The SoundPool is built in onCreate and released in onDestroy.
 */
package com.cynelor.minnajisho;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnkiActivity extends Activity implements View.OnClickListener {

    SharedPreferences settings;
    SharedPreferences.Editor editor;

    Button bt_next,bt_back;
    TextView tv_lesson, tv_page;
    /**
     * Each of these arrays has one slot per visible row, and index i in every array belongs to the
     * i-th word on the current page.
     */
    TextView[] tv_kanji = new TextView[3];
    TextView[] tv_kana = new TextView[3];
    TextView[] tv_romaji = new TextView[3];
    LinearLayout[] ll_thai = new LinearLayout[3];
    /**
     * Slot i is true while row i shows kanji, kana and romaji, and false after a tap has replaced
     * them with the T text; changing page resets every slot to true.
     */
    Boolean[] thaiSwitch = new Boolean[3];
    String[] thaiCs = new String[3];

    Button bt_batsu;
    Button[] bt_play = new Button[3];
    /**
     * Number of three-word pages, set once after parsing.
     */
    int page;
    /**
     * click is the zero-based page on screen and starts at the field default 0; size is the number
     * of words in the lesson.
     */
    int click, size;
    int theme, background_color;
    int kanjiLength;
    Boolean language, romajiOn, verbType;
    boolean shokai;

    /**
     * Loads and plays the audio for each word; sound holds the id from the most recent load, and
     * every load-complete listener plays that id.
     */
    SoundPool soundpool;
    int sound, soundId, soundId2, soundId3;
    String romaji, romaji2, romaji3;

    /**
     * Words of the requested lesson in file order, filled by parseXml.
     */
    ArrayList<JishoList> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anki);

        bt_next = (Button) findViewById(R.id.bt_next);
        bt_back = (Button) findViewById(R.id.bt_back);

        settings = getSharedPreferences("save_settings", MODE_PRIVATE);
        language = settings.getBoolean("language", true);
        romajiOn = settings.getBoolean("romajiOn", false);
        verbType = settings.getBoolean("verbType", false);
        theme = settings.getInt("theme", 0);

        // A theme from 0 to 7 picks the background colour and the matching next/back button
        // drawables; any other value leaves background_color at its default 0.
        switch (theme) {
            case 0:
                background_color = R.color.colorBackground_Az;
                bt_next.setBackgroundResource(R.drawable.ya_az_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_az_button_set);
                break;
            case 1:
                background_color = R.color.colorBackground_Ma;
                bt_next.setBackgroundResource(R.drawable.ya_ma_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_ma_button_set);
                break;
            case 2:
                background_color = R.color.colorBackground_Mi;
                bt_next.setBackgroundResource(R.drawable.ya_mi_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_mi_button_set);
                break;
            case 3:
                background_color = R.color.colorBackground_Sa;
                bt_next.setBackgroundResource(R.drawable.ya_sa_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_sa_button_set);
                break;
            case 4:
                background_color = R.color.colorBackground_Um;
                bt_next.setBackgroundResource(R.drawable.ya_um_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_um_button_set);
                break;
            case 5:
                background_color = R.color.colorBackground_Yo;
                bt_next.setBackgroundResource(R.drawable.ya_yo_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_yo_button_set);
                break;
            case 6:
                background_color = R.color.colorBackground_Yu;
                bt_next.setBackgroundResource(R.drawable.ya_yu_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_yu_button_set);
                break;
            case 7:
                background_color = R.color.colorBackground_Pl;
                bt_next.setBackgroundResource(R.drawable.ya_pl_button_set);
                bt_back.setBackgroundResource(R.drawable.bya_pl_button_set);
                break;
        }
        // background color
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_ankiBack);
        ll_back.setBackgroundResource(background_color);

        // The intro dialog appears only on the first visit, because the flag is cleared as soon as
        // the dialog is shown; commit writes it synchronously.
        shokai = settings.getBoolean("shokai_anki", true);
        if(shokai) {
            dialog();
            editor = settings.edit();
            editor.putBoolean("shokai_anki", false);
            editor.commit();
        }

        // get lesson num
        Intent intent = getIntent();
        // The lesson extra is matched by exact string equality against each word's L text.
        final String lesson = intent.getStringExtra("lesson");
        // parseXml must run before size and page are read, because it is what fills arrayList.
        parseXml(lesson);
        size = arrayList.size();
        // Rounds up so that a partial last page counts: 10 words give 10 / 3 = 3 with remainder 1,
        // so page = 4.
        if(size % 3 == 0) {
            page = size / 3;
        } else {
            page = size / 3 + 1;
        }

        tv_lesson = (TextView) findViewById(R.id.tv_lesson);
        tv_page = (TextView) findViewById(R.id.tv_page);
        bt_batsu = (Button) findViewById(R.id.bt_batsu);

        // Parallel id arrays let one loop bind all the views of row i; the three play buttons
        // share this listener.
        int[] kanjiIds = {R.id.tv_kanji1, R.id.tv_kanji2, R.id.tv_kanji3};
        int[] kanaIds = {R.id.tv_kana1, R.id.tv_kana2, R.id.tv_kana3};
        int[] romajiIds = {R.id.tv_romaji1, R.id.tv_romaji2, R.id.tv_romaji3};
        int[] llIds = {R.id.ll1, R.id.ll2, R.id.ll3};
        int[] playIds = {R.id.bt_play1,R.id.bt_play2,R.id.bt_play3};
        for(int i=0; i<3; i++) {
            tv_kanji[i] = (TextView) findViewById(kanjiIds[i]);
            tv_kana[i] = (TextView) findViewById(kanaIds[i]);
            tv_romaji[i] = (TextView) findViewById(romajiIds[i]);
            ll_thai[i] = (LinearLayout) findViewById(llIds[i]);
            bt_play[i] = (Button) findViewById(playIds[i]);
            bt_play[i].setOnClickListener(this);
        }

        // hide romaji when the setting is on
        if(romajiOn) {
            for(int i=0; i<3; i++) {
                tv_romaji[i].setVisibility(View.GONE);
            }
        }

        tv_lesson.setText(getString(R.string.lesson) + " " + lesson);
        tv_page.setText("1 / "+page);
        // Fills page 1 from entries 0 to 2, so the lesson is expected to hold at least three
        // words. A word with empty K text shows its H text in the large view and hides the kana
        // line.
        for(int i=0; i<3; i++) {
            kanjiLength = arrayList.get(i).getKanji().length();
            if(kanjiLength == 0) {
                tv_kanji[i].setText(arrayList.get(i).getKana());
                tv_kana[i].setVisibility(View.GONE);
            } else {
                tv_kanji[i].setText(arrayList.get(i).getKanji());
                tv_kana[i].setText(arrayList.get(i).getKana());
            }
            tv_romaji[i].setText(arrayList.get(i).getRomaji());
            thaiSwitch[i] = true;
            ll_thai[i].setOnClickListener(this);
        }

        bt_next.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_batsu.setOnClickListener(this);

        // SoundPool.Builder exists from API 21 on; older devices use the constructor, limited to
        // one stream on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            soundpool = builder.build();
        } else {
            soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        //remove ads
        Boolean removeAds = settings.getBoolean("removeAds", false);
        AdView mAdView = (AdView) findViewById(R.id.adView_anki);
        // With the removeAds preference set, the banner is hidden and never requested.
        if(!removeAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded samples; soundpool is never null here, since onCreate builds it on both
        // branches.
        soundpool.release();
    }

    /**
     * Shows the intro text with a single OK button, whose null listener just dismisses the dialog.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.anki_shokai))
                // Set the action buttons
                .setPositiveButton("OK", null).show();
    }

    /**
     * Reads one of four assets, chosen by language and verbType, with a pull parser. The start
     * tags L, H, K, R, T and TC store their element text into locals. Each closing W tag adds a
     * JishoList when the stored L text equals input. The locals are not reset between words, so a
     * W missing one of these tags reuses the value from the word before it. Read and parse errors
     * are only printed, and arrayList keeps whatever was added before the failure.
     */
    public void parseXml(String input) {
        String lesson = "";
        String kana = "";
        String kanji = "";
        String romaji = "";
        String thai = "";
        String thaiC = "";

        AssetManager assetManager = getResources().getAssets();
        InputStream is = null;
        try {
            if(language) {
                if(verbType) {
                    is = assetManager.open("jishoE.xml");
                } else {
                    is = assetManager.open("masuE.xml");
                }
            } else {
                if(verbType) {
                    is = assetManager.open("jisho.xml");
                } else {
                    is = assetManager.open("masu.xml");
                }
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStreamReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("L".equals(tag)) {
                            // nextText leaves the parser on the element's end tag, so the next()
                            // at the bottom of the loop continues after it.
                            lesson = parser.nextText();
                        } else if ("H".equals(tag)) {
                            kana = parser.nextText();
                        }else if ("K".equals(tag)) {
                            kanji = parser.nextText();
                        }else if ("R".equals(tag)) {
                            romaji = parser.nextText();
                        }else if ("T".equals(tag)) {
                            thai = parser.nextText();
                        }else if ("TC".equals(tag)) {
                            thaiC = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // W closes one word entry, and this is the only place where a word is
                        // compared and added.
                        if ("W".equals(endTag)) {
                            if(input.equals(lesson)) {
                                JishoList jishoList = new JishoList(lesson, kana, kanji, romaji, thai, thaiC);
                                arrayList.add(jishoList);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing failed; a failure during close is only
            // printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_batsu:
                finish();
                break;
            case R.id.ll1:
                // Toggles row 0. The first tap shows the T text in the highlight colour, followed
                // by TC in parentheses when TC is not empty (T x with TC y shows x (y)), and it
                // blanks kana and romaji. The next tap restores the Japanese side in the normal
                // colour.
                if(thaiSwitch[0]) {
                    tv_kanji[0].setTextColor(Color.parseColor("#D23E59"));
                    thaiCs[0] = arrayList.get(click*3).getThaiC();
                    if(thaiCs[0].length() == 0) {
                        tv_kanji[0].setText(arrayList.get(click*3).getThai());
                    } else {
                        tv_kanji[0].setText(arrayList.get(click*3).getThai() + " (" + arrayList.get(click*3).getThaiC() + ")");
                    }
                    tv_kana[0].setText("");
                    tv_romaji[0].setText("");
                    thaiSwitch[0] = false;
                } else {
                    tv_kanji[0].setTextColor(Color.parseColor("#8a000000"));
                    kanjiLength = arrayList.get(click*3).getKanji().length();
                    if(kanjiLength == 0) {
                        tv_kanji[0].setText(arrayList.get(click*3+0).getKana());
                        tv_kana[0].setVisibility(View.GONE);
                    } else {
                        tv_kanji[0].setText(arrayList.get(click*3+0).getKanji());
                        tv_kana[0].setText(arrayList.get(click*3+0).getKana());
                    }
                    tv_romaji[0].setText(arrayList.get(click*3+0).getRomaji());
                    thaiSwitch[0] = true;
                }
                break;
            case R.id.bt_play1:
                // Builds a raw resource name from the romaji. For the listed romaji the L text is
                // appended, so hashi in lesson 3 looks up raw resource hashi3. getIdentifier
                // returns 0 when no such resource exists, and then nothing is loaded or played.
                romaji = arrayList.get(click*3).getRomaji();
                // words with several sounds use a file name suffixed with the lesson
                if(romaji.equals("hashi") || romaji.equals("ichi") || romaji.equals("shuukan") ||
                        romaji.equals("seki") || romaji.equals("atsui") || romaji.equals("tadaima") ||
                        romaji.equals("jishin") || romaji.equals("kai") || romaji.equals("kinoo") ||
                        romaji.equals("kaeru") || romaji.equals("kau") || romaji.equals("naru") ||
                        romaji.equals("kiru") || romaji.equals("fuku") || romaji.equals("yoru") ||
                        romaji.equals("ima")) {
                    String lesson = arrayList.get(click*3).getLesson();
                    romaji += lesson;
                    soundId = getResources().getIdentifier(romaji, "raw", getPackageName());
                } else {
                    soundId = getResources().getIdentifier(romaji, "raw", getPackageName());
                }

                if(soundId != 0) {
                    // load is asynchronous, so playback waits for the listener, and status 0 means
                    // the sample loaded. Setting the listener replaces any earlier one, and it
                    // plays sound, the id of the latest load.
                    sound = soundpool.load(this, soundId, 1);
                    soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if(status == 0) {
                                soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
                            }
                        }
                    });
                }
                break;
            case R.id.ll2:
                // Same toggle as row 0, applied to entry click*3+1.
                if(thaiSwitch[1]) {
                    tv_kanji[1].setTextColor(Color.parseColor("#D23E59"));
                    thaiCs[1] = arrayList.get(click*3+1).getThaiC();
                    if(thaiCs[1].length() == 0) {
                        tv_kanji[1].setText(arrayList.get(click*3+1).getThai());
                    } else {
                        tv_kanji[1].setText(arrayList.get(click*3+1).getThai() + " (" + arrayList.get(click*3+1).getThaiC() + ")");
                    }

                    tv_kana[1].setText("");
                    tv_romaji[1].setText("");
                    thaiSwitch[1] = false;
                } else {
                    tv_kanji[1].setTextColor(Color.parseColor("#8a000000"));
                    kanjiLength = arrayList.get(click*3+1).getKanji().length();
                    if(kanjiLength == 0) {
                        tv_kanji[1].setText(arrayList.get(click*3+1).getKana());
                        tv_kana[1].setVisibility(View.GONE);
                    } else {
                        tv_kanji[1].setText(arrayList.get(click*3+1).getKanji());
                        tv_kana[1].setText(arrayList.get(click*3+1).getKana());
                    }
                    tv_romaji[1].setText(arrayList.get(click*3+1).getRomaji());
                    thaiSwitch[1] = true;
                }
                break;
            case R.id.bt_play2:
                // Same naming rule as row 0, applied to entry click*3+1, with results kept in the
                // row 2 fields.
                romaji2 = arrayList.get(click*3+1).getRomaji();
                if(romaji2.equals("hashi") || romaji2.equals("ichi") || romaji2.equals("shuukan") ||
                        romaji2.equals("seki") || romaji2.equals("atsui") || romaji2.equals("tadaima") ||
                        romaji2.equals("jishin") || romaji2.equals("kai") || romaji2.equals("kinoo") ||
                        romaji2.equals("kaeru") || romaji2.equals("kau") || romaji2.equals("naru") ||
                        romaji2.equals("kiru") || romaji2.equals("fuku") || romaji2.equals("yoru") ||
                        romaji2.equals("ima")) {
                    String lesson2 = arrayList.get(click*3+1).getLesson();
                    romaji2 += lesson2;
                    soundId2 = getResources().getIdentifier(romaji2, "raw", getPackageName());
                } else {
                    soundId2 = getResources().getIdentifier(romaji2, "raw", getPackageName());
                }

                if(soundId2 != 0) {
                    sound = soundpool.load(this, soundId2, 1);
                    soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if(status == 0) {
                                soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
                            }
                        }
                    });
                }
                break;
            case R.id.ll3:
                // Same toggle as row 0, applied to entry click*3+2.
                if(thaiSwitch[2]) {
                    tv_kanji[2].setTextColor(Color.parseColor("#D23E59"));
                    thaiCs[2] = arrayList.get(click*3+2).getThaiC();
                    if(thaiCs[2].length() == 0) {
                        tv_kanji[2].setText(arrayList.get(click*3+2).getThai());
                    } else {
                        tv_kanji[2].setText(arrayList.get(click*3+2).getThai() + " (" + arrayList.get(click*3+2).getThaiC() + ")");
                    }
                    tv_kana[2].setText("");
                    tv_romaji[2].setText("");
                    thaiSwitch[2] = false;
                } else {
                    tv_kanji[2].setTextColor(Color.parseColor("#8a000000"));
                    kanjiLength = arrayList.get(click*3+2).getKanji().length();
                    if(kanjiLength == 0) {
                        tv_kanji[2].setText(arrayList.get(click*3+2).getKana());
                        tv_kana[2].setVisibility(View.GONE);
                    } else {
                        tv_kanji[2].setText(arrayList.get(click*3+2).getKanji());
                        tv_kana[2].setText(arrayList.get(click*3+2).getKana());
                    }
                    tv_romaji[2].setText(arrayList.get(click*3+2).getRomaji());
                    thaiSwitch[2] = true;
                }
                break;
            case R.id.bt_play3:
                // Same naming rule as row 0, applied to entry click*3+2.
                romaji3 = arrayList.get(click*3+2).getRomaji();
                if(romaji3.equals("hashi") || romaji3.equals("ichi") || romaji3.equals("shuukan") ||
                        romaji3.equals("seki") || romaji3.equals("atsui") || romaji3.equals("tadaima") ||
                        romaji3.equals("jishin") || romaji3.equals("kai") || romaji3.equals("kinoo") ||
                        romaji3.equals("kaeru") || romaji3.equals("kau") || romaji3.equals("naru") ||
                        romaji3.equals("kiru") || romaji3.equals("fuku") || romaji3.equals("yoru") ||
                        romaji3.equals("ima")) {
                    String lesson3 = arrayList.get(click*3+2).getLesson();
                    romaji3 += lesson3;
                    soundId3 = getResources().getIdentifier(romaji3, "raw", getPackageName());
                } else {
                    soundId3 = getResources().getIdentifier(romaji3, "raw", getPackageName());
                }
                if(soundId3 != 0) {
                    sound = soundpool.load(this, soundId3, 1);
                    soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if(status == 0) {
                                soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
                            }
                        }
                    });
                }
                break;
            case R.id.bt_back:
                // On page 0, back leaves the activity. Any earlier page is full, so all three rows
                // are refilled without a bounds check. Rows hidden on a short last page are made
                // visible again, and every toggle returns to the Japanese side.
                if(click == 0) {
                    finish();
                } else {
                    click--;
                    tv_page.setText((click+1) + " / " + page);
                    for(int i=0; i<3; i++) {
                        //xml setting
                        ll_thai[i].setVisibility(View.VISIBLE);
                        tv_kana[i].setVisibility(View.VISIBLE);
                        tv_kanji[i].setTextColor(Color.parseColor("#8a000000"));
                        //add text
                        kanjiLength = arrayList.get(click*3+i).getKanji().length();
                        if(kanjiLength == 0) {
                            tv_kanji[i].setText(arrayList.get(click*3+i).getKana());
                            tv_kana[i].setVisibility(View.GONE);
                        } else {
                            tv_kanji[i].setText(arrayList.get(click*3+i).getKanji());
                            tv_kana[i].setText(arrayList.get(click*3+i).getKana());
                        }
                        tv_romaji[i].setText(arrayList.get(click*3+i).getRomaji());
                        thaiSwitch[i] = true;
                    }
                }
                break;
            case R.id.bt_next:
                // Moves forward while click is below the last index: with page = 4, click runs
                // from 0 to 3, and a tap on page index 3 finishes the activity.
                if(click < page-1) {
                    click++;
                    tv_page.setText((click+1) + " / " + page);
                    for(int i=0; i<3; i++) {
                        // Rows past size on a short last page are set INVISIBLE, so the layout
                        // keeps its spacing; with size 10 and click 3, row 0 shows entry 9 and
                        // rows 1 and 2 are hidden.
                        if(click*3+i < size) {
                            //xml setting
                            tv_kana[i].setVisibility(View.VISIBLE);
                            tv_kanji[i].setTextColor(Color.parseColor("#8a000000"));
                            //add text
                            kanjiLength = arrayList.get(click*3+i).getKanji().length();
                            if(kanjiLength == 0) {
                                tv_kanji[i].setText(arrayList.get(click*3+i).getKana());
                                tv_kana[i].setVisibility(View.GONE);
                            } else {
                                tv_kanji[i].setText(arrayList.get(click*3+i).getKanji());
                                tv_kana[i].setText(arrayList.get(click*3+i).getKana());
                            }
                            tv_romaji[i].setText(arrayList.get(click*3+i).getRomaji());
                            thaiSwitch[i] = true;
                        } else {
                            ll_thai[i].setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    finish();
                }
                break;
        }
    }
}
