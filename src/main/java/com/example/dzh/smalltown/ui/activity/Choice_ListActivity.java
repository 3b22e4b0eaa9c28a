/*
 * Shows a list of provinces, cities or counties loaded from the server and hands the tapped entry
 * back to the caller. The int extra "sign" picks the level: 1 loads provinces, 2 loads the cities
 * of the "province" extra, and 3 loads the counties of the "city" extra. onCreate sends the
 * request and then attaches MyAdapter. The response callback refills the shared listData and
 * notifies the adapter. A tap writes the chosen value into the launching intent and finishes with
 * result 200, 300 or 400 for levels 1, 2 and 3.
 */
package com.example.dzh.smalltown.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.CityListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Choice_ListActivity extends AppCompatActivity {

    private ListView list_choice;
    /**
     * The launching intent, reused as the result intent, so its extras go back to the caller along
     * with the chosen value.
     */
    private Intent intent;
    /**
     * Level chosen by the caller; it defaults to 0 when the extra is absent, and then no request
     * is sent and the list stays empty.
     */
    private int sign;
    /**
     * Rows shared by MyAdapter, the click listener and the response callback.
     */
    private List<CityListBean.DataBean> listData =new ArrayList<>();
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice__list);
        initView();
        intent = getIntent();
        sign = intent.getIntExtra("sign", 0);
        if(sign==1){
          request(1);
        }else if(sign==2){
            request(2);
        }else if(sign==3){
            request(3);
        }
        setAdapter();
        setListener();
    }

    private void setListener() {
        list_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listData directly, the same way MyAdapter.getItem does.
                CityListBean.DataBean dataBean = listData.get(i);
                if(sign==1){
                    intent.putExtra("province",dataBean.getProvinceName());
                    setResult(200,intent);
                    finish();
                }else if(sign==2){
                    intent.putExtra("city",dataBean.getCityName());
                    setResult(300,intent);
                    finish();
                }else if(sign==3){
                    intent.putExtra("county",dataBean.getName());
                    // The id is sent as a string by appending "", so id 12 becomes "12".
                    intent.putExtra("countyId",dataBean.getId()+"");
                    setResult(400,intent);
                    finish();
                }
            }
        });
    }

    private void request(int sign) {
        // url stays empty only for a sign outside 1..3, and onCreate calls this only with 1, 2 or
        // 3.
        String url = "";
        Map<String, String> map = new HashMap<>();
        if(sign==1){
            url=Urls.GET_PROVINCELIST;
        }else if(sign==2){
            // The city and county queries take their parent name from extras the caller put on the
            // launching intent.
            String province = intent.getStringExtra("province");
            url=Urls.GET_CITYLIST;
            map.put("provinceName",province);
        }else if(sign==3){
            String city = intent.getStringExtra("city");
            url=Urls.GET_COUNTYLIST;
            map.put("cityName",city);
        }
        HttpFactory.createOK().post(url,map,new NetWorkCallBack<CityListBean>(){
            @Override
            public void onSuccess(CityListBean cityListBean) {
                String code = cityListBean.getCode();
                // Only response code "00000" replaces the rows; any other code keeps the current
                // rows and shows a toast.
                if(code.equals("00000")){
                    // The list is cleared before adding, so a repeated response does not duplicate
                    // rows.
                    listData.clear();
                    List<CityListBean.DataBean> data = cityListBean.getData();
                    listData.addAll(data);
                    myAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showMessage(Choice_ListActivity.this,"请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(Choice_ListActivity.this,"网络异常");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage(Choice_ListActivity.this,"网络异常");
            }


        });
    }

    private void setAdapter() {
        myAdapter = new MyAdapter();
        list_choice.setAdapter(myAdapter);
    }

    private void initView() {
        list_choice = (ListView) findViewById(R.id.list_choice);
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = LayoutInflater.from(Choice_ListActivity.this).inflate(R.layout.item_choicelist,null);
            TextView choicelist_text = (TextView) inflate.findViewById(R.id.choicelist_text);
            CityListBean.DataBean dataBean = listData.get(i);
            // Which field is shown depends on sign, and it matches the field that the click
            // listener returns for that level.
            if(sign==1){
                choicelist_text.setText(dataBean.getProvinceName());
            }else if(sign==2){
                choicelist_text.setText(dataBean.getCityName());
            }else if(sign==3){
                choicelist_text.setText(dataBean.getName());
            }
            return inflate;
        }
    }
}
