/*
 * Settings list screen that stays open only in store mode. onCreate binds the RecyclerView and
 * fills it through HomeListAdapter. checkHomeOrStore then reads two system properties and a global
 * setting; if none of them equals 1, it launches MainActivity and finishes itself. A right press
 * on the D-pad while the adapter reports its external item focused opens ManageVideoActivity.
 */
package com.torvirel.demonow.view.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbetia.demonow.view.main.MainActivity;
import com.torvirel.demonow.R;
import com.torvirel.demonow.adapter.HomeListAdapter;
import com.torvirel.demonow.util.TVUtils;
import com.torvirel.demonow.view.BaseActivity;
import com.torvirel.demonow.view.manage.ManageVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends BaseActivity {
    private final static String TAG = "SettingsActivity";

    @BindView(R.id.listview)
    RecyclerView mListView;

    HomeListAdapter mListAdapter;

    private final List<String> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        checkHomeOrStore();
    }

    void initView() {
        Log.d(TAG, "initView: " + getLocalLanguage(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mListAdapter = new HomeListAdapter(this);
        mListView.setAdapter(mListAdapter);
        mListView.setLayoutManager(layoutManager);
        mListView.requestFocus();
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVUtils.exitPIP(this);
    }

    /**
     * Builds a language-country tag from the first configured locale. From Android N on it uses
     * the locale list, and before that the single locale field. E.g. English for the US gives
     * en-US; a locale without a country gives en-.
     */
    public static String getLocalLanguage(Context context) {
        Locale language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            language = context.getResources().getConfiguration().locale;
        }
        return language.getLanguage() + "-" + language.getCountry();
    }

    void checkHomeOrStore() {
        int retailModeEnable = 0;
        String PROP_BACKGROUND_STICKER = "persist.sys.sticker_demo";
        String PROP_STORE_DEMO = "persist.sys.store_mode";
        // These defaults of 1 count as store mode. They last only if the first property read
        // throws; a successful read replaces them.
        String propValue_Sticker = "1";
        String propValue_Store = "1";


        try {
            propValue_Sticker = SystemProperties.get(PROP_BACKGROUND_STICKER);
            propValue_Store = SystemProperties.get(PROP_STORE_DEMO);
            // If the global setting is absent, getInt throws and the catch keeps retailModeEnable
            // at 0, while property values already read are kept.
            retailModeEnable = Settings.Global.getInt(getContentResolver(), "RetailModeEnable");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any one source set to 1 is enough for store mode.
        boolean isStoreMode = TextUtils.equals("1", propValue_Sticker)
                || TextUtils.equals("1",propValue_Store) || (retailModeEnable == 1);

        if (isStoreMode) {
            Log.d(TAG, "checkHomeOrStore: store mode");
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity receives the store mode property name as the extra key, with 0 as its
            // value.
            intent.putExtra(PROP_STORE_DEMO, "0");
            startActivity(intent);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_0) {
            Log.i(TAG, "onKeyDown: focus view = " + getWindow().getDecorView().findFocus());
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The key is consumed only when it opens the manage screen; otherwise normal focus
            // movement applies.
            if (mListAdapter.isExternalItemFocus()) {
                jumpToManageVideoActivity(this);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    void jumpToManageVideoActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ManageVideoActivity.class);
        context.startActivity(intent);
    }
}
