/*
 * Shows the home page's two horizontal house lists, one filled from the smallRental part and one
 * from the straightRent part of the home-data reply. The page loads when its view is created,
 * again on every resume, and whenever CityReciver gets a broadcast. Each load posts osType 1 and a
 * city name to the home-data endpoint. The shared static request refills two static row lists,
 * notifies both adapters and sets each section's title, text and button label, so the views and
 * adapters must exist before a reply arrives. Tapping a row opens that house's details, and either
 * section button opens search.
 */
package com.example.dzh.smalltown.ui.fragment.home.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.app.App;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.HomeBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSmallFragment extends Fragment implements View.OnClickListener{

    /**
     * These fields are static so that the static request callback and CityReciver can reach the
     * current views and adapters. Each new view from onCreateView overwrites them, and onDestroy
     * releases them.
     */
    private static FragmentActivity activity;
    private static TextView toplist_title;
    private static TextView toplist_text;
    private ImageView imageView;
    private RecyclerView home_horlistview;
    private static TextView toplist_look;
    private static TextView lowerlist_title;
    private static TextView lowerlist_text;
    private ImageView imageView2;
    private RecyclerView home_horlistview2;
    private static TextView lowerlist_look;
    /**
     * Row lists read by the two adapters; only the request callback changes them, by clearing and
     * refilling them on a successful reply.
     */
    static List<HomeBean.DataBean.SmallRentalBean.HouseListBean.RowsBean> listdata_top = new ArrayList<>();
    static List<HomeBean.DataBean.StraightRentBean.HouseListBeanX.RowsBeanX> listdata_lower = new ArrayList<>();
    /**
     * Created in setAdapter and notified from the static callback; onDestroy sets both to null.
     */
    private static TopListViewAdapter topListViewAdapter;
    private static LowerListViewAdapter lowerListViewAdapter;;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView sets activity and finds the RecyclerViews, setAdapter then needs
        // them, and the request must come after both because its callback touches the adapters and
        // text views.
        View inflate = inflater.inflate(R.layout.fragment_home_small, container, false);


        initView(inflate);

        setAdapter();

        SharedPreferences myCity = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        // Falls back to "上海市" when no city has been stored in the "myCity" preferences.
        String city = myCity.getString("city", "上海市");


        Map<String, String> map = new HashMap<>();
        map.put("osType", "1");
        map.put("cityName", city);

        startNetWork_Requset(map);


        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Rereads the saved city on every resume, so the lists follow the last stored city. The
        // first time the page appears, this runs right after the load started in onCreateView, so
        // two requests go out.
        SharedPreferences myCity = App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        String city = myCity.getString("city", "上海市");


        Map<String, String> map = new HashMap<>();
        map.put("osType", "1");
        map.put("cityName", city);
        startNetWork_Requset(map);
    }

    private void setAdapter() {
        topListViewAdapter = new TopListViewAdapter();
        lowerListViewAdapter = new LowerListViewAdapter();

        // Each RecyclerView gets its own horizontal manager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        home_horlistview.setLayoutManager(linearLayoutManager1);
        home_horlistview.setAdapter(topListViewAdapter);

        home_horlistview2.setLayoutManager(linearLayoutManager2);
        home_horlistview2.setAdapter(lowerListViewAdapter);
    }

    private void initView(View inflate) {
        activity = getActivity();
        toplist_title = (TextView) inflate.findViewById(R.id.toplist_title);
        toplist_look = (TextView) inflate.findViewById(R.id.toplist_look);
        toplist_look.setOnClickListener(this);
        imageView = (ImageView) inflate.findViewById(R.id.imageView);
        toplist_text = (TextView) inflate.findViewById(R.id.toplist_text);
        home_horlistview = (RecyclerView) inflate.findViewById(R.id.home_horlistview);
        lowerlist_title = (TextView) inflate.findViewById(R.id.lowerlist_title);
        lowerlist_look = (TextView) inflate.findViewById(R.id.lowerlist_look);
        lowerlist_look.setOnClickListener(this);
        imageView2 = (ImageView) inflate.findViewById(R.id.imageView2);
        lowerlist_text = (TextView) inflate.findViewById(R.id.lowerlist_text);
        home_horlistview2 = (RecyclerView) inflate.findViewById(R.id.home_horlistview2);
    }

    /**
     * Static so that CityReciver can call it without a fragment instance; the reply works on
     * whatever views and adapters the static fields hold when it arrives.
     */
    private static void startNetWork_Requset(Map<String, String> map) {

        HttpFactory.createOK().post(Urls.HOME_DATA, map, new NetWorkCallBack<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // A null activity means onDestroy has run, so the reply is dropped instead of
                // touching released views.
                if (activity == null) return;
                if(homeBean.getCode().equals("00000")){
                    // Clearing before addAll makes each load replace the rows instead of
                    // appending, so repeated loads never stack rows.
                    listdata_top.clear();
                    listdata_lower.clear();

                    HomeBean.DataBean data = homeBean.getData();

                    HomeBean.DataBean.SmallRentalBean smallRental = data.getSmallRental();
                    HomeBean.DataBean.StraightRentBean straightRent = data.getStraightRent();
                    // Example: a reply with 3 smallRental rows and 0 straightRent rows leaves 3
                    // items in the top list and an empty lower list. No toast appears in that
                    // case, since only one section is empty.
                    listdata_top.addAll(smallRental.getHouseList().getRows());
                    listdata_lower.addAll(straightRent.getHouseList().getRows());


                     topListViewAdapter.notifyDataSetChanged();
                     lowerListViewAdapter .notifyDataSetChanged();

                     toplist_title.setText(smallRental.getTitlt());
                     toplist_text.setText(smallRental.getDescribe());
                     toplist_look.setText(smallRental.getButName());

                     lowerlist_title.setText(straightRent.getTitlt());
                     lowerlist_text.setText(straightRent.getDescribe());
                    lowerlist_look.setText(straightRent.getButName());

                    // The no-listings toast shows only when both sections come back empty, and the
                    // titles and texts have already been set by then.
                    if(smallRental.getHouseList().getRows().size()==0&&straightRent.getHouseList().getRows().size()==0){
                        ToastUtil.showMessage(activity,"这个地区暂时没有发布房源。。");
                    }


                }else {
                    // A code other than "00000" leaves the previous rows on screen and only shows
                    // a toast.
                    Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Same guard as in onSuccess: a failure reported after onDestroy shows nothing.
                if (activity == null) return;
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String netOff) {
                if (activity == null) return;
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static activity, views and adapters; the receiver and late replies then
        // leave the gone page alone.
        activity = null;
        toplist_title = null;
        toplist_text = null;
        toplist_look = null;
        lowerlist_title = null;
        lowerlist_text = null;
        lowerlist_look = null;
        topListViewAdapter = null;
        lowerListViewAdapter = null;
    }

    @Override
    public void onClick(View v) {
        // Both section buttons open the same search screen; any other id does nothing.
        switch (v.getId()){
            case R.id.toplist_look:
                Intent startsearch = new Intent(activity, SearchActivity.class);
                startActivity(startsearch);
                break;
            case R.id.lowerlist_look:
                Intent startsearch2 = new Intent(activity, SearchActivity.class);
                startActivity(startsearch2);
                break;
                default:
                    break;
        }
    }

    /**
     * Binds listdata_top into the upper list. The item count reads that static list directly, so
     * the display matches it only because the callback notifies after each refill.
     */
    class TopListViewAdapter extends RecyclerView.Adapter<TopListViewAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_horlistview, parent, false);
            MyHolder holder = new MyHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Final so that the click listener keeps the row bound at this position; binding the
            // holder again replaces the listener.
            final HomeBean.DataBean.SmallRentalBean.HouseListBean.RowsBean rowsBean = listdata_top.get(position);

            // Loads the house picture into the item image, transformed by GlideRoundTransform with
            // 3 as its argument.
            Glide.with(activity).load(rowsBean.getHousePictureUrl())
                    .transform(new GlideRoundTransform(activity,3))
                    .into(holder.horlist_image);

            holder.horlist_title.setText(rowsBean.getTitle());
            // Example: a rent price of 1500 shows as "￥ 1500/ 月".
            holder.horlist_text.setText("￥ "+rowsBean.getRentPrice()+"/ 月");

            holder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is sent as the string extra "id", so DetailsActivity
                    // receives, for example, "42" rather than an int.
                    int id = rowsBean.getId();

                    Intent intent = new Intent(activity,DetailsActivity.class);
                    intent.putExtra("id", id+"");
                    activity.startActivity(intent);
                }
            });
            Log.e("mysize",""+listdata_top.size());
        }

        @Override
        public int getItemCount() {
            return listdata_top.size();
        }

        /**
         * Holds the three child views and the row root, which is where the click listener is set.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            TextView horlist_title;
            TextView horlist_text;
            ImageView horlist_image;
            View itemView1;

            public MyHolder( View itemView) {
                super(itemView);
                itemView1 = itemView;
                horlist_title = (TextView) itemView.findViewById(R.id.horlist_title);
                horlist_text = (TextView) itemView.findViewById(R.id.horlist_text);
                horlist_image = (ImageView) itemView.findViewById(R.id.horlist_image);
            }
        }
    }

    /**
     * Works like the top adapter but over listdata_lower, the straightRent rows; both adapters use
     * the item_horlistview layout.
     */
    class LowerListViewAdapter extends RecyclerView.Adapter<LowerListViewAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_horlistview, parent, false);
            MyHolder myHolder = new MyHolder(inflate);


            return myHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final HomeBean.DataBean.StraightRentBean.HouseListBeanX.RowsBeanX rowsBeanX = listdata_lower.get(position);

            Glide.with(activity).load(rowsBeanX.getHousePictureUrl())
                    .transform(new GlideRoundTransform(activity,3))
                    .into(holder.horlist_image);
            holder.horlist_text.setText("￥ "+rowsBeanX.getRentPrice()+"/ 月");
            holder.horlist_title.setText(rowsBeanX.getTitle());

            //点击事件
            holder.itemView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the top list, the id goes to DetailsActivity as a string extra.
                    int id = rowsBeanX.getId();
                    Intent intent = new Intent(activity,DetailsActivity.class);
                    intent.putExtra("id", id+"");
                    activity.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return listdata_lower.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            private View itemView1;
            TextView horlist_title;
            TextView horlist_text;
            ImageView horlist_image;

            public MyHolder(View itemView) {
                super(itemView);
                itemView1 = itemView;
                horlist_title = (TextView) itemView.findViewById(R.id.horlist_title);
                horlist_text = (TextView) itemView.findViewById(R.id.horlist_text);
                horlist_image = (ImageView) itemView.findViewById(R.id.horlist_image);
            }
        }
    }

    /**
     * 通过广播获取当前用户选择的城市
     * 然后 若activity不为空  进行加载网络数据的方法
     */
    public static class CityReciver extends BroadcastReceiver {

        /**
         * Reloads only while a fragment has set activity. When no city extra is sent, it loads the
         * saved city, "上海市" by default, as the home page does.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
            String city = intent.getStringExtra("city");
            // A broadcast that arrives after onDestroy, when activity is null, triggers no load.
            if (activity != null) {
                // A missing city extra falls back to the saved city, so a broadcast without extras
                // still refreshes the lists.
                if (city == null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("osType", "1");
                    map.put("cityName", App.appContext.getSharedPreferences("myCity", Context.MODE_PRIVATE).getString("city", "上海市"));
                    startNetWork_Requset(map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("osType", "1");
                    map.put("cityName", city);
                    startNetWork_Requset(map);
                }
            }

        }
    }



}
