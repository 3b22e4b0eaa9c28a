/*
 * Shows the signed-in user's collected listings in a pull-to-refresh list with load-more, and lets
 * a long press delete one entry. onCreate reads the user id and token from the "user" preferences
 * and binds the adapter to listdata. getCollectionList fetches page 1 and replaces the list; it
 * runs on resume, on refresh and on a filter toggle. getaddCollectionList appends later pages, and
 * pageNonumber tracks which page comes next. The checkbox picks the houseStatus value sent with
 * both requests. Each response handler leaves exactly one of three views visible: the list, the
 * error layout or the empty layout.
 */
package com.example.dzh.smalltown.ui.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.collection.Collection_RecyclerAdapter;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小镇
 * 收藏
 */

public class CollectionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_order_collection;//返回
    /**
     * XRecyclerView supplies the pull-down refresh and pull-up load-more gestures; its indicators
     * stay up until refreshComplete or loadMoreComplete is called.
     */
    private XRecyclerView recycler_collection;
    private Collection_RecyclerAdapter collection_recyclerAdapter;
    private PopupWindow popWindow;
    private CheckBox collection_checkbox;
    /**
     * Passed to the adapter in setAdapter and never reassigned. Fetches clear it or append to it
     * and then call notifyDataSetChanged. Click and delete positions index straight into it.
     */
    private List<GetCollectionListBean.DataBean.RowsBean> listdata = new ArrayList<>();
    private LinearLayout collection_networkerror;
    private LinearLayout collection_notlistlayout;
    /**
     * Both id and token are read once in onCreate. An empty id makes both fetch methods show a
     * toast and finish the screen without sending a request.
     */
    private String id;
    private String token;
    /**
     * Shown before filter-triggered reloads and before deletes. The handlers of getCollectionList
     * and detleteCollection dismiss it, but load-more never touches it.
     */
    private ProgressDialog progressDialog;
    /**
     * Next page to request; reset to 1 on resume, refresh or filter change, incremented only by
     * load-more and stepped back when that page fails.
     */
    private int pageNonumber=1;
    /**
     * Used only to post the one-second delayed load-more runnable.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Must run first, because setAdapter and the listeners below use recycler_collection,
        // collection_checkbox and progressDialog, which stay null until it runs.
        initView();

        // A missing key yields an empty string, which the fetch methods treat as not logged in.
        SharedPreferences user = App.appContext.getSharedPreferences("user", MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");

        // Must come before listOnClickenListener, which registers on the adapter created here.
        setAdapter();
        listOnClickenListener();
        // Toggling the filter restarts paging: the label swaps, the dialog shows, and page 1 is
        // fetched with the new houseStatus, replacing the current rows.
        collection_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    collection_checkbox.setText("查看全部");
                } else {
                    collection_checkbox.setText("查看可租");
                }

                progressDialog.show();

                // Resetting here means a later pull-up asks for page 2 of the new filter instead
                // of continuing the old filter's page count.
                pageNonumber=1;

                getCollectionList(1);
            }
        });




        // Pull-down reloads page 1 and replaces the list; pull-up appends the next page.
        recycler_collection.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNonumber=1;
                getCollectionList(pageNonumber);
            }

            @Override
            public void onLoadMore() {
                // The counter increments inside the delayed runnable, so it advances only when the
                // request is actually sent one second later. Failure handlers in
                // getaddCollectionList step it back.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNonumber++;
                        getaddCollectionList(pageNonumber);
                    }
                },1000);

            }
        });



    }

    //recycler_item的监听
    private void listOnClickenListener() {


        // The adapter's position is used directly as an index into listdata. The house id goes to
        // DetailsActivity as a string extra under the key "id".
        collection_recyclerAdapter.setOnItemClickLitener(new Collection_RecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CollectionActivity.this, DetailsActivity.class);
                GetCollectionListBean.DataBean.RowsBean rowsBean = listdata.get(position);

                int houseId = rowsBean.getHouseId();
                intent.putExtra("id",""+houseId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press only opens the confirmation popup; nothing is deleted until its
                // confirm button is tapped.
                ejectPopup(position);
            }
        });
    }

    //点击后popu弹出效果
    private void ejectPopup(final int position) {
        // The first child of the content frame serves as the anchor. With CENTER and zero offsets,
        // showAtLocation places the popup in the middle of the window.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_collection_deleteitem, null);

        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        int wh = height / 3;

        // The popup is as large as the whole display, so its background works as a full-screen
        // backdrop behind the dialog content.
        popWindow = new PopupWindow(popView, width, height);
        // 设置触屏获取焦点
        popWindow.setFocusable(true);
        //设置点击外面popu消失
        popWindow.setOutsideTouchable(true);
        // 0x30000000 is black with alpha 0x30 out of 0xFF, a faint translucent tint.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Dims the activity window to 70% while the popup is open. The dismiss listener sets alpha
        // back to 1f, so every way of closing the popup undoes the dim.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView popup_collection_cancel = popView.findViewById(R.id.popup_collection_cancel);
        TextView popup_collection_determine = popView.findViewById(R.id.popup_collection_determine);


        popup_collection_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });


        // Confirm passes the position captured when the popup opened. The popup stays open until a
        // response handler of the delete dismisses it.
        popup_collection_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detleteCollection(position);
            }
        });

    }


    /**
     * Sends userId, auth, the listing's houseId and the collection row's own id, all taken from
     * the row at position when the delete starts.
     */
    private void detleteCollection(final int position) {
        progressDialog.show();
        GetCollectionListBean.DataBean.RowsBean rowsBean = listdata.get(position);

        Map<String, String> map = new HashMap<>();

        map.put("userId", id);
        map.put("auth", token);
        map.put("houseId", "" + rowsBean.getHouseId());
        map.put("id", "" + rowsBean.getId());


        HttpFactory.createOK().post(Urls.DETLETE_COLLECTION, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                progressDialog.dismiss();
                String code = getCollectionListBean.getCode();
                // On "00000" the row is removed locally and no refetch happens, so every later row
                // shifts down one index in both listdata and the adapter.
                if (code.equals("00000")) {
                    listdata.remove(position);
                    collection_recyclerAdapter.notifyDataSetChanged();
                    popWindow.dismiss();
                } else {
                    ToastUtil.showMessage(CollectionActivity.this, "请求失败");
                }
                popWindow.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(CollectionActivity.this, "网络异常");
                popWindow.dismiss();
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(CollectionActivity.this, "网络异常");
                popWindow.dismiss();
            }
        });



    }

    private void setAdapter() {

        collection_recyclerAdapter = new Collection_RecyclerAdapter(this,listdata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_collection.setLayoutManager(linearLayoutManager);
        recycler_collection.setAdapter(collection_recyclerAdapter);
    }

    private void initView() {

        // Outside taps do not cancel the dialog; it stays until a response handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        return_order_collection = findViewById(R.id.return_order_collection);
        return_order_collection.setOnClickListener(this);
        recycler_collection = findViewById(R.id.recycler_collection);
        collection_checkbox = findViewById(R.id.collection_checkbox);

        collection_networkerror = findViewById(R.id.collection_networkerror);
        collection_notlistlayout = findViewById(R.id.collection_notlistlayout);

        recycler_collection.setLoadingMoreProgressStyle(5);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.return_order_collection:
                finish();
                break;

        }
    }


    /**
     * Runs after onCreate and again each time the screen resumes, for example when returning from
     * DetailsActivity. It resets paging and reloads page 1 without showing the progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNonumber=1;
        getCollectionList(1);
    }

    /**
     * Fetches one page of 15 rows and replaces listdata with it; every caller passes 1. The
     * request carries houseStatus "0" when the checkbox is checked and "1" otherwise, plus userId,
     * auth, pageNo and pageSize. With an empty id it shows a toast and finishes instead.
     */
    private void getCollectionList(int pageNo) {
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> map = new HashMap<>();

            if (collection_checkbox.isChecked()) {
                map.put("houseStatus", "0");
            } else {
                map.put("houseStatus", "1");
            }

            map.put("userId", id);
            map.put("auth", token);

            map.put("pageNo", ""+pageNo);
            map.put("pageSize", "15");


            HttpFactory.createOK().post(Urls.GET_COLLECTION_LIST, map, new NetWorkCallBack<GetCollectionListBean>() {
                @Override
                public void onSuccess(GetCollectionListBean getCollectionListBean) {
                    // Ends the dialog and both XRecyclerView indicators before the response code
                    // is read, so they close on every outcome, whichever gesture or call started
                    // the load.
                    progressDialog.dismiss();
                    recycler_collection.refreshComplete();//刷新关闭
                    recycler_collection.loadMoreComplete();//刷新关闭

                    // Shows the list by default; the branches below switch to the empty or error
                    // layout when needed.
                    collection_networkerror.setVisibility(View.GONE);
                    recycler_collection.setVisibility(View.VISIBLE);
                    collection_notlistlayout.setVisibility(View.GONE);

                    String code = getCollectionListBean.getCode();
                    if (code.equals("00000")) {

                        // Cleared only in this branch, so any other response code keeps the
                        // previous rows in listdata.
                        listdata.clear();

                        GetCollectionListBean.DataBean data = getCollectionListBean.getData();
                        List<GetCollectionListBean.DataBean.RowsBean> rows = data.getRows();

                        // A first page with zero rows swaps the list for the empty layout.
                        if(rows.size()==0){
                           collection_notlistlayout.setVisibility(View.VISIBLE);
                           recycler_collection.setVisibility(View.GONE);
                            collection_networkerror.setVisibility(View.GONE);
                        }else{
                            collection_notlistlayout.setVisibility(View.GONE);
                            recycler_collection.setVisibility(View.VISIBLE);
                            collection_networkerror.setVisibility(View.GONE);
                        }

                        listdata.addAll(rows);
                        collection_recyclerAdapter.notifyDataSetChanged();


                    } else if (code.equals("00003")) {
                        // "00003" shows a toast and closes the screen without changing the list.
                        ToastUtil.showMessage(CollectionActivity.this, "登陆状态异常");
                        finish();
                    } else {
                        ToastUtil.showMessage(CollectionActivity.this, "请求失败");
                        collection_networkerror.setVisibility(View.VISIBLE);
                        recycler_collection.setVisibility(View.GONE);
                        collection_notlistlayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    progressDialog.dismiss();
                    recycler_collection.refreshComplete();//刷新关闭
                    recycler_collection.loadMoreComplete();//刷新关闭
                    ToastUtil.showMessage(CollectionActivity.this, "网络异常");
                    collection_networkerror.setVisibility(View.VISIBLE);
                    recycler_collection.setVisibility(View.GONE);
                    collection_notlistlayout.setVisibility(View.GONE);

                }

                @Override
                public void onFail(String netOff) {
                    progressDialog.dismiss();
                    recycler_collection.refreshComplete();//刷新关闭
                    recycler_collection.loadMoreComplete();//刷新关闭
                    ToastUtil.showMessage(CollectionActivity.this, "网络异常");
                    collection_networkerror.setVisibility(View.VISIBLE);
                    recycler_collection.setVisibility(View.GONE);
                    collection_notlistlayout.setVisibility(View.GONE);

                }
            });

        } else {
            ToastUtil.showMessage(this, "您还没有登陆");
            finish();
        }

    }
    //下滑页面的请求
    private void getaddCollectionList(int pageNo) {
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> map = new HashMap<>();

            if (collection_checkbox.isChecked()) {
                map.put("houseStatus", "0");
            } else {
                map.put("houseStatus", "1");
            }

            map.put("userId", id);
            map.put("auth", token);

            map.put("pageNo", ""+pageNo);
            map.put("pageSize", "15");


            HttpFactory.createOK().post(Urls.GET_COLLECTION_LIST, map, new NetWorkCallBack<GetCollectionListBean>() {
                @Override
                public void onSuccess(GetCollectionListBean getCollectionListBean) {
                    recycler_collection.refreshComplete();//刷新关闭
                    recycler_collection.loadMoreComplete();//刷新关闭

                    collection_networkerror.setVisibility(View.GONE);
                    recycler_collection.setVisibility(View.VISIBLE);
                    collection_notlistlayout.setVisibility(View.GONE);

                    String code = getCollectionListBean.getCode();
                    if (code.equals("00000")) {

                        GetCollectionListBean.DataBean data = getCollectionListBean.getData();
                        List<GetCollectionListBean.DataBean.RowsBean> rows = data.getRows();
                        // Zero rows means the end has been reached. The toast shows and addAll
                        // adds nothing, but pageNonumber stays advanced, so the next pull-up
                        // requests the following page number.
                        if(rows.size()==0){
                            ToastUtil.showMessage(CollectionActivity.this,"已经到底了");
                        }else{
                            collection_notlistlayout.setVisibility(View.GONE);
                            recycler_collection.setVisibility(View.VISIBLE);
                            collection_networkerror.setVisibility(View.GONE);
                        }
                        listdata.addAll(rows);
                        collection_recyclerAdapter.notifyDataSetChanged();

                    } else if (code.equals("00003")) {
                        ToastUtil.showMessage(CollectionActivity.this, "登陆状态异常");
                        finish();
                    } else {
                        ToastUtil.showMessage(CollectionActivity.this, "请求失败");
                        pageNonumber--;
                        collection_networkerror.setVisibility(View.VISIBLE);
                        recycler_collection.setVisibility(View.GONE);
                        collection_notlistlayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    recycler_collection.refreshComplete();//刷新关闭
                    recycler_collection.loadMoreComplete();//刷新关闭
                    pageNonumber--;
                    ToastUtil.showMessage(CollectionActivity.this, "网络异常");
                    collection_networkerror.setVisibility(View.VISIBLE);
                    recycler_collection.setVisibility(View.GONE);
                    collection_notlistlayout.setVisibility(View.GONE);

                }

                @Override
                public void onFail(String netOff) {
                    recycler_collection.refreshComplete();//刷新关闭
                    recycler_collection.loadMoreComplete();//刷新关闭
                    pageNonumber--;
                    ToastUtil.showMessage(CollectionActivity.this, "网络异常");
                    collection_networkerror.setVisibility(View.VISIBLE);
                    recycler_collection.setVisibility(View.GONE);
                    collection_notlistlayout.setVisibility(View.GONE);

                }
            });

        } else {
            ToastUtil.showMessage(this, "您还没有登陆");
            finish();
        }

    }



}
