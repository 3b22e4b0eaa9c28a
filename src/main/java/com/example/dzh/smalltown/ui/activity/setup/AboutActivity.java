/*
 * Shows the about screen. onCreate binds the views through initView, reads this app's own version
 * name with getVersion and writes it into the version label. Tapping the back arrow closes the
 * screen.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 类描述：关于
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView about_return;
    private ImageView about_image;
    private TextView about_name;
    /**
     * The spelling "obout" matches the layout id looked up in initView, so both must change
     * together.
     */
    private TextView obout_versionnumber;
    private TextView about_text1;
    private TextView about_text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must run before the label is set, because obout_versionnumber stays null until
        // findViewById assigns it.
        initView();
//        获取当前 版本号
        String version = getVersion();
        // With versionName "1.2.0" the label reads "版本号 v1.2.0". If the lookup fails, nothing
        // follows the "v".
        obout_versionnumber.setText("版本号 v"+version);


    }

    private void initView() {
        about_return = (ImageView) findViewById(R.id.about_return);
        about_return.setOnClickListener(this);
        about_image = (ImageView) findViewById(R.id.about_image);
        about_name = (TextView) findViewById(R.id.about_name);
        obout_versionnumber = (TextView) findViewById(R.id.obout_versionnumber);
        about_text1 = (TextView) findViewById(R.id.about_text1);
        about_text2 = (TextView) findViewById(R.id.about_text2);
    }

    /**
     * Asks the PackageManager for this package's PackageInfo with no extra flags and returns its
     * versionName. Any exception is printed and turned into an empty string, so callers never get
     * a throw.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so this single case is the only id
        // that reaches here.
        switch (v.getId() ){
            case R.id.about_return:
                finish();
        }
    }
}
