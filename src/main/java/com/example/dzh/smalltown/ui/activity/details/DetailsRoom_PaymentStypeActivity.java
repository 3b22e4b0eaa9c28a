/*
 * Shows which payment plans a room offers and what they cost. onCreate binds four plan rows
 * (monthly, quarterly, half-yearly, yearly) and their text views, reads a "paytype" code list and
 * five price extras, then makes each row whose code appears in paytype visible and fills it with
 * its own price and the shared pledge. The back image closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.zhy.autolayout.AutoLinearLayout;

public class DetailsRoom_PaymentStypeActivity extends AppCompatActivity {

    private TextView month_Price;


    private TextView month_pledge;
    private TextView quarterly_Price;
    private TextView quearterly_pledge;
    private TextView year_Price;
    private TextView year_pledge;
    private AutoLinearLayout room_month;
    private AutoLinearLayout room_quarterly;
    private AutoLinearLayout room_halfyear;
    private AutoLinearLayout room_year;
    private TextView halfyear_pledge;
    private TextView halfyear_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__payment_stype);
        initView();
        Intent intent = getIntent();
        // paytype must be non-null, since it is split right away; codes 1 to 4 select the monthly,
        // quarterly, half-yearly and yearly rows.
        String paytype = intent.getStringExtra("paytype");
        String[] types = paytype.split(",");

        String rentPrice = intent.getStringExtra("rentPrice");
        String pledgePrice = intent.getStringExtra("pledgePrice");
        String quarterlyPrice = intent.getStringExtra("quarterlyPrice");
        String halfYearPrice = intent.getStringExtra("halfYearPrice");
        String yearPrice = intent.getStringExtra("yearPrice");

        // split returns an empty array only when paytype is nothing but commas, such as ",,". An
        // empty string gives one empty element, so it takes the else branch, where no code matches
        // and no row is made visible.
        if(types.length==0){
           room_month.setVisibility( View.GONE );
           room_quarterly.setVisibility( View.GONE );
           room_halfyear.setVisibility( View.GONE );
           room_year.setVisibility( View.GONE );
        }else{

            // Codes are found by substring search on the whole paytype string, not on the split
            // parts, so "1,4" shows the monthly and yearly rows. Rows whose code is absent keep
            // whatever visibility the layout gives them.
            if(paytype.contains("1")){
                room_month.setVisibility( View.VISIBLE );
                // Monthly shows rentPrice while quarterly shows quarterlyPrice; every option
                // shares the same pledgePrice.
                month_Price.setText(rentPrice);
                month_pledge.setText(pledgePrice);
            }
            if(paytype.contains("2")){
                room_quarterly.setVisibility( View.VISIBLE );
                quarterly_Price.setText(quarterlyPrice);
                quearterly_pledge.setText(pledgePrice);
            }
            if(paytype.contains("3")){
                room_halfyear.setVisibility( View.VISIBLE );
                // The half-year row uses its own pair of views, bound at the end of initView.
                halfyear_money.setText(halfYearPrice);
                halfyear_pledge.setText(pledgePrice);
            }
            if(paytype.contains("4")){
                room_year.setVisibility( View.VISIBLE );
                year_Price.setText(yearPrice);
                year_pledge.setText(pledgePrice);
            }
        }
    }

    private void initView() {
        month_Price = (TextView)findViewById( R.id.month_Price );
        month_pledge = (TextView)findViewById( R.id.month_pledge );
        quarterly_Price = (TextView)findViewById( R.id.quarterly_Price );
        quearterly_pledge = (TextView)findViewById( R.id.quearterly_pledge );
        year_Price = (TextView)findViewById( R.id.year_Price );
        year_pledge = (TextView)findViewById( R.id.year_pledge );
        ImageView room_paytype_return = (ImageView) findViewById( R.id.room_paytype_return );
        room_paytype_return.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        } );
        // The row containers are AutoLinearLayout views from the autolayout library, cast here so
        // onCreate can toggle their visibility.
        room_month = (AutoLinearLayout)findViewById( R.id.room_month );
        room_quarterly = (AutoLinearLayout)findViewById( R.id.room_quarterly );
        room_halfyear = (AutoLinearLayout)findViewById( R.id.room_halfyear );
        room_year = (AutoLinearLayout)findViewById( R.id.room_year );

        halfyear_pledge = (TextView)findViewById( R.id.halfyear_pledge );
        halfyear_money = (TextView)findViewById( R.id.halfyear_money );
    }
}
