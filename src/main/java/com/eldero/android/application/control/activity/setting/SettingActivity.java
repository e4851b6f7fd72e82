/*
 * Drives the settings screen: picking one of three text sizes, showing and clearing the size of
 * the app's cache directory, and opening two information screens. The chosen size position is
 * stored in the "weimenhu" preferences under font_pos and copied into the static
 * MyContentAdapter.font_size, where it is shared as static state. Cache size is measured on a
 * background thread that stores the result in cacheLook and posts message 1 to the handler, which
 * writes it into cache_size. Clearing goes through SettingBlf, which holds the same handler; a 789
 * message dismisses the progress dialog and measures again. onResume refreshes both the highlight
 * and the size.
 */
package com.eldero.android.application.control.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.application.model.blf.SettingBlf;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置模块的activity
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    private Button back;
    private TextView xiao, zhong, da, cache_size;
    /**
     * Last position read from font_pos: 2 selects xiao, 1 selects zhong and 0 selects da.
     */
    private int selectPos;
    /**
     * Created only when a clear is started from relativeLayout_05, and dismissed by the handler's
     * 789 branch.
     */
    private ProgressDialog progressDialog;
    private SettingBlf settingService;
    private SharedPreferences settingPreferences;

    private RelativeLayout relativeLayout5, relativeLayout6, relativeLayout7;

    private Handler handler;
    /**
     * Value returned by FileUtil.getDirSize; the handler treats 1 and above as megabytes and
     * smaller non-zero values as a fraction of a megabyte.
     */
    private double cacheLook;
    /**
     * Built on the measuring thread before message 1 is posted, so it exists by the time the
     * handler formats with it.
     */
    private DecimalFormat df;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_setting);
        findViewById();
        initView();
    }

    private void findViewById() {
        back = (Button) findViewById(R.id.back);
        xiao = (TextView) findViewById(R.id.xiao);
        zhong = (TextView) findViewById(R.id.zhong);
        da = (TextView) findViewById(R.id.da);
        cache_size = (TextView) findViewById(R.id.cache_size);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout_05);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout_06);
        relativeLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout_07);
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // Created in onCreate, so it runs on the main thread, and view updates from the measuring
        // thread go through here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 789 ends a clear: the dialog goes away and the directory is measured again, so
                // the label shows the new size.
                if (msg.what == 789) {
                    progressDialog.dismiss();
                    initCacheSize();
                } else if (msg.what == 1) {
                    // Example: 2.5 becomes "2.50MB", and 0.25 becomes "256.00KB" after multiplying
                    // by 1024. Exactly 0 leaves the label empty, and the clear click reads an
                    // empty label as nothing to clear.
                    if (cacheLook >= 1) {
                        result = df.format(cacheLook);
                        cache_size.setText(result + "MB");
                    } else if (cacheLook != 0) {
                        result = df.format(cacheLook * 1024);
                        cache_size.setText(result + "KB");
                    } else
                        cache_size.setText("");
                }
            }
        };
        // SettingBlf receives this same handler, so its ClearCache task can post back to this
        // screen.
        settingService = new SettingBlf(handler);
        settingPreferences = getSharedPreferences("weimenhu", MODE_PRIVATE);

        back.setOnClickListener(this);
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        relativeLayout5.setOnClickListener(this);
        relativeLayout6.setOnClickListener(this);
        relativeLayout7.setOnClickListener(this);
    }

    /**
     * 设置字体大小
     */
    private void settingFontSize() {
        // The default 1 means a fresh install starts on zhong at 17px. Each branch sets the size
        // string, gives the chosen view the selected background with white text and resets the
        // other two. A stored value outside 0 to 2 changes nothing.
        selectPos = settingPreferences.getInt("font_pos", 1);
        if (selectPos == 1) {
            MyContentAdapter.font_size = "17px";
            xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
            xiao.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            da.setBackgroundResource(R.drawable.product_center_btn_bg);
            da.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            zhong.setTextColor(Color.parseColor(getString(R.color.white)));
        } else if (selectPos == 2) {
            MyContentAdapter.font_size = "15px";
            zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
            zhong.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            da.setBackgroundResource(R.drawable.product_center_btn_bg);
            da.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            xiao.setTextColor(Color.parseColor(getString(R.color.white)));
        } else if (selectPos == 0) {
            MyContentAdapter.font_size = "19px";
            xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
            zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
            xiao.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            zhong.setTextColor(Color.parseColor(getString(R.color.top_bg_color)));
            da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
            da.setTextColor(Color.parseColor(getString(R.color.white)));
        }
    }

    private void clearCache() {
        // ClearCache is an inner class of SettingBlf, so it is created through this settingService
        // instance.
        settingService.new ClearCache().execute();

    }

    // 缓存大小
    public void initCacheSize() {
        // Walking a directory tree can be slow, so it runs off the main thread and hands the
        // number back through handler message 1.
        new Thread() {
            public void run() {
                df = new DecimalFormat("#,##0.00");
                File file = new File(Constant.SYSTEM_SDCARDPATH);
                // Creating a missing directory first means the size is read from an existing,
                // empty folder rather than from an absent path.
                if (!file.exists()) {
                    file.mkdirs();
                }
                double size = FileUtil.getDirSize(file);
                cacheLook = size;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so returning from another screen picks up changed preferences
        // and cache contents.
        settingFontSize();
        initCacheSize();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // An editor is taken on every click, but only the three size cases write through it.
        SharedPreferences.Editor editor = settingPreferences.edit();
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                break;
            case R.id.xiao:
                editor.putInt("font_pos", 2);
                // commit writes synchronously, so settingFontSize reads back the value just
                // stored.
                editor.commit();
                settingFontSize();
                break;
            case R.id.zhong:
                editor.putInt("font_pos", 1);
                editor.commit();
                settingFontSize();
                break;
            case R.id.da:
                editor.putInt("font_pos", 0);
                editor.commit();
                settingFontSize();
                break;
            case R.id.relativeLayout_05:
                // An empty label means the last measurement was 0, so a toast is shown instead of
                // starting a clear.
                if (TextUtils.isEmpty(String.valueOf(cache_size.getText()))) {
                    Toast.makeText(SettingActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = new ProgressDialog(SettingActivity.this);
                    progressDialog.setMessage("清空缓存中...");
                    progressDialog.show();
                    clearCache();
                }
                break;
            case R.id.relativeLayout_06:
                intent.setClass(SettingActivity.this, AboutUs.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout_07:
                intent.setClass(SettingActivity.this, HelpGuidActivity.class);
                startActivity(intent);
                break;
        }
    }

}
