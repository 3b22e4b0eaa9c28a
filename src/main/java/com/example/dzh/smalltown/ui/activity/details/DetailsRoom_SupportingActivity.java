/*
 * Lists a room's furnishings and facilities as icon-and-name rows. onCreate binds the ListView,
 * adds a header whose close image ends the screen, fills two lookup tables (id to name, name to
 * drawable), turns the comma-separated "data" extra of ids into name and icon lists, and hands
 * them to an inner adapter. The calls run in that order because setData reads the tables
 * initMapData fills, and the adapter reads the lists setData builds.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailsRoom_SupportingActivity extends AppCompatActivity {

    private ListView listview_details_supporting;
    /**
     * Maps a configuration id string such as "100" to its display name; initMapData fills it once.
     */
    Map<String, String> mapConfigure = new HashMap<String, String>(  );
    Map<String, Integer> mapConfigure_image = new HashMap<String, Integer>(  );
    /**
     * Name to drawable for the ids actually present. It is keyed by name, so repeating an id in
     * data yields one row, not two.
     */
    Map<String,Integer> mapData = new HashMap<String, Integer>(  );
    /**
     * listString and listInteger are parallel: index i of each holds the name and icon of row i.
     */
    List<String> listString = new ArrayList<String>(  );
    List<Integer> listInteger = new ArrayList<Integer>(  );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__supporting);
        initView();
        View view = LayoutInflater.from( this ).inflate( R.layout.room_derails_item_head, null );
        //找到头部关闭
        ImageView viewById = (ImageView)view.findViewById( R.id.room_derailshead_close );
        viewById.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        } );
        // The header is added before setAdapter runs, as older ListView versions require. The
        // ListView then offsets positions so that the adapter's position 0 is the first item under
        // the header.
        listview_details_supporting.addHeaderView( view );
        initMapData();
        setData();
        //设置适配器
        setAdapter();
    }

    private void initMapData() {
        // Ids map to names and names to drawables in two steps, so the image table is keyed by the
        // text shown, not by the id.
        mapConfigure.put( "100","衣柜" );
        mapConfigure_image.put( "衣柜",R.drawable.s100 );
        mapConfigure.put( "101","电视" );
        mapConfigure_image.put( "电视",R.drawable.s101 );
        mapConfigure.put( "102","冰箱" );
        mapConfigure_image.put( "冰箱",R.drawable.lcebox);
        mapConfigure.put( "103","洗衣机" );
        mapConfigure_image.put( "洗衣机",R.drawable.washingmachine);
        mapConfigure.put( "104","空调" );
        mapConfigure_image.put( "空调",R.drawable.airconditioning );
        mapConfigure.put( "105","热水器" );
        mapConfigure_image.put( "热水器",R.drawable.s105 );
        mapConfigure.put( "106","暖气" );
        mapConfigure_image.put( "暖气",R.drawable.s106 );
        mapConfigure.put( "107","天然气" );
        mapConfigure_image.put( "天然气",R.drawable.s107 );
        mapConfigure.put( "108","宽带" );
        mapConfigure_image.put( "宽带",R.drawable.s108 );
        mapConfigure.put( "109","Wi-Fi" );
        mapConfigure_image.put( "Wi-Fi",R.drawable.wifi );
        mapConfigure.put( "110","微波炉" );
        mapConfigure_image.put( "微波炉",R.drawable.s110 );
        mapConfigure.put( "111","电烤箱" );
        mapConfigure_image.put( "电烤箱",R.drawable.s111 );
        mapConfigure.put( "112","沙发" );
        mapConfigure_image.put( "沙发",R.drawable.sofa );
        mapConfigure.put( "113","阳台" );
        mapConfigure_image.put( "阳台",R.drawable.s113 );
        mapConfigure.put( "114","飘窗" );
        mapConfigure_image.put( "飘窗",R.drawable.s114 );
        mapConfigure.put( "115","燃气灶" );
        mapConfigure_image.put( "燃气灶",R.drawable.s115 );
        mapConfigure.put( "116","油烟机" );
        mapConfigure_image.put( "油烟机",R.drawable.s116 );
        mapConfigure.put( "117","电磁炉" );
        mapConfigure_image.put( "电磁炉",R.drawable.s117 );
        mapConfigure.put( "118","单人床" );
        mapConfigure_image.put( "单人床",R.drawable.bed );
        mapConfigure.put( "119","双人床" );
        mapConfigure_image.put( "双人床",R.drawable.s124 );
        mapConfigure.put( "120","鞋柜" );
        mapConfigure_image.put( "鞋柜",R.drawable.s120 );
        mapConfigure.put( "121","梳妆台" );
        mapConfigure_image.put( "梳妆台",R.drawable.s121 );
        mapConfigure.put( "122","床头柜" );
        mapConfigure_image.put( "床头柜",R.drawable.s122 );
        mapConfigure.put( "123","椅子" );
        mapConfigure_image.put( "椅子",R.drawable.s123 );
        mapConfigure.put( "124","床垫" );
        mapConfigure_image.put( "床垫",R.drawable.s124);
        mapConfigure.put( "125","路由器" );
        mapConfigure_image.put( "路由器",R.drawable.router);
        mapConfigure.put( "126","茶几" );
        mapConfigure_image.put( "茶几",R.drawable.table);
        mapConfigure.put( "127","桌子" );
        mapConfigure_image.put( "桌子",R.drawable.s126);
    }

    private void setData() {
        //获取数据
        Intent intent = getIntent();
        // Requires a non-null "data" extra; without one, the split below throws.
        String data = intent.getStringExtra( "data" );
        // Each entry is a configuration id from 100 to 127; an unknown id (or the one empty entry
        // of an empty string) has no name and gets no row.
        String[] configurations = data.split(",");
        for (int i = 0; i < configurations.length; i++) {
            //根据配置id拿到对应的名称
            String tem = configurations[i];
            //拿到名称
            String value = mapConfigure.get( tem );
            if (value == null) continue;
            //拿到相对应的图片
            Integer image_res = mapConfigure_image.get( value );
            // put overwrites a repeated name, so "100,100,101" leaves two entries.
            mapData.put( value,image_res );
        }
        // Rows follow HashMap iteration order, not the order of ids in data, and the two may
        // differ.
        Set<Map.Entry<String, Integer>> entrySet = mapData.entrySet();

        //处理数据
        for (Map.Entry<String,Integer> tempEntry : entrySet) {
            String name = tempEntry.getKey();
            listString.add(name);
            Integer image = tempEntry.getValue();
            listInteger.add( image );
        }
    }

    private void initView() {
        listview_details_supporting = (ListView)findViewById( R.id.listview_details_supporting );
    }
    private void setAdapter() {
        //设置适配器
        MyAdapter myAdapter = new MyAdapter();
        listview_details_supporting.setAdapter( myAdapter );
    }
    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // After setData, mapData.size() equals the length of both lists, so every position
            // asked for has a name and an icon.
            return  mapData.size();
        }

        @Override
        public Object getItem(int position) {
            // Item and id are just the position; nothing in this screen looks items up through
            // them.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from( DetailsRoom_SupportingActivity.this ).inflate( R.layout.room_derails_listitem, null );
            TextView details_listitem_text = (TextView)view.findViewById( R.id.details_listitem_text );
            ImageView details_listitem_icon = (ImageView)view.findViewById( R.id.details_listitem_icon );
            details_listitem_text.setText( listString.get( position ) );
            // The icon is a drawable resource id from initMapData. It is never null for a stored
            // row, because each name in mapConfigure has an entry in mapConfigure_image.
            details_listitem_icon.setImageResource( listInteger.get( position ) );
            return view;
        }
    }
}
