/*
 * Provides a manual test launcher for video playback by content code. The input field starts with
 * the last code saved in preferences, or the first entry of the built-in list. onPlayNext steps
 * through the list in a loop, and onPlay saves the current code, deletes all download records and
 * the image disk cache, and then starts HandVideoActivity with that code. Both handlers take a
 * View, the form Android uses for click handlers declared in a layout.
 */
package com.brivetor.hand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.common.util.PreferenceUtil;
import com.brivetor.hand.download.DownloadManager;
import com.brivetor.logging.SystemUtils;
import com.ott.handbook.R;

public class TestActivity extends BaseActivity {

    EditText codeInput;

    /**
     * Index into testCodes; it always starts at 0 and is not restored from the saved code, so
     * after a restart the next press moves to entry 1 whatever code is shown.
     */
    int playIndex = 0;

    /**
     * Entries repeat within the list, so cycling through it plays some codes more than once per
     * round.
     */
    final String[] testCodes = {
            "31012310001724",
            "31012310001078",
            "31012310001079",
            "31012310001080",
            "31012310001081",
            "31012310001082",
            "31012310001083",
            "31012310001084",
            "31012310001085",
            "31012310001086",
            "31012310001749",
            "31012310000921",
            "31012310000912",
            "31012310000913",
            "31012310000546",
            "31012310000537",
            "31012310000530",
            "31012310000534",
            "31012310000535",
            "31012310001748",
            "31012310001751",
            "31012310001749",
            "31012310001753",
            "31012310000911",
            "31012310000921",
            "31012310000914",
            "31012310000509",
            "31012310000514",
            "31012310000508",
            "31012310000510",
            "31012310000534",
            "31012310000535",
            "31012310000530",
            "31012310000507",
            "31012310000526",
            "31012310000665",
            "31012310000607",
            "31012310000570",
            "31012310000583",
            "31012310000604",
            "31012310000910",
            "31012310000911",
            "31012310000912",
            "31012310000921",
            "31012310000913",
            "31012310000914",
            "31012310000915",
            "31012310000916",
            "31012310000917",
            "31012310000909",
            "31012310001154",
            "31012310001156",
            "31012310001157",
            "31012310001158",
            "31012310000671",
            "31012310000520",
            "31012310000521",
            "31012310000518",
            "31012310000519",
            "31012310001730",
            "31012310001731",
            "31012310001164",
            "31012310001723",
            "31012310001929",
            "31012310001970",
            "31012310001000",
            "31012310001258",
            "31012310001724",
            "31012310001078",
            "31012310001079",
            "31012310001080",
            "31012310001081",
            "31012310001082",
            "31012310001083",
            "31012310001084",
            "31012310001085",
            "31012310001086"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        codeInput = (EditText) findViewById(R.id.tv_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("TestActivity", "beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TestActivity", "onTextChanged: " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("TestActivity", "afterTextChanged: " + s);
            }
        });
        // The key "testCode" is written by onPlay, so a restart shows the code last played.
        String lastSavedCode = PreferenceUtil.getString("testCode", testCodes[playIndex]);
        codeInput.setText(lastSavedCode);
    }

    @Override
    protected void init() {

    }

    public void onPlayNext(View view) {
        // Pre-increments and wraps to 0 after the last entry, so the list cycles endlessly.
        if (++playIndex >= testCodes.length) {
            playIndex = 0;
        }
        codeInput.setText(testCodes[playIndex]);
    }

    public void onPlay(View view) {
        // Does nothing for an empty input, so no empty code is saved or launched.
        if (codeInput == null || TextUtils.isEmpty(codeInput.getText().toString())) {
            return;
        }
        Log.e("TestActivity", "editText value: " + codeInput.getText().toString());
        // Saved before launching so the code is shown again the next time this screen is created.
        PreferenceUtil.putString("testCode", codeInput.getText().toString());
        //删除测试产生的数据库数据
        DownloadManager manager = new DownloadManager();
        // Download records and cached images are wiped before every run so each test starts
        // without data left over from earlier plays.
        manager.delAllDownloadInfo(this);
        //删除图片缓存
        ImageLoader.clearDiskCache(this);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The player receives the typed code as "value" with the resource type and position 0, so
        // playback starts from the first item.
        bundle.putString("type", ConstantCommon.type_res);
        bundle.putString("value", codeInput.getText().toString());
        bundle.putInt("position", 0);
        intent.putExtras(bundle);
        intent.setClass(this, HandVideoActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the input field focus on every resume so keys go straight to it.
        SystemUtils.focusView(codeInput);
    }
}
