/*
 * Lets the user pick an avatar from a list the server provides. onCreate attaches MyAdapter, which
 * renders listdata, to the grid; setData then posts a request whose success callback fills
 * listdata and refreshes the grid. Tapping a cell puts that image URL into the launching Intent
 * under "headurl", returns it with result code 150 and finishes. The caller can read the choice
 * when it handles that result. listdata is the shared state that links the request, the adapter
 * and the click handler.
 */
package com.example.dzh.smalltown.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Get_Portrait;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像选择页面
 */
public class Choose_AvatarActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView avatar_return;
    private GridView gridview_avatar;
    /**
     * Starts empty and is only appended to, so the grid shows nothing until the request succeeds.
     * The adapter reads this list directly and keeps no copy of its own.
     */
    List<String>listdata=new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * The Intent that started this screen is reused to carry the result, so any extras the caller
     * put in come back together with "headurl".
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__avatar);
        initView();
        intent = getIntent();
        // The adapter is attached before setData runs, so the async callback's
        // notifyDataSetChanged has a grid to refresh.
        myAdapter = new MyAdapter();
        gridview_avatar.setAdapter(myAdapter);
        setData();
        gridview_avatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the listdata index because getCount and getItem both read
                // this same list.
                String url = listdata.get(position);
                intent.putExtra("headurl",url);
                setResult(150,intent);
                finish();
            }
        });
    }

    private void setData() {
        Map<String,String> params = new HashMap<>();
        // SetUpActivity sends osType "1" for its update check as well.
        params.put("osType","1");
        HttpFactory.createOK().post(Urls.GET_PORTRAIT,params, new NetWorkCallBack<Get_Portrait>() {
            @Override
            public void onSuccess(Get_Portrait get_portrait) {
                if (get_portrait.getCode().equals("00000")){
                    List<String> data = get_portrait.getData();
                    // Items are appended rather than replaced, so a second run of setData would
                    // show each URL twice.
                    listdata .addAll(data);

                    myAdapter.notifyDataSetChanged();

                }else {
                    ToastUtil.showMessage(Choose_AvatarActivity.this, "获取列表失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
    //            数据加载错误
                ToastUtil.showMessage(Choose_AvatarActivity.this, "获取列表失败");
            }

            @Override
            public void onFail(String netOff) {
                //数据加载失败
                ToastUtil.showMessage(Choose_AvatarActivity.this, "获取列表失败");
            }
        });
    }

    private void initView() {
        avatar_return = (TextView) findViewById(R.id.avatar_return);
        gridview_avatar = (GridView) findViewById(R.id.gridview_avatar);
        avatar_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.avatar_return:
                finish();
        }
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(Choose_AvatarActivity.this).inflate(R.layout.item_portrait_grid, null);
            ImageView grid_image = (ImageView) view.findViewById(R.id.grid_image);
            // Each cell loads its URL through Glide with GlideCircleTransform applied. A new
            // GlideCircleTransform is built for every cell.
            Glide.with(Choose_AvatarActivity.this).load(listdata.get(position)).bitmapTransform(new GlideCircleTransform(Choose_AvatarActivity.this)).into(grid_image);
            return view;
        }
    }
}
