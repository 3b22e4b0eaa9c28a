/*
 * A filter panel that inflates the popup_screen layout and sorts its checkboxes into five groups:
 * direction, characteristic, heating, elevator and brand. Each checkbox has a change listener that
 * adds or removes its entry in that group's map, so the five maps always hold the current
 * selection. The confirm button joins each map's values with commas and passes the five strings to
 * the registered OnSelectListener. The reset button unchecks every box, and the same listeners
 * then empty the maps. setOnSelectListener must be called before confirm is pressed, because the
 * click handler calls the listener directly.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.dzh.smalltown.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 筛选面板：勾选条件后点击确定，通过 OnSelectListener 回传以逗号分隔的选项
 */

public class PopupScreen extends LinearLayout {
    /**
     * Direction group: when checked, each box's label text becomes both the key and the value in
     * map_direction.
     */
    CheckBox screen_direction_south;
    CheckBox screen_direction_north;
    CheckBox screen_direction_east;
    CheckBox screen_direction_west;
    CheckBox screen_direction_north_and_south;

    /**
     * Characteristic group; works the same way as direction, with its entries kept in
     * map_characteristic.
     */
    CheckBox characteristic_metro;
    CheckBox characteristic_hospital;
    CheckBox characteristic_hardcover;
    CheckBox characteristic_house;

    /**
     * Heating group; a checked box stores its label text in map_heating.
     */
    CheckBox heating_collective;
    CheckBox heating_own;
    CheckBox heating_nothing;
    CheckBox heating_floorheating;

    /**
     * Elevator group: the key is the label, but the value sent out is a code ("1" for
     * elevator_yes, "0" for elevator_nothing), not the text.
     */
    CheckBox elevator_yes;
    CheckBox elevator_nothing;

    /**
     * Brand group: like elevator, the value is a code ("0" for brand_small, "1" for brand_owner)
     * keyed by the label.
     */
    CheckBox brand_small;
    CheckBox brand_owner;

    Button sceeen_reset;
    Button sceeen_detrmine;

    /**
     * Keys are checkbox label texts, so two boxes in one group with the same text would share one
     * entry. HashMap iteration order is not defined, so the joined string need not follow the
     * on-screen order.
     */
    Map<String,String> map_direction=new HashMap();
    Map<String,String> map_characteristic=new HashMap();
    Map<String,String> map_heating=new HashMap();
    Map<String,String> map_elevator=new HashMap();
    Map<String,String> map_brand=new HashMap();

    /**
     * Receives the five joined strings on confirm; it stays null until setOnSelectListener is
     * called.
     */
    private OnSelectListener mOnSelectListener;

    /**
     * All three constructors call init, so the panel is fully wired whether it is built in code or
     * inflated from XML.
     */
    public PopupScreen(Context context) {
        super(context);
        init(context);
    }

    public PopupScreen(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupScreen(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here: the layout must be inflated before findViewById can find the children,
     * and the fields must be assigned before setLinstener uses them.
     */
    private void init(final Context context) {

        LayoutInflater inflater=(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // attachToRoot is true, so the layout's children are added directly under this
        // LinearLayout rather than returned as a separate tree.
        inflater.inflate(R.layout.popup_screen,this,true);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));

        // findViewById returns null for an id that is not in popup_screen, and the listener setup
        // below would then fail on that field.
        screen_direction_south= (CheckBox) findViewById(R.id.screen_direction_south);
        screen_direction_north= (CheckBox) findViewById(R.id.screen_direction_north);
        screen_direction_east= (CheckBox) findViewById(R.id.screen_direction_east);
        screen_direction_west= (CheckBox) findViewById(R.id.screen_direction_west);
        screen_direction_north_and_south= (CheckBox) findViewById(R.id.screen_direction_north_and_south);

        characteristic_metro = (CheckBox) findViewById(R.id.characteristic_metro);
        characteristic_hospital = (CheckBox) findViewById(R.id.characteristic_hospital);
        characteristic_hardcover = (CheckBox) findViewById(R.id.characteristic_hardcover);
        characteristic_house = (CheckBox) findViewById(R.id.characteristic_house);

        heating_collective = (CheckBox) findViewById(R.id.heating_collective);
        heating_own = (CheckBox) findViewById(R.id.heating_own);
        heating_nothing = (CheckBox) findViewById(R.id.heating_nothing);
        heating_floorheating = (CheckBox) findViewById(R.id.heating_floorheating);

        elevator_yes= (CheckBox) findViewById(R.id.elevator_yes);
        elevator_nothing= (CheckBox) findViewById(R.id.elevator_nothing);

        brand_small= (CheckBox) findViewById(R.id.brand_small);
        brand_owner= (CheckBox) findViewById(R.id.brand_owner);

        sceeen_reset= (Button) findViewById(R.id.sceeen_reset);
        sceeen_detrmine= (Button) findViewById(R.id.sceeen_detrmine);


        // Attaches the change listeners that keep the five maps in step with the checkboxes; both
        // button handlers below rely on those maps.
        setLinstener();

        // Unchecking a box that is checked fires its change listener, which removes its map entry,
        // so all maps end up empty without clearing them here. Boxes already unchecked fire
        // nothing and have no entry.
        sceeen_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                screen_direction_south.setChecked(false);
                screen_direction_north.setChecked(false);
                screen_direction_east.setChecked(false);
                screen_direction_west.setChecked(false);
                screen_direction_north_and_south.setChecked(false);

                characteristic_metro.setChecked(false);
                characteristic_hospital.setChecked(false);
                characteristic_hardcover.setChecked(false);
                characteristic_house.setChecked(false);

                heating_collective.setChecked(false);
                heating_own.setChecked(false);
                heating_nothing.setChecked(false);
                heating_floorheating.setChecked(false);

                elevator_yes.setChecked(false);
                elevator_nothing.setChecked(false);

                brand_small.setChecked(false);
                brand_owner.setChecked(false);

            }
        });

        // Builds one comma-separated string per group from the map values and hands all five to
        // the listener. The panel is not hidden or reset by this handler.
        sceeen_detrmine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // One buffer per group, created fresh on each click, so an earlier confirm leaves
                // nothing behind.
                StringBuffer sb_direction = new StringBuffer();
                StringBuffer sb_characteristic = new StringBuffer();
                StringBuffer sb_heating = new StringBuffer();
                StringBuffer sb_elevator = new StringBuffer();
                StringBuffer sb_brand = new StringBuffer();
                // Each value is followed by a comma. For example, two checked direction boxes
                // labelled A and B give "A,B," or "B,A,", depending on HashMap order.
                for (Map.Entry<String, String> entry : map_direction.entrySet()) {
                    sb_direction.append(entry.getValue() + ",");
                }
                for (Map.Entry<String, String> entry : map_characteristic.entrySet()) {
                    sb_characteristic.append(entry.getValue() + ",");
                }
                for (Map.Entry<String, String> entry : map_heating.entrySet()) {
                    sb_heating.append(entry.getValue() + ",");
                }
                // If both elevator boxes are checked, both codes are emitted ("1,0," or "0,1,"),
                // because the group does not enforce a single choice.
                for (Map.Entry<String, String> entry : map_elevator.entrySet()) {
                    sb_elevator.append(entry.getValue() + ",");
                }
                for (Map.Entry<String, String> entry : map_brand.entrySet()) {
                    sb_brand.append(entry.getValue() + ",");
                }
                // Drops the single trailing comma: "A,B," has length 4, so delete(3, 4) leaves
                // "A,B". With no selection the buffer stays empty, and appending "" keeps it that
                // way, so the group is reported as "".
                if (sb_direction.length() > 0) {
                    sb_direction.delete(sb_direction.length() - 1, sb_direction.length());
                }else{
                    sb_direction.append("");
                }
                if (sb_characteristic.length() > 0) {
                    sb_characteristic.delete(sb_characteristic.length() - 1, sb_characteristic.length());
                }else {
                    sb_characteristic.append("");
                }
                if (sb_heating.length() > 0) {
                    sb_heating.delete(sb_heating.length() - 1, sb_heating.length());
                }else{
                    sb_heating.append("");
                }
                if (sb_elevator.length() > 0) {
                    sb_elevator.delete(sb_elevator.length() - 1, sb_elevator.length());
                }else{
                    sb_elevator.append("");
                }
                if (sb_brand.length() > 0) {
                    sb_brand.delete(sb_brand.length() - 1, sb_brand.length());
                }else {
                    sb_brand.append("");
                }

                // Arguments go in the fixed order direction, characteristic, heating, elevator,
                // brand. If nothing is checked, all five are empty strings.
                mOnSelectListener.getValue(sb_direction.toString(),sb_characteristic.toString(),sb_heating.toString(),sb_elevator.toString(),sb_brand.toString());
            }
        });


    }


    /**
     * Every listener follows one pattern: checked puts the entry, unchecked removes it by the same
     * key. The key is read from the box's text when the event fires, so a label must not change
     * while its box is checked, or the later remove would miss the entry.
     */
    private void setLinstener(){
        // The direction listeners store the label as both key and value, so the string reported
        // for this group is made of the visible labels.
        screen_direction_south.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_direction.put(screen_direction_south.getText().toString(),screen_direction_south.getText().toString());
                }else{
                    map_direction.remove(screen_direction_south.getText().toString());
                }
            }
        });
        screen_direction_north.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_direction.put(screen_direction_north.getText().toString(),screen_direction_north.getText().toString());
                }else{
                    map_direction.remove(screen_direction_north.getText().toString());
                }
            }
        });
        screen_direction_east.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_direction.put(screen_direction_east.getText().toString(),screen_direction_east.getText().toString());
                }else{
                    map_direction.remove(screen_direction_east.getText().toString());
                }
            }
        });
        screen_direction_west.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_direction.put(screen_direction_west.getText().toString(),screen_direction_west.getText().toString());
                }else{
                    map_direction.remove(screen_direction_west.getText().toString());
                }
            }
        });
        screen_direction_north_and_south.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_direction.put(screen_direction_north_and_south.getText().toString(),screen_direction_north_and_south.getText().toString());
                }else{
                    map_direction.remove(screen_direction_north_and_south.getText().toString());
                }
            }
        });
        // The characteristic listeners mirror the direction ones, but write to map_characteristic.
        characteristic_metro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_characteristic.put(characteristic_metro.getText().toString(),characteristic_metro.getText().toString());
                }else{
                    map_characteristic.remove(characteristic_metro.getText().toString());
                }
            }
        });
        characteristic_hospital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_characteristic.put(characteristic_hospital.getText().toString(),characteristic_hospital.getText().toString());
                }else{
                    map_characteristic.remove(characteristic_hospital.getText().toString());
                }
            }
        });
        characteristic_hardcover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_characteristic.put(characteristic_hardcover.getText().toString(),characteristic_hardcover.getText().toString());
                }else{
                    map_characteristic.remove(characteristic_hardcover.getText().toString());
                }
            }
        });
        characteristic_house.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_characteristic.put(characteristic_house.getText().toString(),characteristic_house.getText().toString());
                }else{
                    map_characteristic.remove(characteristic_house.getText().toString());
                }
            }
        });
        // The heating listeners also store the label as the value, in map_heating.
        heating_collective.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_heating.put(heating_collective.getText().toString(),heating_collective.getText().toString());
                }else{
                    map_heating.remove(heating_collective.getText().toString());
                }
            }
        });
        heating_own.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_heating.put(heating_own.getText().toString(),heating_own.getText().toString());
                }else{
                    map_heating.remove(heating_own.getText().toString());
                }
            }
        });
        heating_nothing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_heating.put(heating_nothing.getText().toString(),heating_nothing.getText().toString());
                }else{
                    map_heating.remove(heating_nothing.getText().toString());
                }
            }
        });
        heating_floorheating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_heating.put(heating_floorheating.getText().toString(),heating_floorheating.getText().toString());
                }else{
                    map_heating.remove(heating_floorheating.getText().toString());
                }
            }
        });
        // "1" stands for this box. Only the code reaches the listener, while the label serves as
        // the removal key.
        elevator_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_elevator.put(elevator_yes.getText().toString(),"1");
                }else{
                    map_elevator.remove(elevator_yes.getText().toString());
                }
            }
        });
        // Stores "0", so an elevator string made only from this box reads "0".
        elevator_nothing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_elevator.put(elevator_nothing.getText().toString(),"0");
                }else{
                    map_elevator.remove(elevator_nothing.getText().toString());
                }
            }
        });
        // brand_small maps to "0" and brand_owner maps to "1"; these codes, not the labels, go to
        // the listener.
        brand_small.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_brand.put(brand_small.getText().toString(),"0");
                }else{
                    map_brand.remove(brand_small.getText().toString());
                }
            }
        });
        // Removal uses the label key, the same key used by put above, so unchecking removes
        // exactly this box's code.
        brand_owner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map_brand.put(brand_owner.getText().toString(),"1");
                }else{
                    map_brand.remove(brand_owner.getText().toString());
                }
            }
        });
    }

    /**
     * Holds only one listener; a later call replaces the earlier one.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    /**
     * Callback for the confirm button. Each parameter is a comma-joined list for one group, or ""
     * if none is selected. Elevator and brand hold numeric codes; the other three hold label
     * texts.
     */
    public interface OnSelectListener {
        void getValue(String direction,String characteristic,String heating,String elevator,String brand);
    }

}
