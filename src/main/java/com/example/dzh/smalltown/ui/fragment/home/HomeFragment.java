/*
 * Runs the home screen: a banner of images and a two-page listing pager for the current city, both
 * refreshed by posting the city to the home-data endpoint. The city is kept in the "myCity" shared
 * preferences (default "上海市"). CityActivity results and the CityReciver broadcast can each change
 * it; both save it, update the two city labels and post a new request. startNetWorkRequest is
 * static and works only through static view fields, which are bound in initView and cleared in
 * onDestroy, so the receiver can reach a live page without holding a fragment. A scroll listener
 * swaps an in-page header for a fixed copy, and both copies feed one click handler.
 */
package com.example.dzh.smalltown.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.home.HomeViewPagerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.base.BaseFragment;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.HomeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.home.CityActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.ui.fragment.home.radio.HomeOwnerFragment;
import com.example.dzh.smalltown.ui.fragment.home.radio.HomeSmallFragment;
import com.example.dzh.smalltown.utils.GlideImageLoader;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.IndexViewPager;
import com.example.dzh.smalltown.view.MyScrollView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initView must run before initData, onResume or any request, because all of them use the views it
 * binds and the static activity it stores.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static because the static startNetWorkRequest callback reloads the banner images into it.
     */
    public static Banner banner_home;
    public    RadioButton home_btn_rental;
    public   RadioButton home_btn_tube;
    public    RadioGroup home_radioGruop;
    /**
     * Static so the request callback can switch it against home_not_listdata.
     */
    public  static IndexViewPager home_viewpager;
    public  LinearLayout home_head;
    public  LinearLayout home_linear;
    public  TextView text_viewpager;
    public  TextView text_error_home;
    /**
     * Shown in place of the pager when a successful response has neither rental section.
     */
    static TextView home_not_listdata;
    public  static TextView city_homeFragment;
    public TextView home_search;
    public static TextView home_linear_city;
    public TextView home_linear_search;
    MyScrollView home_scroll;
    ImageView home_linear_city_icon;
    ImageView city_homeFragment_icon;
    LinearLayout start_city;
    LinearLayout start_city2;
    LinearLayout start_search;
    LinearLayout start_search2;
    /**
     * Shown, with home_layout hidden, after a network error or failure; any later success swaps
     * them back.
     */
    static LinearLayout netwrokerror;
    /**
     * Notified after each response whose code is "00000", so it must be set before the first such
     * response arrives.
     */
    private static HomeViewPagerAdapter homeViewPagerAdapter;
   /**
    * Parallel to bannerlist_id: index i in both lists is the same banner, and both are cleared and
    * refilled together. Being static, they outlive a single fragment instance.
    */
   static List<String> bannerlist_dataurl = new ArrayList<>();
    static List<Integer> bannerlist_id = new ArrayList<>();
    /**
     * Non-null only between initView and onDestroy; the callbacks and the receiver treat null as
     * "no live page" and then skip all view work.
     */
    private static FragmentActivity activity;
    /**
     * Main content container, always toggled opposite to netwrokerror.
     */
    private static RelativeLayout home_layout;
    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
       // Reading the saved city on every resume picks up a city written while the page was away,
       // for example by CityReciver or CityActivity.
       String city =  App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE)
                .getString("city","上海市");

        city_homeFragment.setText(city);
        home_linear_city.setText(city);
        Map<String, String> map = new HashMap<>();
        map.put("osType", "1");
        map.put("cityName", city);
        // A fresh request is posted on each resume, so returning to the page always reloads the
        // banner and list.
        startNetWorkRequest(map);
    }

    @Override
    protected void initData() {

        // Runs before the first request so that homeViewPagerAdapter exists when onSuccess calls
        // notifyDataSetChanged.
        setViewPagerAdapter();
        setRadioListener();
        String city =  App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE)
                .getString("city","上海市");

        city_homeFragment.setText(city);
        home_linear_city.setText(city);

        Map<String, String> map = new HashMap<>();
        map.put("osType", "1");
        map.put("cityName", city);
        startNetWorkRequest(map);


        setScrollListener();

        // Clicks are handled only once ids are loaded, because an empty bannerlist_id has no entry
        // to read.
        banner_home.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if(bannerlist_id.size()>0) {
                    // The banner position is shifted down by one to index into bannerlist_id.
                    Integer integer = bannerlist_id.get(position - 1);
                    integer.toString();
                }
            }
        });
    }

    private void setScrollListener() {
        home_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The banner height is the switch point. With a 400px banner, scrollY 399 keeps
                // the in-page header, and scrollY 400 hides it and shows the fixed home_linear
                // copy.
                int height = banner_home.getHeight();
                if(scrollY<height){
                    home_head.setVisibility(View.VISIBLE);
                    home_linear.setVisibility(View.GONE);
                }else {
                    home_head.setVisibility(View.GONE);
                    home_linear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setViewPagerAdapter() {

        // Page order matters: index 0 is HomeSmallFragment and index 1 is HomeOwnerFragment,
        // matching the setCurrentItem indexes in the radio listener.
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new HomeSmallFragment());
        listFragment.add(new HomeOwnerFragment());
        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // the activity's.
        homeViewPagerAdapter = new HomeViewPagerAdapter(activity,getChildFragmentManager(), listFragment);

        home_viewpager.setCurrentItem(0);
        home_viewpager.setAdapter(homeViewPagerAdapter);

    }

    @Override
    protected void initView(View view) {
        // Stored statically for the request callbacks and CityReciver, which have no fragment
        // instance.
        activity = getActivity();
        banner_home = (Banner) view.findViewById(R.id.banner_home);
        home_btn_rental = (RadioButton) view.findViewById(R.id.home_btn_rental);
        home_btn_tube = (RadioButton) view.findViewById(R.id.home_btn_tube);
        home_radioGruop = (RadioGroup) view.findViewById(R.id.home_radioGruop);

        text_viewpager = (TextView) view.findViewById(R.id.text_viewpager);
        home_not_listdata = (TextView) view.findViewById(R.id.home_not_listdata);
        home_viewpager = (IndexViewPager) view.findViewById(R.id.home_viewpager);
        city_homeFragment = (TextView) view.findViewById(R.id.city_homeFragment);
        home_search = (TextView) view.findViewById(R.id.home_search);
        home_head = (LinearLayout) view.findViewById(R.id.home_head);

        home_linear_city = (TextView) view.findViewById(R.id.home_linear_city);
        home_linear_search = (TextView) view.findViewById(R.id.home_linear_search);
        home_linear = (LinearLayout) view.findViewById(R.id.home_linear);

        text_error_home = (TextView)view.findViewById(R.id.text_error_home);
        home_scroll = (MyScrollView)view.findViewById(R.id.home_scroll);
        home_linear_city_icon = (ImageView)view.findViewById(R.id.home_linear_city_icon);
        // Both header copies register this fragment: the in-page one (start_city,
        // city_homeFragment, start_search, home_search, city_homeFragment_icon) and the fixed one
        // (start_city2, home_linear_city, start_search2, home_linear_search,
        // home_linear_city_icon). onClick therefore serves both.
        home_linear_city_icon.setOnClickListener(this);
        city_homeFragment_icon = (ImageView)view.findViewById(R.id.city_homeFragment_icon);
        city_homeFragment_icon.setOnClickListener(this);
        start_city = (LinearLayout)view.findViewById(R.id.start_city);

        start_search = (LinearLayout)view.findViewById(R.id.start_search);
        start_search.setOnClickListener(this);
    start_city.setOnClickListener(this);
        start_city2 = (LinearLayout)view.findViewById(R.id.start_city2);

        start_search2 = (LinearLayout)view.findViewById(R.id.start_search2);

        netwrokerror = (LinearLayout)view.findViewById(R.id.home_netwrokerror);
        start_city2.setOnClickListener(this);
        start_search2.setOnClickListener(this);
        city_homeFragment.setOnClickListener(this);
        home_search.setOnClickListener(this);

    home_linear_city.setOnClickListener(this);
    home_linear_search.setOnClickListener(this);
         home_layout= (RelativeLayout) view.findViewById(R.id.home_layout);
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    /**
     * This is static so that CityReciver can refresh the page without a fragment instance. Every
     * view it touches is a static field set in initView, so it only works after initView has run
     * and until onDestroy releases them; replies that come later are dropped. Responses are
     * handled in whatever order they arrive, so with overlapping requests the last response to
     * return wins.
     */
    private static void startNetWorkRequest(Map<String, String> map) {
        HttpFactory.createOK().post(Urls.HOME_DATA, map, new NetWorkCallBack<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (activity == null) return;
                // Any response that reaches onSuccess restores the content view, even when its
                // code is not "00000".
                netwrokerror.setVisibility(View.GONE);
                home_layout.setVisibility(View.VISIBLE);
                // Only code "00000" refreshes the banner and list; any other code keeps the
                // previous data and shows a toast.
                if (homeBean.getCode().equals("00000")) {
                    // Clearing first stops a previous city's banners from lingering. For example,
                    // 3 old banners followed by 2 new ones leaves both lists holding 2.
                    bannerlist_dataurl.clear();
                    bannerlist_id.clear();
                    HomeBean.DataBean data = homeBean.getData();
                    List<HomeBean.DataBean.BannerListBean> bannerList = data.getBannerList();
                    for (int i = 0; i < bannerList.size(); i++) {
                        bannerlist_dataurl.add(bannerList.get(i).getUrl());
                        bannerlist_id.add(bannerList.get(i).getId());
                    }
                    // Tells the pager the data changed; the two page fragments themselves are not
                    // replaced.
                    homeViewPagerAdapter.notifyDataSetChanged();
                    //广告图
                    banner_home.setImageLoader(new GlideImageLoader());
                    // The banner is reconfigured and restarted on every successful response with
                    // the new URL list; 2000 is passed as the auto-play delay in milliseconds.
                    banner_home.setImages(bannerlist_dataurl);
                    banner_home.setIndicatorGravity(7);
                    banner_home.setBannerStyle(1);
                    banner_home.setDelayTime(2000);
                    banner_home.start();
                    //列表数据
                    HomeBean.DataBean.SmallRentalBean smallRental = data.getSmallRental();
                    HomeBean.DataBean.StraightRentBean straightRent = data.getStraightRent();
                    // The pager stays visible if at least one of the two rental sections is
                    // present; only when both are null does the empty-list text replace it.
                    if (smallRental == null && straightRent == null) {
                        home_not_listdata.setVisibility(View.VISIBLE);
                        home_viewpager.setVisibility(View.GONE);

                    } else {
                        home_not_listdata.setVisibility(View.GONE);
                        home_viewpager.setVisibility(View.VISIBLE);

                    }
                } else {
                    ToastUtil.showMessage(activity, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error and fail are handled the same way: a toast, then the error layout replaces
                // the content until a later success.
                if (activity == null) return;
                ToastUtil.showMessage(activity, "网络异常");
                netwrokerror.setVisibility(View.VISIBLE);
                home_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                if (activity == null) return;
                ToastUtil.showMessage(activity, "网络异常");
                netwrokerror.setVisibility(View.VISIBLE);
                home_layout.setVisibility(View.GONE);
            }
        });
    }
    private void setRadioListener() {


        home_radioGruop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch moves the pager to the matching page, swaps the three background
                // drawables and passes the same index to resetHeight.
                switch (checkedId){
                    case R.id.home_btn_rental:
                        home_viewpager.setCurrentItem(0);
                        home_btn_rental.setBackground(getResources().getDrawable(R.drawable.btn_home1));
                        home_btn_tube.setBackground(getResources().getDrawable(R.drawable.btn_home2));
                        text_viewpager.setBackground(getResources().getDrawable(R.drawable.radio_home));
                        home_viewpager.resetHeight(0);
                        break;
                    case R.id.home_btn_tube:
                        home_viewpager.setCurrentItem(1);
                        home_btn_rental.setBackground(getResources().getDrawable(R.drawable.btn2_home1));
                        home_btn_tube.setBackground(getResources().getDrawable(R.drawable.btn2_home2));
                        text_viewpager.setBackground(getResources().getDrawable(R.drawable.radio_home2));
                        home_viewpager.resetHeight(1);
                        break;
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Every city target opens CityActivity for a result, and every search target or icon opens
        // SearchActivity. Ids with no listener fall to default.
        switch (v.getId()){
            case  R.id.start_city:
                Intent startcity = new Intent(activity, CityActivity.class);
                startcity.putExtra("city",city_homeFragment.getText().toString().trim());
                // Request code 100 is what onActivityResult checks. The trimmed label text is sent
                // as the current city.
                startActivityForResult(startcity,100);
                break;
            case R.id.city_homeFragment:
                Intent intent = new Intent(activity, CityActivity.class);
                intent.putExtra("city",city_homeFragment.getText().toString().trim());
                startActivityForResult(intent,100);
                break;
            case R.id.city_homeFragment_icon:
                // This icon opens SearchActivity, not CityActivity.
                Intent intentsearch2_icon = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch2_icon);
                break;
            case R.id.start_search:
                Intent startsearch = new Intent(activity, SearchActivity.class);
                startActivity(startsearch);
                break;
            case R.id.home_search:
                Intent intentsearch = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch);
                break;
            //固定头部
            case  R.id.start_city2:
                // Fixed-header copies repeat the in-page cases, so both headers behave the same.
                Intent startcity2 = new Intent(activity, CityActivity.class);
                startcity2.putExtra("city",city_homeFragment.getText().toString().trim());
                startActivityForResult(startcity2,100);
                break;
            case R.id.home_linear_city:
                Intent intent2 = new Intent(activity, CityActivity.class);
                intent2.putExtra("city",city_homeFragment.getText().toString().trim());
                startActivityForResult(intent2,100);
                break;
            case R.id.home_linear_city_icon:
                // Like city_homeFragment_icon, the fixed-header icon opens SearchActivity.
                Intent intentsearch_icon = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch_icon);
                break;
            case R.id.start_search2:
                Intent startsearch2 = new Intent(activity, SearchActivity.class);
                startActivity(startsearch2);
                break;
            case R.id.home_linear_search:
                Intent intentsearch2 = new Intent(activity, SearchActivity.class);
                startActivity(intentsearch2);
                break;
         default: break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is acted on only for request 100 with result code 200; any other pair is
        // ignored.
        if(requestCode==100&&resultCode==200){
            String myCity = data.getStringExtra("myCity");
            // Saving the city makes the next onResume, and the receiver's fallback, use it. apply
            // writes in the background and does not block this call.
            SharedPreferences myCitys = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = myCitys.edit();
            edit.putString("city",myCity);
            edit.apply();
            city_homeFragment.setText(myCity);
            home_linear_city.setText(myCity);
            Map<String, String> map = new HashMap<>();
            map.put("osType", "1");
            map.put("cityName", myCity);
            // The request goes out right away, without waiting for a resume.
            startNetWorkRequest(map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static activity and views, so a gone page is neither kept nor updated.
        activity = null;
        banner_home = null;
        home_viewpager = null;
        home_not_listdata = null;
        city_homeFragment = null;
        home_linear_city = null;
        netwrokerror = null;
        home_layout = null;
        homeViewPagerAdapter = null;
    }


//定位
    public static class CityReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {


                intent.getExtras();
                // A null city means no location was found: a toast is shown if a page is alive,
                // and the saved city is left unchanged.
                String city = intent.getStringExtra("city");
             if(city==null){
                 if(activity!=null){
                   ToastUtil.showMessage(activity,"定位不到当前城市");
                 }

             }else {

                 // Labels are updated only while views are bound, but the city is saved either
                 // way, so a page resumed later still shows it.
                 if(city_homeFragment!=null&&home_linear_city!=null){
                     city_homeFragment.setText(city);
                     home_linear_city.setText(city);
                 }
                 SharedPreferences myCitys = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
                 SharedPreferences.Editor edit = myCitys.edit();
                 edit.putString("city",city);
                 edit.apply();
             }

                // The request is sent only when a fragment has set activity, since
                // startNetWorkRequest uses the static views. A failed location (null city) requests
                // the saved city (default "上海市") that the labels show, and leaves prefs unchanged.
                if(activity!=null){
                    if(city==null){
                        Map<String, String> map = new HashMap<>();
                        map.put("osType", "1");
                        map.put("cityName", App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE).getString("city","上海市"));
                        startNetWorkRequest(map);
                    }else {
                        Map<String, String> map = new HashMap<>();
                        map.put("osType", "1");
                        map.put("cityName", city);
                        startNetWorkRequest(map);
                    }
                }

        }
    }
}
