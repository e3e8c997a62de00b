/*
 * Settings screen that stores its choices as integer codes in the private "gps_location"
 * preferences file. onCreate binds the views, init reflects the stored theme, address and format
 * codes onto the toolbar, check marks and radio buttons, and buttonsEvent then attaches the
 * listeners. Each change is committed immediately through saveSharedPreferences. alertChangedTheme
 * then records a RESULT_OK result carrying extra "result" = 201, so a caller that started this
 * screen for a result can tell that a setting changed. Theme codes 11–20 belong to theme buttons
 * 1–10.
 */
package com.brisatec.gpslocation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SettingActivity extends AppCompatActivity {
    RadioGroup rgAddress; //주소 표시 여부 정하는 그룹
    RadioButton rbAddressShow; //주소 보이기
    RadioButton rbAddressHidden; //주소 감추기

    RadioGroup rgFormat; //포멧 설정 라디오 그룹
    RadioButton rbDD; //dd.dddd
    RadioButton rbDMS; //dms
    RadioButton rbDMM; //dd-mm.nn
    RadioButton rbUTM; //utm

    TextView txvReview; //앱 리뷰
    TextView txvBrisatecApp; //개발자의 다른 앱들

    /**
     * Its background is recoloured to the active theme twice: once at start in init, and again on
     * every theme click through changeCurrentPage.
     */
    Toolbar toolbar;
    ImageButton imgbBack;

    /**
     * These are ten theme pickers. The chosen one shows the check drawable, and themeAllUnchecked
     * clears the image on all ten before a new pick is marked.
     */
    ImageButton btn_theme1;
    ImageButton btn_theme2;
    ImageButton btn_theme3;
    ImageButton btn_theme4;
    ImageButton btn_theme5;
    ImageButton btn_theme6;
    ImageButton btn_theme7;
    ImageButton btn_theme8;
    ImageButton btn_theme9;
    ImageButton btn_theme10;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //세로방향 고정

        rgAddress = findViewById(R.id.rg_address);
        rbAddressShow = findViewById(R.id.rb_address_show);
        rbAddressHidden = findViewById(R.id.rb_address_hidden);

        rgFormat = findViewById(R.id.rg_format);
        rbDD = findViewById(R.id.rb_format_dd);
        rbDMS = findViewById(R.id.rb_format_dms);
        rbDMM = findViewById(R.id.rb_format_dmm);
        rbUTM = findViewById(R.id.rb_format_utm);

        txvReview = findViewById(R.id.txv_review);
        txvBrisatecApp = findViewById(R.id.txv_brisatec_app);

        toolbar = findViewById(R.id.toolbar_setting);
        imgbBack = findViewById(R.id.imgbtn_setting_back);

        btn_theme1 = findViewById(R.id.btn_theme1);
        btn_theme2 = findViewById(R.id.btn_theme2);
        btn_theme3 = findViewById(R.id.btn_theme3);
        btn_theme4 = findViewById(R.id.btn_theme4);
        btn_theme5 = findViewById(R.id.btn_theme5);
        btn_theme6 = findViewById(R.id.btn_theme6);
        btn_theme7 = findViewById(R.id.btn_theme7);
        btn_theme8 = findViewById(R.id.btn_theme8);
        btn_theme9 = findViewById(R.id.btn_theme9);
        btn_theme10 = findViewById(R.id.btn_theme10);

        // init must run before buttonsEvent. Because no listener is attached yet, init's
        // setChecked calls cause no save and no 201 result. If the two calls were swapped, simply
        // opening the screen would write the stored values back and report a change.
        init();
        buttonsEvent();
    }

    /**
     * Calls finish without the superclass method, and the toolbar back button routes here too.
     * overridePendingTransition comes right after finish so that the slide-right animations apply
     * to this activity's closing transition.
     */
    public void onBackPressed() {
        finish();

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    //초기값 세팅
    public void init() {
        // 테마 + 라디오버튼 초기값 설정
        SharedPreferences sp = getSharedPreferences("gps_location", Activity.MODE_PRIVATE);

        // The default of 11 means a fresh install shows theme 1 as checked. A stored value outside
        // 11–20 matches no case, which leaves the toolbar colour and every button image as the
        // layout defines them.
        int chkTheme = sp.getInt("saveTheme", 11);
        switch (chkTheme) {
            case 11:
                // Theme 1 uses its _sub colour for the toolbar, while themes 2–10 use their base
                // colour. changeCurrentPage repeats this exact mapping, so the two switches have
                // to be edited together.
                toolbar.setBackgroundResource(R.color.theme1_sub);
                btn_theme1.setImageResource(R.drawable.check);
                break;
            case 12:
                toolbar.setBackgroundResource(R.color.theme2);
                btn_theme2.setImageResource(R.drawable.check);
                break;
            case 13:
                toolbar.setBackgroundResource(R.color.theme3);
                btn_theme3.setImageResource(R.drawable.check);
                break;
            case 14:
                toolbar.setBackgroundResource(R.color.theme4);
                btn_theme4.setImageResource(R.drawable.check);
                break;
            case 15:
                toolbar.setBackgroundResource(R.color.theme5);
                btn_theme5.setImageResource(R.drawable.check);
                break;
            case 16:
                toolbar.setBackgroundResource(R.color.theme6);
                btn_theme6.setImageResource(R.drawable.check);
                break;
            case 17:
                toolbar.setBackgroundResource(R.color.theme7);
                btn_theme7.setImageResource(R.drawable.check);
                break;
            case 18:
                toolbar.setBackgroundResource(R.color.theme8);
                btn_theme8.setImageResource(R.drawable.check);
                break;
            case 19:
                toolbar.setBackgroundResource(R.color.theme9);
                btn_theme9.setImageResource(R.drawable.check);
                break;
            case 20:
                toolbar.setBackgroundResource(R.color.theme10);
                btn_theme10.setImageResource(R.drawable.check);
                break;
        }

        // Address codes are 31 for shown and 32 for hidden.
        int chkAddress = sp.getInt("address", 31); //default = 노출

        // A value other than 31 or 32 checks neither button.
        switch (chkAddress) {
            case 31:
                rbAddressShow.setChecked(true);
                break;
            case 32:
                rbAddressHidden.setChecked(true);
                break;
        }

        // Format codes are 30 for decimal degrees, 31 for degrees with decimal minutes, 32 for
        // degrees-minutes-seconds and 33 for UTM, matching the writes in the rgFormat listener.
        // The numbers overlap the address codes but live under a separate key, so they don't
        // collide. Unknown values check no format button.
        int chkFormat = sp.getInt("format", 30); //default = dd.dddd

        switch (chkFormat) {
            case 30:
                rbDD.setChecked(true);
                break;
            case 31:
                rbDMM.setChecked(true);
                break;
            case 32:
                rbDMS.setChecked(true);
                break;
            case 33:
                rbUTM.setChecked(true);
                break;
        }
    }


    //버튼 클릭 이벤트
    public void buttonsEvent() {

        //뒤로가기 버튼
        imgbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //주소값 / 좌표값을 보일지 말지 정하는 라디오버튼
        rgAddress.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids save anything. Any other id, such as -1 when the group is
                // cleared, saves nothing but still reaches alertChangedTheme below.
                if (checkedId == R.id.rb_address_show) { //주소값을 보여라 : 31
                    saveSharedPreferences("address", 31);

                } else if (checkedId == R.id.rb_address_hidden) { //주소값을 감춰라 : 32
                    saveSharedPreferences("address", 32);
                }
                // This is called for address changes too, not only themes, so the caller receives
                // 201 for any setting change.
                alertChangedTheme();
            }
        });

        //좌표의 표시 형태 정하는 라디오 그룹
        rgFormat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener tests ids in the order dd, dms, dmm, utm, yet writes 30, 32, 31,
                // 33. The code follows the button, not the test order, which keeps it consistent
                // with init's switch, where 31 checks rbDMM and 32 checks rbDMS.
                if (checkedId == R.id.rb_format_dd) { //dd.dddd
                    saveSharedPreferences("format", 30);
                } else if (checkedId == R.id.rb_format_dms) { //dms
                    saveSharedPreferences("format", 32);
                } else if (checkedId == R.id.rb_format_dmm) { //dd-mm.nn
                    saveSharedPreferences("format", 31);
                } else if (checkedId == R.id.rb_format_utm) { //utm
                    saveSharedPreferences("format", 33);
                }
                alertChangedTheme();
            }
        });

        txvBrisatecApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's listing page as a web link through ACTION_VIEW.
                Intent moremarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-dev"));
                startActivity(moremarket);
            }
        });

        txvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkgName = getPackageName();
                Log.i("devlog","패키지 이름 = "+pkgName);
                // Tries the market: scheme first so that an installed store app opens the listing
                // directly. If no activity handles that scheme, ActivityNotFoundException drops to
                // the https form of the same listing, which a browser can open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));

                }

            }
        });


        btn_theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the check image on all ten buttons so that only this button keeps one. It
                // then saves 11, recolours this screen's toolbar, and records the result. Buttons
                // 2–10 below repeat this sequence with codes 12–20 and their own checked
                // backgrounds.
                themeAllUnchecked();
                btn_theme1.setBackgroundResource(R.drawable.theme1checked);
                btn_theme1.setImageResource(R.drawable.check);
                // The value is stored before the toolbar changes, so the pick survives even if the
                // screen is closed right away.
                saveSharedPreferences("saveTheme", 11);
                changeCurrentPage(11);
                alertChangedTheme();
            }
        });

        btn_theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme2.setBackgroundResource(R.drawable.theme2checked);
                btn_theme2.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 12);
                changeCurrentPage(12);
                alertChangedTheme();
            }
        });

        btn_theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme3.setBackgroundResource(R.drawable.theme3checked);
                btn_theme3.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 13);
                changeCurrentPage(13);
                alertChangedTheme();
            }
        });

        btn_theme4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme4.setBackgroundResource(R.drawable.theme4checked);
                btn_theme4.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 14);
                changeCurrentPage(14);
                alertChangedTheme();
            }
        });

        btn_theme5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme5.setBackgroundResource(R.drawable.theme5checked);
                btn_theme5.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 15);
                changeCurrentPage(15);
                alertChangedTheme();
            }
        });

        btn_theme6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme6.setBackgroundResource(R.drawable.theme6checked);
                btn_theme6.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 16);
                changeCurrentPage(16);
                alertChangedTheme();
            }
        });

        btn_theme7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme7.setBackgroundResource(R.drawable.theme7checked);
                btn_theme7.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 17);
                changeCurrentPage(17);
                alertChangedTheme();
            }
        });

        btn_theme8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme8.setBackgroundResource(R.drawable.theme8checked);
                btn_theme8.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 18);
                changeCurrentPage(18);
                alertChangedTheme();
            }
        });

        btn_theme9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme9.setBackgroundResource(R.drawable.theme9checked);
                btn_theme9.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 19);
                changeCurrentPage(19);
                alertChangedTheme();
            }
        });

        // This is the last theme. Code 20 here must match case 20 in both init and
        // changeCurrentPage.
        btn_theme10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeAllUnchecked();
                btn_theme10.setBackgroundResource(R.drawable.theme10checked);
                btn_theme10.setImageResource(R.drawable.check);
                saveSharedPreferences("saveTheme", 20);
                changeCurrentPage(20);
                alertChangedTheme();
            }
        });
    }

    //sharedPreference 저장
    public void saveSharedPreferences(String name, int value) {
        // Every call reopens the same "gps_location" file that init and the String overload use.
        // commit writes synchronously on the calling thread, which here is the UI thread, and
        // returns only after the write finishes.
        SharedPreferences sp = getSharedPreferences("gps_location", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * Same as the int version but stores a String under the given key, with the same synchronous
     * commit.
     */
    public void saveSharedPreferences(String name, String value) {
        SharedPreferences sp = getSharedPreferences("gps_location", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(name, value);
        editor.commit();
    }

    //전체 버튼에서 체크 표시 지우기
    public void themeAllUnchecked() {
        // Setting the image to a transparent colour is the "no check" state that init and the
        // click handlers then overwrite on exactly one button.
        btn_theme1.setImageResource(android.R.color.transparent);
        btn_theme2.setImageResource(android.R.color.transparent);
        btn_theme3.setImageResource(android.R.color.transparent);
        btn_theme4.setImageResource(android.R.color.transparent);
        btn_theme5.setImageResource(android.R.color.transparent);
        btn_theme6.setImageResource(android.R.color.transparent);
        btn_theme7.setImageResource(android.R.color.transparent);
        btn_theme8.setImageResource(android.R.color.transparent);
        btn_theme9.setImageResource(android.R.color.transparent);
        btn_theme10.setImageResource(android.R.color.transparent);


    }

    public void changedSetting(){
        // Records RESULT_OK with an empty intent that has no "result" extra, unlike
        // alertChangedTheme.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    // 현재 페이지의 툴바 색 바꾸기
    public void changeCurrentPage(int pColor) {
        // Recolours only this screen's toolbar, using the same code-to-colour mapping as init. A
        // code outside 11–20 leaves the toolbar unchanged.
        switch (pColor) {
            case 11:
                toolbar.setBackgroundResource(R.color.theme1_sub);
                break;
            case 12:
                toolbar.setBackgroundResource(R.color.theme2);
                break;
            case 13:
                toolbar.setBackgroundResource(R.color.theme3);
                break;
            case 14:
                toolbar.setBackgroundResource(R.color.theme4);
                break;
            case 15:
                toolbar.setBackgroundResource(R.color.theme5);
                break;
            case 16:
                toolbar.setBackgroundResource(R.color.theme6);
                break;
            case 17:
                toolbar.setBackgroundResource(R.color.theme7);
                break;
            case 18:
                toolbar.setBackgroundResource(R.color.theme8);
                break;
            case 19:
                toolbar.setBackgroundResource(R.color.theme9);
                break;
            case 20:
                toolbar.setBackgroundResource(R.color.theme10);
                break;
        }
    }

    // 설정이 바뀌었음을 호출한 화면에 결과로 알림
    public void alertChangedTheme(){
        // setResult only records the outcome; it is delivered when the activity finishes, for
        // example through onBackPressed. Repeated calls overwrite each other, so several changes
        // in one visit still produce a single 201.
        Intent intent = new Intent();
        intent.putExtra("result", 201);
        setResult(RESULT_OK, intent);
    }
}
