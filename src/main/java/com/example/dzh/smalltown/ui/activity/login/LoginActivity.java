/*
 * Login and registration screen built on BaseActivity: it supplies the layout through getLayoutId,
 * binds views in initView and sets up the pager in initData. Two fragments, login at index 0 and
 * register at index 1, sit in an IndexViewPager2. The two tab TextViews switch pages and swap the
 * underline images so the selected tab shows line_loginyellow. The static JumpLoginReciver reaches
 * the pager and icons through static fields to bring the login page back.
 */
package com.example.dzh.smalltown.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.login.LoginViewPagerAdapter;
import com.example.dzh.smalltown.base.BaseActivity;
import com.example.dzh.smalltown.ui.fragment.login.LoginFragment;
import com.example.dzh.smalltown.ui.fragment.login.RegisterFragment;
import com.example.dzh.smalltown.view.IndexViewPager2;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private ImageView login_return;
    /**
     * These are static so the static nested receiver can reach them without an activity instance.
     * They hold the views from whichever LoginActivity ran initView last.
     */
    private static ImageView login_btn_icon,register_btn_icon;
    private TextView login_btn,register_btn;
    private static IndexViewPager2 login_viewpager;

    @Override
    protected void initData() {
        setViewPagerAdapter();
    }

    @Override
    protected void initView() {
        login_viewpager = (IndexViewPager2) findViewById(R.id.login_viewpager);
        login_btn = (TextView) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        register_btn = (TextView) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
        login_btn_icon = (ImageView) findViewById(R.id.login_btn_icon);
        register_btn_icon = (ImageView) findViewById(R.id.register_btn_icon);
        login_return = (ImageView) findViewById(R.id.login_return);
        login_return.setOnClickListener(this);
    }

    private void setViewPagerAdapter() {

        // The list order gives LoginFragment index 0 and RegisterFragment index 1. The indexes
        // used in onClick and JumpLoginReciver depend on this.
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new LoginFragment());
        listFragment.add(new RegisterFragment());

        LoginViewPagerAdapter loginViewPagerAdapter = new LoginViewPagerAdapter(this,listFragment,getSupportFragmentManager());
        // 默认打开的页面
        login_viewpager.setCurrentItem(0);
        // Adapter的注册
        login_viewpager.setAdapter(loginViewPagerAdapter);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        // Each tab case sets the pager index and highlights its own underline icon while resetting
        // the other, so only one tab looks selected.
        switch (view.getId()){
            case R.id.login_return:
                finish();
                break;
            case R.id.login_btn:
                login_viewpager.setCurrentItem(0);
                login_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_loginyellow));
                register_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_login));
                break;
            case R.id.register_btn:
                login_viewpager.setCurrentItem(1);
                login_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_login));
                register_btn_icon.setImageDrawable(getResources().getDrawable(R.drawable.line_loginyellow));
                break;

        }
    }

    /**
     * When it receives a broadcast, the receiver produces the same pager page and icon state as
     * tapping login_btn, using setImageResource on the shared static views.
     */
    public static class JumpLoginReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            login_viewpager.setCurrentItem(0);
            login_btn_icon.setImageResource(R.drawable.line_loginyellow);
            register_btn_icon.setImageResource(R.drawable.line_login);
        }
    }

}
