/*
 * Shows one marker at a listing's coordinates. onCreate reads the two string extras, parses them
 * into a LatLng and places the collection_red drawable at that point; the back button only
 * finishes the screen.
 */
package com.example.dzh.smalltown.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.dzh.smalltown.R;

/**
 * 房源位置：把 DetailsActivity 传来的经纬度用一个标记标在地图上。
 * "accuracy" 是经度，"dimension" 是纬度，都是字符串。
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        findViewById(R.id.map_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MapView map_view = (MapView) findViewById(R.id.map_view);
        Intent intent = getIntent();
        // LatLng takes latitude first, so dimension comes first; a missing or non-numeric extra
        // makes parseDouble throw, and onCreate fails.
        LatLng position = new LatLng(Double.parseDouble(intent.getStringExtra("dimension")),
                Double.parseDouble(intent.getStringExtra("accuracy")));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.collection_red));
        // The marker is added once, during onCreate; nothing here moves or refreshes it later.
        new ItemizedOverlay(null, map_view).addItem(new MarkerOptions().icon(icon).position(position));
    }
}
