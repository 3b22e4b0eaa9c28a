/*
 * Shows one room's information screen from a single comma-separated "data" extra. onCreate binds
 * nine text views and a back image, then setData puts each field into its view by position. The
 * activity itself is the click listener, and its onClick closes the screen when the back image is
 * tapped. initView must run before setData, since setData writes into the fields it binds.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

public class DetailsRoom_MessagerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView room_information_type;
    private TextView room_information_size;
    private TextView room_information_orientation;
    private TextView room_information_floor;
    private TextView room_information_renovation;
    private TextView room_information_heating;
    private TextView room_information_elevator;
    private TextView room_information_car;
    private TextView room_information_smallcord;
    private ImageView room_messager_return;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__messager);
        //获取视图
        initView();
        Intent intent = getIntent();
        // A missing "data" extra leaves data null, which makes the split in setData throw.
        String data = intent.getStringExtra("data");
        //设置文字
        setData(data);
    }

    private void setData(String data) {
        // Nine fields, indices 0 to 8, are required: fewer throw ArrayIndexOutOfBoundsException,
        // and extra ones are ignored. Because split drops trailing empty strings, input ending in
        // blank fields counts as short; "x,,,,,,,," splits to just one element.
        String[] split = data.split(",");
        room_information_type.setText(split[0]);
        room_information_size.setText(split[1]);
        room_information_orientation.setText(split[2]);
        room_information_floor.setText(split[3]);
        room_information_renovation.setText(split[4]);
        room_information_heating.setText(split[5]);
        room_information_elevator.setText(split[6]);
        room_information_car.setText(split[7]);
        room_information_smallcord.setText(split[8]);
    }

    private void initView() {
        this.room_information_type= (TextView)findViewById(R.id.room_information_type);
        this.room_information_size= (TextView)findViewById(R.id.room_information_size);
        this.room_information_orientation= (TextView)findViewById(R.id.room_information_orientation);
        this.room_information_floor= (TextView)findViewById(R.id.room_information_floor);
        this.room_information_renovation= (TextView)findViewById(R.id.room_information_renovation);
        this.room_information_heating= (TextView)findViewById(R.id.room_information_heating);
        this.room_information_elevator= (TextView)findViewById(R.id.room_information_elevator);
        this.room_information_car= (TextView)findViewById(R.id.room_information_car);
        this.room_information_smallcord= (TextView)findViewById(R.id.room_information_smallcord);
        this.room_messager_return= (ImageView)findViewById(R.id.room_messager_return);
        // Registering this activity sends the tap to onClick below, which matches it by view id.
        this.room_messager_return.setOnClickListener( this );

    }

    @Override
    public void onClick(View v) {
        // Only the return image is registered, so any other id falls through the switch and does
        // nothing.
        switch (v.getId()){
            case R.id.room_messager_return:
                finish();
                break;

        }

    }
}
