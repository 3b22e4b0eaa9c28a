/*
 * Shows a community's details screen. onCreate inflates the layout, initView binds seven text
 * views and a back image that closes the screen, and setData fills the texts from one
 * comma-separated "data" extra. initView must run before setData, because setData writes into the
 * views it binds.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

public class DetailsRoom_CommunityActivity extends AppCompatActivity {

    private TextView community_buildtime;
    private TextView community_buildtype;
    private TextView community_greenrate;
    private TextView community_volumerate;
    private TextView community_carratio;
    private TextView community_closewhether;
    private TextView community_property_company;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__community);
        //获取视图
        initView();
        // The starting Intent must carry a "data" string extra; without one, data is null and the
        // split in setData throws.
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        //设置文字
        setData(data);

    }

    private void setData(String data) {
        // Fields go into the seven views by position, so data needs at least seven fields, and any
        // past index 6 are ignored. String.split drops trailing empty strings, so "a,b,c,d,e,f,"
        // yields only six elements and split[6] throws ArrayIndexOutOfBoundsException.
        String[] split = data.split(",");
        community_buildtime.setText(split[0]);
        community_buildtype.setText(split[1]);
        community_greenrate.setText(split[2]);
        community_volumerate.setText(split[3]);
        community_carratio.setText(split[4]);
        community_closewhether.setText(split[5]);
        community_property_company.setText(split[6]);
    }

    private void initView() {
        community_buildtime = (TextView)findViewById( R.id.community_buildtime );
        community_buildtype = (TextView)findViewById( R.id.community_buildtype );
        community_greenrate = (TextView)findViewById( R.id.community_greenrate );
        community_volumerate = (TextView)findViewById( R.id.community_volumerate );
        community_carratio = (TextView)findViewById( R.id.community_carratio );
        community_closewhether = (TextView)findViewById( R.id.community_closewhether );
        community_property_company = (TextView)findViewById( R.id.community_property_company );
        ImageView room_community_rerurn = (ImageView) findViewById( R.id.room_community_rerurn );
        room_community_rerurn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image only closes this screen; no result is set for the caller.
                finish();

            }
        } );


    }
}
