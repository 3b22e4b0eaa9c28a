/*
 * Shows rental listings in a pull-to-refresh, load-more list and narrows them with four drop-down
 * filter tabs, a text query and a sort popup. Each filter, query and sort choice is merged into
 * the shared maps field, so earlier choices stay in force until a later one overwrites or removes
 * their key. actionNewWork posts the whole map as page one and replaces listData in place, while
 * addactionNewWork adds a pageNo and appends. An empty first page triggers defaultActionNewWork,
 * which fetches the saved city's listings without touching maps. The adapter learns of changes
 * through handler message 100.
 */
package com.example.dzh.smalltown.ui.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.home.search.Search_XRecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.SearchDataBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.ExpandTabView;
import com.example.dzh.smalltown.view.search.PopupPosition;
import com.example.dzh.smalltown.view.search.PopupRent;
import com.example.dzh.smalltown.view.search.PopupScreen;
import com.example.dzh.smalltown.view.search.Popup_HouseLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索房源 界面===============================================================================
 * 1.查询所有 SearchDataBean
 * 2.用那个PopupWindow
 * 3.xRecyclerview
 * <p>
 * OnClickListener 点击事件
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {


    //跳转页面的请求码
    private static final int GET_EDIT_TEXT = 100;
    //存放列表的数据
    List<SearchDataBean.DataBean.RowsBean> listData = new ArrayList<>();
    //自定义下拉View
    private ExpandTabView expandtab_view;
    /**
     * Holds the four popup views in tab order: position, rent, house layout, screen. Each index
     * matches the title list built in addPopup and the slot numbers passed to expandtabSetTitle.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    //户型popup
    private Popup_HouseLayout popup_houseLayout;
    //租金
    private PopupRent popupRent;
    //位置
    private PopupPosition popupPosition;
    //筛选
    private PopupScreen popupScreen;
    //返回
    private ImageView img_back;
    //编辑框
    private TextView txt_seek_search_et;
    //搜索
    private TextView txt_seek_searchtv;
    //排序
    private ImageView sort_image;
    //recyclerview
    private XRecyclerView xrecycler_search;
    /**
     * Built in setAdapter over listData. It is refreshed only by the handler's what-100 message,
     * sent after listData has been cleared or extended.
     */
    private Search_XRecyclerAdapter search_xRecyclerAdapter;

    /**
     * search_layout holds the results. It is shown on success; on a request error it is hidden and
     * search_netwrokerror is shown instead.
     */
    private AutoRelativeLayout search_layout;
    private AutoLinearLayout search_netwrokerror;
    //Map
    Map<String, String> maps = new HashMap<>();
    //PopupWindow
    private PopupWindow popWindow;

    //存放城市的sp
    private SharedPreferences myCitys;
    /**
     * Sort option views, looked up afresh from each newly inflated popup in ejectPopup, so they
     * refer to the popup shown most recently.
     */
    private TextView search_sort_default, search_sort_price_bigandsmall,
            search_sort_price_smallandbig, search_sort_area_bigandsmall,
            search_sort_area_smallandbig;
    /**
     * Page counter for load-more. actionNewWork and onRefresh reset it to 1 and onLoadMore
     * increments it before requesting, so the first load-more after a new search asks for page 2.
     */
    private int pageNo = 0;

    private int load_Failure = 0;
    private TextView search_datanull_text;
    /**
     * Shown in initView before the first request. Every callback of the three request methods
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    private int screenHeight;
    RelativeLayout root;

    /**
     * A Handler built with no arguments binds to the thread that creates the activity, the main
     * thread. Message what 100 means listData changed and the adapter must redraw; this 100 is
     * unrelated to GET_EDIT_TEXT.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    search_xRecyclerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Order matters: initView finds the views that setAdapter and addPopup use, and myCitys must
     * be set before the first reply or a position choice reads it. The first search filters only
     * by the saved city, falling back to 上海市 when none is stored, in mode 1 so no text query is
     * carried.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        setAdapter();
        myCitys = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        String city = myCitys.getString("city", "上海市");
        addPopup();
        Map<String, String> map = new HashMap<>();
        map.put("cityName", city);
        actionNewWork(map, 1);
    }

    /**
     * Wires the recycler view to listData and installs the refresh and load-more listeners. Both
     * listeners wait one second on the handler before requesting, and they call refreshComplete or
     * loadMoreComplete as soon as the request is posted, not when the reply arrives.
     */
    private void setAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_xRecyclerAdapter = new Search_XRecyclerAdapter(this, listData);
        xrecycler_search.setRefreshProgressStyle(22);
        xrecycler_search.setLoadingMoreProgressStyle(10);
        xrecycler_search.setArrowImageView(R.drawable.iconfont_downgrey);
        xrecycler_search.setLayoutManager(linearLayoutManager);
        xrecycler_search.setAdapter(search_xRecyclerAdapter);
        xrecycler_search.refresh();
        xrecycler_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh asks for sort 0 in mode 2, so any text query stays in maps. The
                        // empty pageNo is put back into maps after actionNewWork removes the old
                        // one, so the request carries pageNo with an empty value.
                        pageNo = 1;
                        Map<String, String> map = new HashMap<>();
                        map.put("sortType", "0");
                        map.put("pageNo", "");
                        actionNewWork(map, 2);
                        xrecycler_search.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, after a search pageNo is 1, so the first load-more sends
                        // pageNo "2". addactionNewWork leaves that key in maps until the next
                        // actionNewWork removes it.
                        pageNo += 1;
                        Map<String, String> map = new HashMap<>();
                        map.put("pageNo", pageNo + "");
                        addactionNewWork(map);
                        xrecycler_search.loadMoreComplete();
                    }
                }, 1000);
            }
        });

    }

    /**
     * The titles are listed in the same order as the views in mViewArray: slot 0 position, 1 rent,
     * 2 house layout, 3 screen. setPopupListener must run after all four popups exist, or their
     * fields are still null.
     */
    private void addPopup() {
        //添加其他控件
        popupPosition = new PopupPosition(this);
        mViewArray.add(popupPosition);
        popupRent = new PopupRent(this);
        mViewArray.add(popupRent);
        popup_houseLayout = new Popup_HouseLayout(this);
        mViewArray.add(popup_houseLayout);
        popupScreen = new PopupScreen(this);
        mViewArray.add(popupScreen);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("位置");
        mTextArray.add("租金");
        mTextArray.add("户型");
        mTextArray.add("筛选");
        expandtab_view.setValue(mTextArray, mViewArray);
        //点击回调
        setPopupListener();
    }

    /**
     * Finds views and attaches click handlers. The progress dialog shown here stays up until a
     * request callback dismisses it.
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_seek_search_et = (TextView) findViewById(R.id.txt_seek_search_et);
        txt_seek_searchtv = (TextView) findViewById(R.id.txt_seek_searchtv);
        txt_seek_searchtv.setOnClickListener(this);
        expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
        //设置不可编辑
        txt_seek_search_et.setInputType(InputType.TYPE_NULL);
        search_datanull_text = (TextView) findViewById(R.id.search_datanull_text);
        // The field takes no typing because of TYPE_NULL. Tapping it opens Search_WithinActivity,
        // and the entered text returns through onActivityResult.
        txt_seek_search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, Search_WithinActivity.class);
                startActivityForResult(intent, GET_EDIT_TEXT);
            }
        });

        xrecycler_search = (XRecyclerView) findViewById(R.id.xrecycler_search);
        xrecycler_search.setOnClickListener(this);
        xrecycler_search.getDefaultFootView().setLoadingHint("加载中");
        xrecycler_search.getDefaultFootView().setNoMoreHint("加载完毕");
        sort_image = (ImageView) findViewById(R.id.sort_image);
        sort_image.setOnClickListener(this);
        search_layout = (AutoRelativeLayout) findViewById(R.id.search_layout);
        search_layout.setOnClickListener(this);
        search_netwrokerror = (AutoLinearLayout) findViewById(R.id.search_netwrokerror);

        //点击收起下拉菜单
        expandtab_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab bar itself collapses any open drop-down.
                if (expandtab_view != null) {
                    expandtab_view.onPressBack();
                }
            }
        });

    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Hides the no-results text each time the activity returns to the foreground, for example back
     * from Search_WithinActivity.
     */
    @Override
    protected void onResume() {
        //记得调用父类的方法
        super.onResume();
        search_datanull_text.setVisibility(View.GONE);
    }

    /**
     * 添加点击事件
     */
    private void setPopupListener() {
        //租金
        popupRent.setOnSelectListener(new PopupRent.OnSelectListener() {
            // Turns the chosen rent row into minRentPrice and maxRentPrice, where an empty value
            // leaves that side of the range open. Position 0 clears both bounds and 8 means 5000
            // and above. Position 1000 is a custom range given in showText as "min,max". Any other
            // position adds no rent keys and reruns the search with the existing filters.
            @Override
            public void getValue(int position, String showText) {
                //租金点击确定之后 执行收起界面的方法
                if (expandtab_view != null) {
                    expandtab_view.onPressBack();
                }
                // Slot 1 is the rent tab. A custom text such as "1200,1800" shows as "12..", and
                // the split below gives a minimum of 1200 and a maximum of 1800.
                expandtabSetTitle(showText, 1);

                //if position=1000 自定义的数据
                Map<String, String> map = new HashMap<>();
                if (position == 1000) {
                    String[] split = showText.split(",");
                    map.put("minRentPrice", split[0]);
                    map.put("maxRentPrice", split[1]);
                } else if (position == 1) {
                    map.put("minRentPrice", 0 + "");
                    map.put("maxRentPrice", 1000 + "");
                } else if (position == 2) {
                    map.put("minRentPrice", 1000 + "");
                    map.put("maxRentPrice", 1500 + "");
                } else if (position == 3) {
                    map.put("minRentPrice", 1500 + "");
                    map.put("maxRentPrice", 2000 + "");
                } else if (position == 4) {
                    map.put("minRentPrice", 2000 + "");
                    map.put("maxRentPrice", 2500 + "");
                } else if (position == 5) {
                    map.put("minRentPrice", 2500 + "");
                    map.put("maxRentPrice", 3000 + "");
                } else if (position == 6) {
                    map.put("minRentPrice", 3000 + "");
                    map.put("maxRentPrice", 4000 + "");
                } else if (position == 7) {
                    map.put("minRentPrice", 4000 + "");
                    map.put("maxRentPrice", 5000 + "");
                } else if (position == 8) {
                    map.put("minRentPrice", 5000 + "");
                    map.put("maxRentPrice", "");
                } else if (position == 0) {
                    map.put("minRentPrice", "");
                    map.put("maxRentPrice", "");
                }
                search_datanull_text.setVisibility(View.GONE);
                // Mode 1 drops any text query from maps, so choosing a filter starts a filter-only
                // search.
                actionNewWork(map, 1);
            }
        });

        //位置
        popupPosition.setOnSelectListener(new PopupPosition.OnSelectListener() {
            // level decides which area key applies. "默认" removes both area keys and searches the
            // saved city. "1" picks a county and removes any business-area key. "2" with position
            // 0 also picks the county, while any other position picks a business area that
            // replaces the county key. The removals act on maps directly because actionNewWork
            // only adds keys, so without them an old area would stay in the request.
            @Override
            public void getValue(int position, String areaId, String city, String level) {
                Log.e("iiii", position + "");
                if (expandtab_view != null) {
                    expandtab_view.onPressBack();
                }
                Log.e("boo", level);
                String savedCity = myCitys.getString("city", "上海市");
                Map<String, String> map = new HashMap<>();

                if (level.equals("默认")) {
                    maps.remove("businessAredId");
                    maps.remove("countyId");
                    map.put("cityName", savedCity);
                    actionNewWork(map, 1);
                    expandtabSetTitle(savedCity, 0);
                } else if (level.equals("1")) {
                    maps.remove("businessAredId");
                    map.put("countyId", areaId);
                    expandtabSetTitle(city, 0);
                } else if (level.equals("2")) {
                    if (position == 0) {
                        maps.remove("businessAredId");
                        map.put("countyId", areaId);
                    } else {
                        maps.remove("countyId");
                        map.put("businessAredId", areaId);
                    }
                    expandtabSetTitle(city, 0);
                }
                search_datanull_text.setVisibility(View.GONE);
                actionNewWork(map, 1);
            }
        });


        //户型
        popup_houseLayout.setOnSelectListener(new Popup_HouseLayout.OnSelectListener() {
            // The room and toilet strings are passed through unchanged. They stay in maps and
            // combine with any rent, area or screen keys already set.
            @Override
            public void getValue(String roomString, String wcString, String title) {
                expandtab_view.onPressBack();
                Log.e("title", title);
                expandtabSetTitle(title, 2);
                search_datanull_text.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("roomNum", roomString);//室
                map.put("toiletNum", wcString);//卫
                actionNewWork(map, 1);
            }
        });

        //筛选
        popupScreen.setOnSelectListener(new PopupScreen.OnSelectListener() {
            // Each choice replaces the earlier values of these five keys in maps. The tab title is
            // not changed here.
            @Override
            public void getValue(String direction, String characteristic, String heating, String elevator, String brand) {
                expandtab_view.onPressBack();
                Map<String, String> map = new HashMap<>();
                map.put("houserOrientation", direction);//朝向
                map.put("houseTag", characteristic);//房源特色
                map.put("heatingType", heating);//取暖
                map.put("elevator", elevator);//电梯
                map.put("brand", brand);//品牌
                search_datanull_text.setVisibility(View.GONE);
                actionNewWork(map, 1);
            }
        });
    }

    /**
     * Shortens a title to its first two characters plus "..", for example "浦东新区" becomes "浦东..".
     * An empty title in slot 2 gives the tab back its own text, "户型".
     * Any other title shorter than two characters leaves the tab unchanged.
     */
    private void expandtabSetTitle(String title, int index) {
        // Slots follow the order set in addPopup: 0 position, 1 rent, 2 house layout. The empty
        // check comes first because an empty string fails the length test and would leave the old
        // title.
        if (title.equals("") && index == 2) {
            expandtab_view.setTitle("户型", index);
        } else if (title.length() >= 2) {
            String substring = title.substring(0, 2);
            expandtab_view.setTitle(substring + "..", index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is a custom result code, not RESULT_OK (-1), so only a result set with 200 fills the
        // field. The text is shown, but no search runs until the search button is tapped.
        if (requestCode == GET_EDIT_TEXT && resultCode == 200) {
            //获取另一个活动界面edittext的数据
            String editString = data.getStringExtra("editString");
            txt_seek_search_et.setText(editString);
        }
    }

    /**
     * Runs a first-page search with everything in maps plus the new keys. It resets pageNo to 1
     * and drops the pageNo key left by load-more. Mode 1 (filter tabs) also drops queryName; mode
     * 2 (search button, sort, refresh) keeps it. sb only builds a log line, and the request posts
     * maps itself.
     */
    public void actionNewWork(Map<String, String> map, int mode) {

        final StringBuffer sb = new StringBuffer();
        pageNo = 1;
        maps.remove("pageNo");
        if (mode == 1) {
            maps.remove("queryName");
        }
        sb.append(Urls.SEARCH_DATA);
        // putAll overwrites keys already present, so a newer choice for the same key wins. Keys
        // absent from map keep their previous values.
        maps.putAll(map);
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.e("urlsss", sb.toString());
        HttpFactory.createOK().post(Urls.SEARCH_DATA, maps, new NetWorkCallBack<SearchDataBean>() {

            @Override
            public void onSuccess(SearchDataBean searchDataBean) {
                search_layout.setVisibility(View.VISIBLE);
                search_netwrokerror.setVisibility(View.GONE);
                progressDialog.dismiss();
                // "00000" is the success code all three request methods check. Any other code only
                // shows a toast and leaves the list unchanged.
                if (searchDataBean.getCode().equals("00000")) {
                    SearchDataBean.DataBean data = searchDataBean.getData();
                    List<SearchDataBean.DataBean.RowsBean> rows = data.getRows();
                    // On an empty page the fallback request for the saved city is sent, but this
                    // method still clears listData below. The list stays empty until the fallback
                    // reply refills it.
                    if (rows.size() == 0) {
                        load_Failure += 1;
                        ToastUtil.showMessage(SearchActivity.this, "没有合适房源");
                        search_datanull_text.setVisibility(View.VISIBLE);
                        Map<String, String> map = new HashMap<>();
                        //没有房源默认数据
                        String city = myCitys.getString("city", "上海市");
                        map.put("cityName", city);
                        defaultActionNewWork(map);
                    }
                    if (listData != null) {
                        listData.clear();
                        listData.addAll(rows);
                    }

                    // The adapter is notified through the handler rather than directly, with a new
                    // Message of what 100 on each reply.
                    Message message = new Message();
                    message.what = 100;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.showMessage(SearchActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // onError hides the results and shows the network-error view. onFail below keeps
                // the results visible and shows no error view.
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                search_layout.setVisibility(View.GONE);
                search_netwrokerror.setVisibility(View.VISIBLE);
                progressDialog.dismiss();

            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                search_layout.setVisibility(View.VISIBLE);
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Posts only the given keys in a fresh map, so the filters accumulated in maps are neither
     * sent nor changed. A successful reply replaces listData. Unlike actionNewWork, onFail here
     * also switches to the network-error view.
     */
    public void defaultActionNewWork(Map<String, String> map) {
        Map<String, String> defaultMap = new HashMap<String, String>();
        defaultMap.clear();
        defaultMap.putAll(map);
        HttpFactory.createOK().post(Urls.SEARCH_DATA, defaultMap, new NetWorkCallBack<SearchDataBean>() {
            @Override
            public void onSuccess(SearchDataBean searchDataBean) {

                search_layout.setVisibility(View.VISIBLE);
                search_netwrokerror.setVisibility(View.GONE);
                progressDialog.dismiss();

                if (searchDataBean.getCode().equals("00000")) {
                    SearchDataBean.DataBean data = searchDataBean.getData();
                    List<SearchDataBean.DataBean.RowsBean> rows = data.getRows();
                    if (listData != null) {
                        listData.clear();
                        listData.addAll(rows);
                    }
                    Message message = new Message();
                    message.what = 100;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.showMessage(SearchActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                search_layout.setVisibility(View.GONE);
                search_netwrokerror.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                search_layout.setVisibility(View.GONE);
                search_netwrokerror.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Load-more request: merges the page key into maps and posts all accumulated filters, so later
     * pages follow the same filters and sort as the first. Non-empty rows are appended to
     * listData, while an empty page only shows a toast. Its error callbacks dismiss the dialog and
     * toast but leave the layout visibility alone.
     */
    public void addactionNewWork(Map<String, String> map) {
        final StringBuffer sb = new StringBuffer();
        sb.append(Urls.SEARCH_DATA);
        maps.putAll(map);
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            Log.e("MapData", "key= " + entry.getKey() + "=" + entry.getValue());
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.e("urlsss", sb.toString());
        HttpFactory.createOK().post(Urls.SEARCH_DATA, maps, new NetWorkCallBack<SearchDataBean>() {
            @Override
            public void onSuccess(SearchDataBean searchDataBean) {
                progressDialog.dismiss();
                if (searchDataBean.getCode().equals("00000")) {
                    SearchDataBean.DataBean data = searchDataBean.getData();
                    List<SearchDataBean.DataBean.RowsBean> rows = data.getRows();
                    if (rows.size() > 0) {
                        listData.addAll(rows);
                        Message message = new Message();
                        message.what = 100;
                        handler.sendMessage(message);
                    } else {
                        ToastUtil.showMessage(SearchActivity.this, "没有更多了");
                    }
                } else {
                    ToastUtil.showMessage(SearchActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                progressDialog.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(SearchActivity.this, "请求失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The search button sends the trimmed field text as queryName in mode 2, so current filters
     * remain. An empty field sends an empty queryName.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_seek_searchtv:
                Map<String, String> map = new HashMap<>();
                String trim = txt_seek_search_et.getText().toString().trim();
                map.put("queryName", trim);
                actionNewWork(map, 2);
                break;
            case R.id.sort_image:
                ejectPopup();
                break;
        }
    }

    /**
     * Kept across popups and only ever holds sortType. Each option overwrites that key before
     * actionNewWork merges it into maps.
     */
    Map<String, String> mapPopup = new HashMap<>();

    /**
     * Inflates a new sort popup on each tap and anchors it to the bottom of the content view at
     * full screen width. For example, a 1920-pixel-high screen gives 1920 / 5 * 2 = 768 pixels of
     * popup height.
     */
    private void ejectPopup() {

        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.search_eject_popup, null);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;

        int popupHeight = height / 5 * 2;
        popWindow = new PopupWindow(popView, width, popupHeight);

        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        //设置焦点
        popWindow.setFocusable(true);

        //设置外部不可触摸
        popWindow.setOutsideTouchable(false);

        //设置半透明背景
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // The semi-transparent background drawable is set before the popup is shown. The window
        // behind is dimmed separately through its alpha below.
        popWindow.setBackgroundDrawable(dw);

        //设置位置

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The option views are looked up after the popup is shown and before popupListener, which
        // needs them to be non-null.
        search_sort_default = (TextView) popView.findViewById(R.id.search_sort_default);
        search_sort_price_bigandsmall = (TextView) popView.findViewById(R.id.search_sort_price_bigandsmall);
        search_sort_price_smallandbig = (TextView) popView.findViewById(R.id.search_sort_price_smallandbig);
        search_sort_area_bigandsmall = (TextView) popView.findViewById(R.id.search_sort_area_bigandsmall);
        search_sort_area_smallandbig = (TextView) popView.findViewById(R.id.search_sort_area_smallandbig);

        //设置PopupWindow的View点击事件
        popupListener();
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.7 alpha while the popup is open. poponDismissListener sets
        // it back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * The sortType values sent are: default 0, search_sort_price_smallandbig 1,
     * search_sort_price_bigandsmall 2, search_sort_area_smallandbig 3 and
     * search_sort_area_bigandsmall 4. Each click reruns the first-page search in mode 2, keeping
     * the query and filters, then closes the popup.
     */
    private void popupListener() {
        search_sort_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_datanull_text.setVisibility(View.GONE);
                mapPopup.put("sortType", "0");
                actionNewWork(mapPopup, 2);
                popWindow.dismiss();
            }
        });
        search_sort_price_bigandsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mapPopup.put("sortType", "2");
                actionNewWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });
        search_sort_price_smallandbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mapPopup.put("sortType", "1");
                actionNewWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });
        search_sort_area_bigandsmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPopup.put("sortType", "4");
                actionNewWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);

            }
        });
        search_sort_area_smallandbig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapPopup.put("sortType", "3");
                actionNewWork(mapPopup, 2);
                popWindow.dismiss();
                search_datanull_text.setVisibility(View.GONE);
            }
        });
    }

    //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Runs whenever the sort popup closes, whether or not an option was chosen, and undoes the
         * 0.7 dim set in ejectPopup.
         */
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }


}
