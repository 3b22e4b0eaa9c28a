/*
 * Builds a three-column area picker. The first column is a fixed single entry, the middle one
 * lists counties fetched for the city saved in preferences, and the third lists sub-areas fetched
 * for the tapped county. Row 0 of the county and sub-area columns is a default entry, so a row in
 * those columns sits one ahead of its bean in the parallel lists. Choices go to the
 * OnSelectListener as position, id, name and level. setOnSelectListener must be called before the
 * user taps a row, because the click handlers call it directly.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Search_areaBean;
import com.example.dzh.smalltown.entity.Search_areaBean_Three;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：附近的位置
 */

public class PopupPosition extends LinearLayout {
    private TextAdapter middleAdapter;
    private TextAdapter insideAdapter;
    /**
     * Initial selected row for all three adapters; in the county and sub-area columns row 0 is the
     * default entry.
     */
    private int tEaraPosition = 0;//初始化时从第一个position开始
    List<String> data_abroad = new ArrayList<>();
    /**
     * Shown county names, with the default entry at index 0.
     */
    List<String> data_middle = new ArrayList<>();
    /**
     * County beans without the default entry, so name index i matches bean index i-1.
     */
    List<Search_areaBean.DataBean> data_middleId = new ArrayList<>();
    List<Search_areaBean_Three.DataBean> data_insideId = new ArrayList<>();
    /**
     * Shown sub-area names, with a default entry at index 0 after a successful load.
     */
    List<String> data_inside = new ArrayList<>();
    private ListView list_abroad;
    private ListView list_middle;
    private ListView list_inside;
    /**
     * Set on a county tap; the sub-area click handler reads it, so it reports the county chosen
     * most recently.
     */
    private int middleId;//区县的id
    /**
     * Name of the county last tapped, sent with level "1" or along with sub-area choices.
     */
    private String middleCity;
    private String insideCity;
    private OnSelectListener mOnSelectListener;
    public PopupPosition(Context context) {
        super(context);
        init(context);
    }

    public PopupPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupPosition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The three list views must be found before setData, which binds adapters to them.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popup_position, this, true);
        list_abroad = (ListView) findViewById(R.id.list_abroad);
        list_middle = (ListView) findViewById(R.id.list_middle);
        list_inside = (ListView) findViewById(R.id.list_inside);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        setData(context);   //调用数据的方法
    }

    //设置数据
    private void setData(final Context context) {
        // The city comes from the private "myCity" preferences, with a fixed default city when
        // none is saved.
        SharedPreferences myCity = context.getSharedPreferences("myCity", Context.MODE_PRIVATE);
        String city = myCity.getString("city","上海市");
        //区县的接口
        Map<String, String> map = new HashMap<>();
        map.put("cityName",city);
        //需要根据用户的不同城市 获取相应的商圈(地点)
        HttpFactory.createOK().post(Urls.SEARCH_AREA, map, new NetWorkCallBack<Search_areaBean>() {
            @Override
            public void onSuccess(Search_areaBean searchAreaBean) {
                String code = searchAreaBean.getCode();
                // The default entry is added even on a failure code, so the county column always
                // has at least its default row.
                data_middle.add(0,"默认");
                // Only code "00000" counts as success; any other code leaves just the default row
                // and shows no notice.
                if(code.equals("00000")){
                    List<Search_areaBean.DataBean> data = searchAreaBean.getData();
                    for(int i = 0;i<data.size();i++){
                        Search_areaBean.DataBean dataBean = data.get(i);
                        String name = dataBean.getName();
                        data_middle.add(name);
                        data_middleId.add(dataBean);
                    }
                }
                middleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(context,context.getString(R.string.network_error));
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(context,context.getString(R.string.network_error));
            }
        });
        //商圈
        data_abroad.add("商圈");
        // The first column is static: one label, no click handler.
        final TextAdapter abroadAdapter = new TextAdapter(context, data_abroad, R.color.white, R.color.white);
        abroadAdapter.setTextSize(17);
        abroadAdapter.setSelectedPositionNoNotify(tEaraPosition);
        list_abroad.setAdapter(abroadAdapter);
        //区县
        middleAdapter = new TextAdapter(context, data_middle, R.color.white, R.drawable.choose_eara_item_selector);
        middleAdapter.setTextSize(17);
        middleAdapter.setSelectedPositionNoNotify(tEaraPosition);
        list_middle.setAdapter(middleAdapter);
        middleAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows after the default map to data_middleId at position-1; for example, tapping
                // row 3 reads bean 2.
                if(position!=0){
                    //根据区县的id 获取二级商圈
                    middleId = data_middleId.get(position-1).getId();
                    middleCity = data_middle.get(position);
                    // A real county shows the sub-area column, which the default row hides.
                    list_inside.setVisibility(View.VISIBLE);
                    getDataThree(middleId,position,context);
                    // Clearing before the reply arrives, together with the notify below, blanks
                    // the sub-area column while the new county loads.
                    data_inside.clear();
                }else if(position==0){
                    //子类将自己的id和数据返回给父控件
                    list_inside.setVisibility(View.INVISIBLE);
                    // The default row reports "默认" for id, city and level, with position 0.
                    mOnSelectListener.getValue(position,"默认","默认","默认");
                }
                data_inside.clear();
                insideAdapter.notifyDataSetChanged();
            }
        });

        //二级商圈
        insideAdapter = new TextAdapter(context, data_inside, R.color.white, R.drawable.choose_eara_item_selector);
        insideAdapter.setTextSize(15);
        insideAdapter.setSelectedPositionNoNotify(tEaraPosition);
        list_inside.setAdapter(insideAdapter);

    }

    //获取第三级数据
    private void getDataThree(final int id, final int position, final Context context) {
        data_inside.clear();
        Map<String, String> map = new HashMap<>();
        map.put("countyId", id + "");
        //根据区县的ID 来获取商圈数据
        HttpFactory.createOK().post(Urls.SEARCH_AREA_THREE, map, new NetWorkCallBack<Search_areaBean_Three>() {
            @Override
            public void onSuccess(Search_areaBean_Three searchAreaBeanThree) {
                // Cleared again when the reply arrives, so only this reply's names are shown even
                // if replies overlap.
                data_inside.clear();
                if (searchAreaBeanThree.getCode().equals("00000")) {
                    List<Search_areaBean_Three.DataBean> data = searchAreaBeanThree.getData();
                    // The default entry is added only on a success code; a failure code shows a
                    // notice instead.
                    data_inside.add(0,"默认");
                    for (int i = 0; i < data.size(); i++) {
                        Search_areaBean_Three.DataBean dataBean = data.get(i);
                        String name = dataBean.getName();
                        int areaId = dataBean.getId();
                        Log.e("id1",""+areaId);
                        data_inside.add(name);
                        //将商圈数据添加到集合
                        data_insideId.add(dataBean);
                    }
                    // An empty result still shows the default row, plus a notice that there is no
                    // data.
                    if(data.size()==0){
                        ToastUtil.showMessage(context,"没有数据啦！");
                    }
                    insideAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showMessage(context,context.getString(R.string.network_error));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(context,context.getString(R.string.network_error));
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(context,context.getString(R.string.network_error));
            }
        });
        insideAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The default sub-area row reports the county itself: its id, its name and level
                // "1".
                if(position==0){
                    mOnSelectListener.getValue(position,middleId+"",middleCity,"1");
                }else{
                    // Row names come from the list shown at tap time, with index 0 being the
                    // default entry.
                    insideCity = data_inside.get(position);
                    // The reply reports the name of the row tapped for it, not of a later tap.
                    final String tappedCity = insideCity;
                    //根据区县重新查询二级商圈，返回所点商圈的id和名字
                    Map<String, String> map = new HashMap<>();
                    // The click re-fetches the county's sub-areas to get the tapped row's id,
                    // rather than reading the beans already stored.
                    map.put("countyId", middleId + "");
                    //根据id获取集合 点击获得对应position点的数据
                    HttpFactory.createOK().post(Urls.SEARCH_AREA_THREE, map, new NetWorkCallBack<Search_areaBean_Three>() {
                        @Override
                        public void onSuccess(Search_areaBean_Three searchAreaBeanThree) {
                            List<Search_areaBean_Three.DataBean> data = searchAreaBeanThree.getData();
                            // A failure code, or fewer items than the clicked row implies, reports
                            // no selection.
                            if (!searchAreaBeanThree.getCode().equals("00000") || data.size() < position) {
                                ToastUtil.showMessage(context,context.getString(R.string.network_error));
                                return;
                            }
                            // The check above ensures size >= position, so index position-1
                            // exists; for example, row 2 reads data index 1.
                            Search_areaBean_Three.DataBean dataBean = data.get(position-1);
                            int areaId = dataBean.getId();
                            //将商圈id 返回给上一级
                            mOnSelectListener.getValue(position,areaId+"",tappedCity,"2");
                        }

                        // Failures report no selection, only the network notice.
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ToastUtil.showMessage(context,context.getString(R.string.network_error));
                        }

                        @Override
                        public void onFail(String netOff) {
                            ToastUtil.showMessage(context,context.getString(R.string.network_error));
                        }
                    });

                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * level is "1" for a county choice, "2" for a sub-area choice, and "默认" when the county
     * default row is tapped.
     */
    public interface OnSelectListener {
        /**
         * position carries the clicked row position; areaId carries an id or "默认" depending on
         * level.
         */
        void getValue(int position, String areaId,String city,String level);
    }
}
