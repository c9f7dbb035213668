/*
 * Provides a word-lookup screen over a bundled Japanese vocabulary XML asset, along with word
 * playback, copying, ads, purchase checks and a review prompt. Editing the search box, flipping
 * the input-language switch, or returning to the screen clears three result lists and runs
 * parseXml over the asset chosen by the language and verbType preferences. The exact, prefix and
 * substring matches are then joined into arrayList1, which the list adapter shows and both click
 * handlers index by position. onCreate opens the preferences file and its shared editor, which the
 * billing callback, the review prompt and onDestroy reuse. onResume loads the preference fields
 * that parseXml and the handlers read.
 */
package com.cynelor.minnajisho;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.se.android.recipe.chapter17.util.IabHelper;
import jp.co.se.android.recipe.chapter17.util.IabResult;
import jp.co.se.android.recipe.chapter17.util.Inventory;
import jp.co.se.android.recipe.chapter17.util.Purchase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity holding the search state, the theme and playback fields, and the preferences editor.
 * All listeners below read and write these fields directly.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * bt_toAnki is bound to the view with id bt_star and opens the level screen. bt_batsu empties
     * the search box, which through the text watcher also empties the results.
     */
    Button bt_toAnki, bt_batsu;
    Switch sw_japanese;
    EditText et_input;
    ListView listView;
    /**
     * Only one of these two adapters is attached at a time, chosen by romajiOn whenever the
     * results are rebuilt.
     */
    JishoAdapter adapter;
    JishoAdapterNoRom adapterNoRom;
    TextView engThai;

    //设置
    Boolean removeAds = false, language;
    /**
     * Single editor shared by every preference write in this class; each writer calls commit
     * itself.
     */
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    /**
     * Resource ids filled by the theme switch in onResume. topscreen is the top-area drawable
     * shown while the query is empty, and background_color replaces it once there is text.
     */
    int background_color, toolbar_color, theme, topscreen;
    LinearLayout ll_main, ll_top;
    Toolbar toolbar;

    /**
     * Read once in onCreate with a default of true. While it stays true, the billing inventory is
     * queried at startup and no banner or interstitial is requested.
     */
    Boolean shokai;
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    //输入相关
    Boolean japanese = true, romajiOn, verbType;
    /**
     * Match tiers filled by parseXml: arrayList1 first takes exact matches, arrayList2 prefix
     * matches and arrayList3 substring matches. The callers then append 2 and 3 onto 1, so
     * arrayList1 ends up as the full ordered list shown on screen.
     */
    ArrayList<JishoList>
            arrayList1 = new ArrayList<>(),
            arrayList2 = new ArrayList<>(),
            arrayList3 = new ArrayList<>();
    /**
     * Last lowercased query. onResume and the switch listener reuse it to decide whether results
     * must be rebuilt.
     */
    String input = "";

    //发音
    int soundId, sound, pressLong, pressShort;
    /**
     * Raw-resource name of the word last tapped for sound, possibly with the lesson appended.
     * soundId is its resource id and sound is the sample id returned by the pool.
     */
    String romaji;
    /**
     * Recreated for every played word and released in onDestroy.
     */
    SoundPool soundpool;

    //广告
    IabHelper mHelper;
    boolean mIsPremium;               // Does the user have the premium upgrade?
    /**
     * Product id looked up in the queried inventory; a purchase under this id sets removeAds.
     */
    static final String SKU_PREMIUM = "remove_ads"; // SKU for our product: the premium upgrade (non-consumable)

    // Called when the inventory query is complete
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs when the inventory query started from onIabSetupFinished finishes.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                // A failed query writes nothing, so shokai stays true and the query is tried again
                // on the next launch.
                return;
            }

            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            mIsPremium = (premiumPurchase != null);

            // Cleared only after a successful query, so the startup query runs until one succeeds
            // and then stops.
            editor.putBoolean("shokai", false);
            // removeAds is only ever set to true here, never cleared, so a missing purchase leaves
            // an earlier true value in place.
            if (mIsPremium){
                editor.putBoolean("removeAds", true);
            }

            // 変更を確定する
            editor.commit();
        }
    };


    /**
     * Reloads every preference on each return to the screen and reapplies the theme. If there is a
     * query, it rebuilds the results with the freshly read language, verbType and romajiOn values.
     * settings is already set, since onCreate always runs first.
     */
    protected void onResume(){
        super.onResume();

        //设置
        removeAds = settings.getBoolean("removeAds",false);
        // Only hides the banner. Showing it is handled in onCreate.
        if (removeAds){
            mAdView.setVisibility(View.GONE);
        }

        language = settings.getBoolean("language",true);
        // Sets the label only when the view exists in the inflated layout; language true shows the
        // English string, false the Thai one.
        engThai = (TextView)findViewById(R.id.tv_engThai);
        if (language) {
            if (engThai != null) {
                engThai.setText(R.string.english);
            }
        }else{
            if (engThai != null) {
                engThai.setText(R.string.thai);
            }
        }
        romajiOn = settings.getBoolean("romajiOn",false);
        verbType = settings.getBoolean("verbType",false);
        // Defaults give short press = play sound (0) and long press = copy (1); the item handlers
        // act only on 0 and 1.
        pressShort = settings.getInt("pressShort",0);
        pressLong = settings.getInt("pressLong",1);

        theme = settings.getInt("theme",0);

        // Values 0 to 7 each pick a toolbar color, a background color and a top drawable. Any
        // other value keeps the fields from an earlier resume, or 0 on the first one, and
        // setBackgroundResource(0) then removes the background.
        switch(theme){
            case 0:
                toolbar_color=R.color.colorPrimary_Az;
                background_color=R.color.colorBackground_Az;
                topscreen=R.drawable.azuki_top;
                break;
            case 1:
                toolbar_color=R.color.colorPrimary_Ma;
                background_color=R.color.colorBackground_Ma;
                topscreen=R.drawable.maccha_top;
                break;
            case 2:
                toolbar_color=R.color.colorPrimary_Mi;
                background_color=R.color.colorBackground_Mi;
                topscreen=R.drawable.mikan_top;
                break;
            case 3:
                toolbar_color=R.color.colorPrimary_Sa;
                background_color=R.color.colorBackground_Sa;
                topscreen=R.drawable.sakura_top;
                break;
            case 4:
                toolbar_color=R.color.colorPrimary_Um;
                background_color=R.color.colorBackground_Um;
                topscreen=R.drawable.umi_top;
                break;
            case 5:
                toolbar_color=R.color.colorPrimary_Yo;
                background_color=R.color.colorBackground_Yo;
                topscreen=R.drawable.yoru_top;
                break;
            case 6:
                toolbar_color=R.color.colorPrimary_Yu;
                background_color=R.color.colorBackground_Yu;
                topscreen=R.drawable.yuki_top;
                break;
            case 7:
                toolbar_color=R.color.colorPrimary_Pl;
                background_color=R.color.colorBackground_Pl;
                topscreen=R.drawable.plain_top;
                break;
        }

        toolbar.setBackgroundResource(toolbar_color);
        ll_main.setBackgroundResource(background_color);

        //重新设定
        if (input.length()>0){
            // All three tiers must be emptied before parsing, because parseXml only appends.
            arrayList1.clear();
            arrayList2.clear();
            arrayList3.clear();

            parseXml(input);
            // A non-empty query swaps the top drawable for the plain background color so the
            // results stay readable.
            ll_top.setBackgroundResource(background_color);

            // Concatenation order gives the display order: exact matches first, then prefix, then
            // substring.
            arrayList1.addAll(arrayList2);
            arrayList1.addAll(arrayList3);
            if (romajiOn){
                adapterNoRom = new JishoAdapterNoRom(this, arrayList1);
                listView.setAdapter(adapterNoRom);
            }else {
                adapter = new JishoAdapter(this,arrayList1);
                listView.setAdapter(adapter);
            }

        }else{
            ll_top.setBackgroundResource(topscreen);
        }

    }

    /**
     * Wires up every view listener and then opens the preferences. The listeners only read
     * settings-derived fields when they fire, and that happens after onResume. It then either
     * starts the billing check or requests ads, and advances the review-prompt counter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Empty title so the toolbar only shows its background and menu.
        toolbar.setTitle("");

        ll_main = (LinearLayout)findViewById(R.id.ll_main);
        ll_top = (LinearLayout)findViewById(R.id.ll_top);
        listView = (ListView)findViewById(R.id.listView);
        et_input = (EditText)findViewById(R.id.et_input);

        bt_toAnki = (Button)findViewById(R.id.bt_star);
        bt_toAnki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Target activities are named by string from the package name, so renaming those
                // classes breaks these intents without a compile error.
                intent.setClassName(getPackageName(), getPackageName() + ".AnkiLevelActivity");
                startActivity(intent);
            }
        });

        bt_batsu = (Button)findViewById(R.id.bt_batsu);
        bt_batsu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which empties the lists and restores
                // the top drawable.
                et_input.setText("");
            }
        });

        //切换输入语言
        sw_japanese = (Switch)findViewById(R.id.sw_japanese);
        // Checked means Thai input: japanese becomes false and parseXml compares only the Thai
        // field. setChecked with the state just delivered does not fire this listener again,
        // because the state is unchanged.
        sw_japanese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    japanese = false;
                    sw_japanese.setChecked(true);
                } else {
                    japanese = true;
                    sw_japanese.setChecked(false);
                }

                //重新设定
                input = et_input.getText().toString().toLowerCase();

                // An empty box is left alone here. Unlike afterTextChanged, this path does not
                // touch the background.
                if (input.length()>0){
                    arrayList1.clear();
                    arrayList2.clear();
                    arrayList3.clear();

                    parseXml(input);

                    arrayList1.addAll(arrayList2);
                    arrayList1.addAll(arrayList3);
                    if (romajiOn){
                        adapterNoRom = new JishoAdapterNoRom(MainActivity.this, arrayList1);
                        listView.setAdapter(adapterNoRom);
                    }else {
                        adapter = new JishoAdapter(MainActivity.this,arrayList1);
                        listView.setAdapter(adapter);
                    }
                }
            }
        });

        //输入框
        et_input.addTextChangedListener(new TextWatcher() {
            // All work happens in afterTextChanged, so the other two callbacks stay empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lists are cleared even for empty input, so deleting the last character leaves an
                // empty result list.
                arrayList1.clear();
                arrayList2.clear();
                arrayList3.clear();

                // Lowercased so that typed capitals are compared in lowercase. For example,
                // "Taberu" is searched as "taberu".
                input = s.toString().toLowerCase();

                // parseXml is called only for non-empty input, because an empty string would count
                // as a prefix and substring of every word and match the whole file.
                if (input.length()>0){
                    parseXml(input);

                    ll_top.setBackgroundResource(background_color);
                }else {
                    ll_top.setBackgroundResource(topscreen);

                }
                arrayList1.addAll(arrayList2);
                arrayList1.addAll(arrayList3);
                // A new adapter is built on every keystroke instead of notifying the old one.
                if (romajiOn){
                    adapterNoRom = new JishoAdapterNoRom(MainActivity.this, arrayList1);
                    listView.setAdapter(adapterNoRom);
                }else {
                    adapter = new JishoAdapter(MainActivity.this,arrayList1);
                    listView.setAdapter(adapter);
                }

            }
        });

        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down is handled, so the matching key-up returns false and is not
                // consumed.
                if(event.getAction() != KeyEvent.ACTION_DOWN){
                    return false;
                }
                if(keyCode == KeyEvent.KEYCODE_ENTER){

                    //软件盘消失
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Enter only hides the soft keyboard and is consumed, so no newline reaches
                    // the one-line search box. Searching already happens as the user types.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }

        });

        //短按
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position indexes arrayList1 directly, which matches the adapter because both share
            // that list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pressShort 0 plays the word, 1 copies it, and any other value does nothing.
                if (pressShort==0){
                    romaji = arrayList1.get(position).getRomaji();

                    // These sixteen romaji have one raw file per lesson, so their resource name is
                    // the romaji followed by the lesson text. For example, "kau" with lesson "15"
                    // would be looked up as "kau15". Every other word uses its romaji alone.
                    if (!romaji.equals("hashi")&&!romaji.equals("ichi")&&
                            !romaji.equals("shuukan")&&!romaji.equals("seki")&&
                            !romaji.equals("atsui")&&!romaji.equals("tadaima")&&
                            !romaji.equals("jishin")&&!romaji.equals("kai")&&
                            !romaji.equals("kinoo")&&!romaji.equals("kaeru")&&
                            !romaji.equals("kau")&&!romaji.equals("naru")&&
                            !romaji.equals("kiru")&&!romaji.equals("fuku")&&
                            !romaji.equals("yoru")&&!romaji.equals("ima")){
                        // getIdentifier returns 0 when no raw resource has that name, which the
                        // check below uses to skip playback.
                        soundId = getResources().getIdentifier(romaji, "raw", getPackageName());
                    }else{
                        String lesson = arrayList1.get(position).getLesson();
                        romaji = romaji + lesson;
                        soundId = getResources().getIdentifier(romaji, "raw", getPackageName());
                    }

                    // A word without a recording is silently ignored.
                    if (soundId!= 0){

                        // Only the newest word plays, so the previous pool is released first.
                        if (soundpool != null) {
                            soundpool.release();
                        }
                        // SoundPool.Builder exists from Lollipop on. Older devices use the
                        // deprecated constructor with one stream on the music stream.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            SoundPool.Builder builder = new SoundPool.Builder();
                            soundpool = builder.build();
                        } else {
                            soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                        }
                        // load is asynchronous, so playback waits for the completion callback
                        // below instead of calling play here.
                        sound = soundpool.load(MainActivity.this, soundId,1);
                        soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                                       int status) {
                                // Status 0 means the sample loaded. The callback plays the field
                                // sound, which holds the id of the sample just loaded.
                                if (status == 0) {
                                    soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
                                }
                            }});
                    }

                }else if (pressShort==1){
                    //複写
                    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the kanji form, or the kana when the word has no kanji, and shows the
                    // copied text in a toast.
                    String text, copy;

                    text = arrayList1.get(position).getKanji();
                    // An empty kanji string means the word is written in kana only.
                    if (text.length()==0){
                        copy = arrayList1.get(position).getKana();
                        ClipData clipData = ClipData.newPlainText("copied_text", arrayList1.get(position).getKana());
                        cm.setPrimaryClip(clipData);
                    }else {
                        copy = arrayList1.get(position).getKanji();
                        ClipData clipData = ClipData.newPlainText("copied_text", arrayList1.get(position).getKanji());
                        cm.setPrimaryClip(clipData);
                    }
                    Toast.makeText(MainActivity.this, "\""+copy+"\" copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //长按
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Mirrors the short-press handler, but chooses its action by pressLong instead of
            // pressShort.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (pressLong==0){
                    romaji = arrayList1.get(position).getRomaji();

                    if (!romaji.equals("hashi")&&!romaji.equals("ichi")&&
                            !romaji.equals("shuukan")&&!romaji.equals("seki")&&
                            !romaji.equals("atsui")&&!romaji.equals("tadaima")&&
                            !romaji.equals("jishin")&&!romaji.equals("kai")&&
                            !romaji.equals("kinoo")&&!romaji.equals("kaeru")&&
                            !romaji.equals("kau")&&!romaji.equals("naru")&&
                            !romaji.equals("kiru")&&!romaji.equals("fuku")&&
                            !romaji.equals("yoru")&&!romaji.equals("ima")){
                        soundId = getResources().getIdentifier(romaji, "raw", getPackageName());
                    }else{
                        String lesson = arrayList1.get(position).getLesson();
                        romaji = romaji + lesson;
                        soundId = getResources().getIdentifier(romaji, "raw", getPackageName());
                    }

                    if (soundId!= 0){

                        // As with short press, the previous pool is released before a new one is
                        // built, so only the newest word plays.
                        if (soundpool != null) {
                            soundpool.release();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            SoundPool.Builder builder = new SoundPool.Builder();
                            soundpool = builder.build();
                        } else {
                            soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                        }
                        sound = soundpool.load(MainActivity.this, soundId,1);

                        soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                                       int status) {
                                if (status == 0) {
                                    soundpool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
                                }
                            }});
                    }
                }else  if (pressLong==1){
                    //複写
                    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    String text, copy;

                    text = arrayList1.get(position).getKanji();
                    if (text.length()==0){
                        copy = arrayList1.get(position).getKana();
                        ClipData clipData = ClipData.newPlainText("copied_text", arrayList1.get(position).getKana());
                        cm.setPrimaryClip(clipData);
                    }else {
                        copy = arrayList1.get(position).getKanji();
                        ClipData clipData = ClipData.newPlainText("copied_text", arrayList1.get(position).getKanji());
                        cm.setPrimaryClip(clipData);
                    }
                    Toast.makeText(MainActivity.this, "\""+copy+"\" copied", Toast.LENGTH_SHORT).show();
                }

                // Returning true consumes the long press, so the short-press handler does not also
                // fire for the same touch.
                return true;
            }
        });

        //广告
        settings = getSharedPreferences("save_settings", MODE_PRIVATE);
        // The editor is created once and reused by the billing listener, the review dialog and
        // onDestroy.
        editor = settings.edit();
        shokai = settings.getBoolean("shokai", true);
        removeAds = settings.getBoolean("removeAds", false);

        mAdView = (AdView)findViewById(R.id.adView);
        // On startup while shokai is true, the purchase check runs instead of any ad request. Its
        // result only takes effect through the stored preferences on later resumes and launches.
        if (shokai){
            // The billing helper is given the app's public key from resources to verify purchase
            // signatures.
            String base64EncodedPublicKey = getResources().getString(R.string.licenseKey);

            mHelper = new IabHelper(this, base64EncodedPublicKey);
            mHelper.enableDebugLogging(false);
            // Setup is asynchronous. The inventory query starts only from its success callback,
            // and a failed setup leaves shokai true for the next launch.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    //購入済みの商品を確認する
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }else{
            // With ads removed nothing is requested here, and onResume hides the banner view.
            if (removeAds){
                //広告を表示しない
            }else{
                //広告を表示
                if (mAdView!= null) {
                    // The banner is made visible and a request is sent; loadAd fills it in the
                    // background.
                    mAdView.setVisibility(View.VISIBLE);
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                //インタースティシャル広告のプリロード
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                //リクエストを作成
                AdRequest adRequestInter = new AdRequest.Builder().build();
                // Preloaded now so that displayInterstitial can show it later without waiting.
                mInterstitialAd.loadAd(adRequestInter);
            }
        }

        //评价
        Boolean review = settings.getBoolean("review", false);
        // Once review is true, the counter is never touched again.
        if (review){
        }else {
            // The counter rises by one per onCreate until it reads 10. From 0, launches one to ten
            // store 1 to 10, and the eleventh launch shows the prompt and resets it to 0.
            int review_count = settings.getInt("review_count", 0);
            if (review_count<10){
                review_count = review_count + 1;
                editor.putInt("review_count", review_count);
            }else {
                editor.putInt("review_count", 0);

                // "Sure" and "No" both set review to true and stop future prompts, while "later"
                // leaves it false so the cycle repeats. Button handlers commit themselves because
                // they run after the commit below.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.review_title))
                        .setMessage(R.string.review_message)
                        .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean("review", true);
                                editor.commit();

                                // Opens the app's store page through the market scheme.
                                Uri uri_review = Uri.parse("market://details?id=com.cynelor.minnajisho");
                                Intent intent_review = new Intent(Intent.ACTION_VIEW, uri_review);
                                startActivity(intent_review);
                            }
                        })
                        .setNeutralButton("later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //何もしない
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean("review", true);
                                editor.commit();
                            }
                        });
                builder.show();

            }
            // Persists the counter change made in either branch above.
            editor.commit();
        }
    }

    //解析xml
    public void parseXml(String input){
        // Streams one whole asset file per call and appends matches for input to the tier lists.
        // Callers must clear the lists first and pass a non-empty lowercased query.
        AssetManager assetManager = getResources().getAssets();

        // Tag values carry over from one W element to the next. Each word record is built from
        // whatever every tag last held when its W closed.
        String lesson = "", kana="", kanji="", romaji="", thai="", thaiC="";
        //获取xml文件输入流
        InputStream inputStream = null;
        try{

            // Two preferences choose one of four files. language picks the English-suffixed files
            // or the others, and verbType picks the jisho files over the masu ones.
            if (language){
                if(verbType){
                    inputStream = assetManager.open("jishoE.xml");
                }else {
                    inputStream = assetManager.open("masuE.xml");
                }
            }else{
                if (verbType){
                    inputStream = assetManager.open("jisho.xml");
                }else{
                    inputStream = assetManager.open("masu.xml");
                }
            }
            //获取字符输入流
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            // A pull parser walks the file event by event, so the vocabulary is never loaded as a
            // whole.
            XmlPullParser parser = Xml.newPullParser();
            //将字符输入流传给解析器
            parser.setInput(inputStreamReader);
            //记录事件类型
            int eventType = parser.getEventType();

            //循环遍历xml文档
            while (eventType != XmlPullParser.END_DOCUMENT){
                //判断此次事件类型
                switch (eventType){
                    // nextText reads the element's text and leaves the parser on its end tag,
                    // which the next loop turn moves past.
                    case XmlPullParser.START_TAG:
                        String startTag = parser.getName();
                        if("L".equals(startTag)){
                            lesson = parser.nextText();
                        }else if ("H".equals((startTag))){
                            kana = parser.nextText();
                        }else if ("K".equals((startTag))){
                            kanji = parser.nextText();
                        }else if ("R".equals((startTag))){
                            romaji = parser.nextText();
                        }else if("T".equals(startTag)){
                            thai = parser.nextText();
                        }else if("TC".equals(startTag)){
                            thaiC = parser.nextText();
                        }
                        break;
                    // A closing W marks one complete word, which is sorted into at most one tier.
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // Each break leaves the switch right after an add, so a word matching
                        // exactly is not also added as a prefix or substring match. For example,
                        // the query "tabe" puts romaji "taberu" in arrayList2 and "kitabetai" in
                        // arrayList3.
                        if ("W".equals(endTag)){
                            //完全一致、前方一致、部分一致の順に振り分ける
                            if (japanese){
                                // In Japanese mode a match on any of kana, kanji or romaji counts.
                                if (kana.equals(input)||kanji.equals(input)|| romaji.equals(input)){
                                    arrayList1.add(new JishoList(lesson,kana,kanji,romaji, thai, thaiC)); break;
                                }

                                if (kana.startsWith(input)||kanji.startsWith(input)||romaji.startsWith(input)){
                                    arrayList2.add(new JishoList(lesson,kana,kanji,romaji, thai, thaiC)); break;
                                }

                                if (kana.contains(input)||kanji.contains(input)||romaji.contains(input)){
                                    arrayList3.add(new JishoList(lesson,kana,kanji,romaji, thai, thaiC)); break;
                                }

                            }else{
                                // In Thai mode only the thai field is compared, so thaiC is
                                // carried along but never searched.
                                if (thai.equals(input) ){
                                    arrayList1.add(new JishoList(lesson,kana,kanji,romaji, thai, thaiC)); break;
                                }

                                if (thai.startsWith(input)){
                                    arrayList2.add(new JishoList(lesson,kana,kanji,romaji, thai, thaiC)); break;
                                }

                                if (thai.contains(input)){
                                    arrayList3.add(new JishoList(lesson,kana,kanji,romaji, thai, thaiC)); break;
                                }
                            }
                        }
                        break;
                }
                //解析下一段至起始
                eventType = parser.next();
            }
        } catch (IOException e) {
            // A read or parse error stops the walk; the matches gathered so far stay in the lists.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a parse error.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource depends on removeAds as it was when the menu was created.
        if (!removeAds){
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_main2, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true. Unknown ids fall through to the superclass, which
        // decides the result.
        boolean returnValue = true;
        int id = item.getItemId();

        if (id == R.id.action_flash) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), getPackageName() + ".AnkiLevelActivity");
            startActivity(intent);
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), getPackageName() + ".Settings");
            startActivity(intent);
        }else if (id == R.id.action_removeAds) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), getPackageName() + ".RemoveadsActivity");
            startActivity(intent);
        } else if (id == R.id.action_aboutUs) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), getPackageName() + ".AboutActivity");
            startActivity(intent);
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }


    //広告の表示
    public void displayInterstitial() {
        // Does nothing unless onCreate created the interstitial and it has finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //广告显示频率
    protected void onDestroy(){
        // Releases the last sound pool, if one was created, and advances the interstitial counter.
        super.onDestroy();
        if (soundpool != null) {
            soundpool.release();
        }
        if (!removeAds){
            int times = settings.getInt("times", 0);
            // The counter goes 0, 1, 2, 3 across closings. On the closing that reads 3 it resets
            // to 0 and the interstitial is shown if loaded, so this happens on every fourth
            // closing.
            if (times>2){
                editor.putInt("times", 0);
                displayInterstitial();
            }else{
                times = times + 1;
                editor.putInt("times", times);
            }
            editor.commit();
        }

    }
}
