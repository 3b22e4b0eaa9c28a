/*
 * Builds a pop-up filter panel of room-count and bathroom-count check boxes and reports the user's
 * choice to a listener. Construction inflates the layout into this LinearLayout, binds the nine
 * boxes and two buttons, then attaches handlers. Each box's change handler keeps two pieces of
 * shared state in step: a map entry holding its digit, and a text field holding its label while it
 * is checked. The confirm button joins each map's values with commas, concatenates the labels, and
 * passes the three strings to the OnSelectListener. Reset unchecks every box and lets the change
 * handlers clear that state.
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
import java.util.Iterator;
import java.util.Map;

/**
 * 描述：LinearLayout版本 户型筛选布局（室、卫）
 */

public class Popup_HouseLayout extends LinearLayout{
    private Button room_reset;                 //重置
    private Button room_detrmine;               //确定
    private CheckBox room2,room3,room4,room5,room1, wc_one,wc_two,wc_three,wc_four;
    private OnSelectListener mOnSelectListener; //菜单监听
    /**
     * Each holds its box's label while the box is checked and "" otherwise, so concatenating them
     * yields only the checked labels.
     */
    String room2Text = "",room3Text = "",room4Text = "",room5Text = "",room1Text="";
    String wc1Text = "",wc2Text = "",wc3Text = "",wc4Text = "";
    /**
     * Keyed by a fixed name per box ("room1" to "room5"), with the room-count digit as the value.
     * The entry is put on check and removed on uncheck, so checking a box again replaces its entry
     * rather than adding a duplicate.
     */
    Map<String,String> room_map = new HashMap<String,String>();
    /**
     * Same scheme as room_map for the bathroom boxes, with keys "wc1" to "wc4" and digits "1" to
     * "4".
     */
    Map<String,String> wc_map = new HashMap<String,String>();
    //接口回调 获取弹出菜单选中值
    public interface OnSelectListener {
        /**
         * roomname and wcname are the comma-separated digits of the checked boxes, or empty when
         * none are checked; allText is the checked labels joined with no separator.
         */
        void getValue(String roomname, String wcname,String allText);
    }

    /**
     * Must be called before the confirm button is pressed, because the confirm handler invokes the
     * listener without a null check.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
    /**
     * Every constructor runs init, so the panel is built the same way whether it is created in
     * code or inflated from XML.
     */
    public Popup_HouseLayout(Context context) {
        super(context);
        init(context);
    }
    public Popup_HouseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public Popup_HouseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views as children of this layout, which is why the
        // findViewById calls below, made on this view, find them.
        inflater.inflate(R.layout.popup_houselayout, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        room1 = (CheckBox) findViewById(R.id.room1);
        room2 = (CheckBox) findViewById(R.id.room2);
        room3 = (CheckBox) findViewById(R.id.room3);
        room4= (CheckBox) findViewById(R.id.room4);
        room5 = (CheckBox) findViewById(R.id.room5);
        wc_one = (CheckBox) findViewById(R.id.wc_one);
        wc_two = (CheckBox) findViewById(R.id.wc_two);
        wc_three = (CheckBox) findViewById(R.id.wc_three);
        wc_four= (CheckBox) findViewById(R.id.wc_four);
        room_reset = (Button) findViewById(R.id.room_reset);
        room_detrmine= (Button) findViewById(R.id.room_detrmine);

        // Runs only after all views are bound, because it attaches listeners to those fields.
        setData(context);
    }

    private void setData(Context context){
        setCheckListeners(context);
        room_detrmine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each buffer collects one map's values, each followed by a comma.
                StringBuffer roomValues = new StringBuffer();
                StringBuffer wcValues = new StringBuffer();

                //遍历选择房间数据字典
                Iterator<Map.Entry<String, String>> roomIter = room_map.entrySet().iterator();
                // HashMap iteration order is unspecified, so the digits may come out in neither
                // click order nor numeric order. For example, with room2 and room3 checked the
                // buffer is "2,3," or "3,2," before trimming.
                while (roomIter.hasNext()) {
                    Map.Entry<String, String> entry = roomIter.next();
                    Object val = entry.getValue();
                    roomValues.append(val+",");
                }
                // Drops the trailing comma, so "2,3," becomes "2,3". With nothing checked the
                // buffer stays empty and the listener receives "".
                if(roomValues.length()>0){
                    roomValues.delete(roomValues.length()-1,roomValues.length());
                }else {
                    roomValues.append("");
                }
                //遍历选择卫生间数据字典
                Iterator<Map.Entry<String, String>> wcIter = wc_map.entrySet().iterator();
                while (wcIter.hasNext()) {
                    Map.Entry<String, String> entry = wcIter.next();
                    Object val = entry.getValue();
                    wcValues.append(val + ",");
                }
                // Same trimming for bathrooms: "1,4," becomes "1,4", and an empty selection gives
                // "".
                if(wcValues.length()>0){
                    wcValues.delete(wcValues.length()-1,wcValues.length());
                }else {
                    wcValues.append("");
                }
                // Labels are joined without separators in the fixed order room2, room3, room4,
                // room5, room1, then wc1 to wc4. Unchecked boxes contribute "", so only checked
                // labels appear.
                String allName = room2Text + room3Text + room4Text + room5Text + room1Text + wc1Text + wc2Text + wc3Text+ wc4Text;
                //返回接口实现类中的方法，传递值过去
                mOnSelectListener.getValue(roomValues.toString(),wcValues.toString(),allName);
            }
        });
        //重置监听
        room_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked(false) fires each box's change listener, and that is what clears the
                // map entries and label texts. Reset therefore depends on setCheckListeners having run.
                // Reset does not notify mOnSelectListener.
                room1.setChecked(false);
                room2.setChecked(false);
                room3.setChecked(false);
                room4.setChecked(false);
                room5.setChecked(false);
                wc_one.setChecked(false);
                wc_two.setChecked(false);
                wc_three.setChecked(false);
                wc_four.setChecked(false);
            }
        });
    }

    //为各选项设置选中监听，记录选中值和文字
    public void setCheckListeners(final Context mContext)
    {

        // Every box below follows one pattern. On check, it stores its fixed key and digit in its
        // map and copies its label; on uncheck, it removes the key and blanks the label. These
        // handlers also fire on programmatic setChecked calls.
        room2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    room_map.put("room2","2");
                    room2Text = room2.getText().toString();
                }
                else {
                    room_map.remove("room2");
                    room2Text = "";
                }
            }
        });

        room3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    room_map.put("room3","3");
                    room3Text = room3.getText().toString();
                }
                else {
                    room_map.remove("room3");
                    room3Text = "";
                }
            }
        });

        room4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    room_map.put("room4","4");
                    room4Text = room4.getText().toString();
                }
                else {
                    room_map.remove("room4");
                    room4Text = "";
                }
            }
        });

        room5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    room_map.put("room5","5");
                    room5Text = room5.getText().toString();
                }
                else {
                    room_map.remove("room5");
                    room5Text = "";
                }
            }
        });

        // room1 is wired after the other room boxes, but its map key and digit follow the same
        // rule. Its label still comes last among the rooms in allText.
        room1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    room_map.put("room1","1");
                    room1Text = room1.getText().toString();
                }
                else {
                    room_map.remove("room1");
                    room1Text = "";
                }
            }
        });

        // The bathroom boxes write only to wc_map, separately from room_map, so the two selections
        // are reported as separate strings.
        wc_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    wc_map.put("wc1","1");
                    wc1Text = wc_one.getText().toString();
                }
                else {
                    wc_map.remove("wc1");
                    wc1Text = "";
                }
            }
        });

        wc_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    wc_map.put("wc2","2");
                    wc2Text = wc_two.getText().toString();
                }
                else {
                    wc_map.remove("wc2");
                    wc2Text = "";
                }
            }
        });

        wc_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    wc_map.put("wc3","3");
                    wc3Text = room5.getText().toString();
                    wc3Text = wc_three.getText().toString();
                }
                else {
                    wc_map.remove("wc3");
                    wc3Text = "";
                }
            }
        });

        wc_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    wc_map.put("wc4","4");
                    wc4Text = wc_four.getText().toString();
                }
                else {
                    wc_map.remove("wc4");
                    wc4Text = "";
                }
            }
        });
    }
}
