/*
 * Shows a city picker: a sticky-index list of cities fetched from the server, topped by a
 * one-entry "当前城市" header holding the city passed in the "city" extra. onCreate reads the location
 * flag from the "city" preferences. That flag decides both whether a location-settings dialog
 * opens and whether the header entry gets the " (默认)" label. onCreate then requests the city list,
 * and the network callback builds both adapters. Tapping any row, header or list, puts the plain
 * city name into the launching intent as "myCity", returns it with result code 200 and closes the
 * screen.
 */
package com.example.dzh.smalltown.ui.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ittiger.indexlist.IndexStickyView;
import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Choice_City;
import com.example.dzh.smalltown.entity.CityEntity;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.CommomDialog;
import com.example.dzh.smalltown.view.IndexStickyViewDecoration;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends AppCompatActivity implements OnItemClickListener<CityEntity>, OnItemLongClickListener<CityEntity>{

    /**
     * Copied from the "city" preferences in onCreate. True opens the settings dialog and adds "
     * (默认)" to the header entry; false, which is also the default when the key is absent, leaves
     * the name bare.
     */
    private boolean location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  通过SharedPreferences获取定位当前城市得值
        SharedPreferences sp = getSharedPreferences("city", Context.MODE_PRIVATE);
        location = sp.getBoolean("location", false);
        if (location) {
            showPopup();
        }
        // Assigned here because the adapters inflate their rows with mContext, and those adapters
        // are only built later in the network callback, after onCreate has returned.
        mContext = this;
        setContentView(R.layout.activity_city);
        // The launching intent is kept and later reused as the result intent, so the caller gets
        // back its own extras plus "myCity".
        intent = getIntent();
        // City named by the caller; initLocationCitys wraps it as the header's only entry.
        city = intent.getStringExtra("city");
        initView();
        initData();

        city_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Holds getIntent() from onCreate; onItemClick adds "myCity" to this same object and passes it
     * to setResult.
     */
    private Intent intent;

    @Override
    public void onItemClick(View sectionHeaderView, int position, CityEntity item) {
        // Header items and list items both come here. A tapped header item returns its city
        // without the " (默认)" suffix that the flag adds to its label.
        ToastUtil.showMessage(this,"以选择当前城市为"+item.getCityName());
        intent.putExtra("myCity",item.getCityName().replace(" (默认)", ""));
        // The caller has to test for result code 200, which differs from Activity.RESULT_OK (-1).
        setResult(200,intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position, CityEntity content) {

    }

    /**
     * 显示无法获得定位
     */
    private void showPopup() {
        final CommomDialog dialog = new CommomDialog(this,
                R.style.dialog, "请检查网络或定位是否开启", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only the confirm button opens the system location source settings. Either choice
                // only affects the dialog; the city list is requested regardless.
                if (confirm) {
                    ToastUtil.showMessage(CityActivity.this,"设置");
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showMessage(CityActivity.this,"知道了");
                }
            }
        });
        dialog.setPositiveButton("设置");
        dialog.setNegativeButton("知道了");
        dialog.show();
    }

    private ImageView city_return;
    private IndexStickyView indexStickyView;
    private String city;
    private void initView() {
        indexStickyView = (IndexStickyView) findViewById(R.id.indexStickyView);
        city_return = (ImageView) findViewById(R.id.city_return);
    }

    private void initData() {
        // Posts with no parameters. The list view stays empty until a response with code "00000"
        // arrives; on a server error or network failure only a toast is shown.
        HttpFactory.createOK().post(Urls.CHOICE_CITY, null, new NetWorkCallBack<Choice_City>() {
            @Override
            public void onSuccess(Choice_City choice_city) {
                String code = choice_city.getCode();
                if(code.equals("00000")){

                    List<Choice_City.DataBean> data = choice_city.getData();
                    // Appends one CityEntity per server entry, carrying only its name, to the list
                    // field that the adapter is built on.
                    for (int i = 0;i < data.size();i++){
                        Choice_City.DataBean dataBean = data.get(i);
                        String cityName = dataBean.getCityName();
                        CityEntity entity = new CityEntity(cityName);
                        Log.e("city",cityName);
                        list.add(entity);
                    }

                    // setAdapter creates a new adapter over the filled list, and
                    // notifyDataSetChanged is then called on that new adapter.
                    setAdapter(list);
                    mAdapter.notifyDataSetChanged();

                }else {
                    ToastUtil.showMessage(CityActivity.this,"服务器异常");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(CityActivity.this,getString(R.string.network_error));
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(CityActivity.this,getString(R.string.network_error));
            }
        });
    }

    /**
     * Filled only by initData's success callback and handed to CityAdapter. Since initData runs
     * once per onCreate, entries are not added twice.
     */
    List<CityEntity> list = new ArrayList<>();
    /**
     * Each call adds another item decoration and another header adapter to indexStickyView, so it
     * is meant to run once. Both adapters report to this activity, so clicks on list rows and on
     * the header reach the same onItemClick.
     */
    private void setAdapter(List<CityEntity> list) {
        indexStickyView.addItemDecoration(new IndexStickyViewDecoration(this));
        mAdapter = new CityAdapter(list);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        indexStickyView.setAdapter(mAdapter);
        //index头部都"定位城市"
        IndexHeaderFooterAdapter<CityEntity> locationCityHeaderAdapter = new IndexHeaderFooterAdapter<CityEntity>("定", "当前城市", initLocationCitys()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View itemView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new CityViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, CityEntity itemData) {
                CityViewHolder viewHolder = (CityViewHolder) holder;
                viewHolder.mTextView.setText(itemData.getCityName());
            }
        };
        locationCityHeaderAdapter.setOnItemClickListener(this);
        locationCityHeaderAdapter.setOnItemLongClickListener(this);
        indexStickyView.addIndexHeaderAdapter(locationCityHeaderAdapter);

    }

    /**
     * Builds the header's one-element list. For example, city "北京" with location true gives "北京
     * (默认)", which onItemClick shortens back to "北京"; with location false the entry is just "北京".
     */
    List<CityEntity> initLocationCitys() {
        List<CityEntity> cityEntities = new ArrayList<>();
        if(!location){
            cityEntities.add(new CityEntity(city));
        }else {
            cityEntities.add(new CityEntity(city+" (默认)"));
        }

        return cityEntities;
    }

    /**
     * Holds the tv_index text from indexsticky_item_index for the index rows that CityAdapter
     * draws.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public IndexViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Used for both list rows and header rows. Casting the whole item view to TextView works
     * because android.R.layout.simple_list_item_1 has a TextView as its root.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
        }
    }

    private Context mContext;

    /**
     * Created in setAdapter; it stays null until the first successful city response.
     */
    CityAdapter mAdapter;
    private class CityAdapter extends IndexStickyViewAdapter<CityEntity> {

        public CityAdapter(List<CityEntity> originalList) {
            super(originalList);
        }
        @Override
        public RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.indexsticky_item_index, parent, false);
            return new IndexViewHolder(itemView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new CityViewHolder(itemView);
        }

        @Override
        public void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexName) {
            IndexViewHolder viewHolder = (IndexViewHolder) holder;
            viewHolder.mTextView.setText(indexName);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, CityEntity itemData) {
            CityViewHolder viewHolder = (CityViewHolder) holder;
            viewHolder.mTextView.setText(itemData.getCityName());
        }

    }
}
