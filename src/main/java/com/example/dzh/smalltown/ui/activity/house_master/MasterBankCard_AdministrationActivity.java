/*
 * Shows the host's bound bank cards, lets the user open the add-card screen, and unbinds a card
 * after a long press and a confirmation popup. onCreate wires the views, the adapter and the
 * long-press listener. Each onResume empties listData and calls queryBankCard with the id and
 * token from the "user" preferences. The adapter reads listData directly, so each change to it is
 * followed by notifyDataSetChanged. A "00003" reply to either request clears the stored
 * preferences and closes the screen.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.PublicBean;
import com.example.dzh.smalltown.entity.Query_BankCardListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.house_master.bankcard.BankCard_AddActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//房主端银行管理
public class MasterBankCard_AdministrationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView return_master_bankcard;
    private TextView master_bankcard_add;
    private ListView list_master_bankcard;
    /**
     * Assigned only in onResume; deleteBankCare reads it later, so it depends on onResume having
     * run before any long press can happen.
     */
    private SharedPreferences user;
    private MyBase myBase;
    /**
     * Shared by the adapter and both network callbacks; it is the only source of rows for the
     * ListView.
     */
    private List<Query_BankCardListBean.DataBean> listData = new ArrayList<>();
    private TextView bank_name;
    private AutoRelativeLayout bank_background;
    private ImageView bank_icon;
    private TextView bank_latterfour;
    private ImageView bank_icon_small;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_bank_card__administration);

        // Order matters: setAdapter uses the ListView found in initView, and onResume calls
        // notifyDataSetChanged on the adapter created here.
        initView();
        setAdapter();
        setImtemListener();
    }

    /**
     * 给listView 的item设置监听
     */
    private void setImtemListener() {
        list_master_bankcard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position picked here is later used as an index into listData when the unbind
                // request is built.
                ejectPopup(position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    private void setAdapter() {

        myBase = new MyBase();
        list_master_bankcard.setAdapter(myBase);

    }

    /**
     * 控件初始化
     */
    private void initView() {
        return_master_bankcard = (ImageView) findViewById(R.id.return_master_bankcard);
        return_master_bankcard.setOnClickListener(this);
        master_bankcard_add = (TextView) findViewById(R.id.master_bankcard_add);
        master_bankcard_add.setOnClickListener(this);
        list_master_bankcard = (ListView) findViewById(R.id.list_master_bankcard);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_master_bankcard:
                // Tapping add opens BankCard_AddActivity; when the user comes back, onResume
                // reloads the list from the server.
                finish();
                break;
            case R.id.master_bankcard_add:
                //添加银行卡
                Intent intent = new Intent(MasterBankCard_AdministrationActivity.this, BankCard_AddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptied before each request so rows from an earlier visit, such as before a card was
        // added, are not shown twice; the notify makes the ListView drop the old rows at once.
        listData.clear();
        myBase.notifyDataSetChanged();
        user = getSharedPreferences("user", MODE_PRIVATE);
        // Missing keys give empty strings, and queryBankCard sends them anyway; only
        // deleteBankCare checks for them.
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        queryBankCard(id, token);
    }

    /**
     * 银行卡查询的网络请求
     */
    private void queryBankCard(String id, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        HttpFactory.createOK().post(Urls.QUERY_CAEDINFO, map, new NetWorkCallBack<Query_BankCardListBean>() {
            @Override
            public void onSuccess(Query_BankCardListBean query_bankCardListBean) {

                String code = query_bankCardListBean.getCode();
                // getData yields a single DataBean, so one successful reply adds at most one row.
                if (code.equals("00000")) {
                    Query_BankCardListBean.DataBean data = query_bankCardListBean.getData();
                    if (data != null) {
                        listData.add(data);
                        myBase.notifyDataSetChanged();
                    }
                } else if (code.equals("00003")) {
                    // Clearing the whole "user" file removes the id and token, so the next screen
                    // that reads them sees the user as logged out.
                    SharedPreferences.Editor edit = user.edit();
                    edit.clear();
                    edit.apply();
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "用户登录状态异常");
                    finish();
                } else {
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error replies and failed connections both end in the same toast, and the list
                // stays empty.
                ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "网络异常");
            }
        });
    }

    /**
     * listView 的 adapter 类
     */
    class MyBase extends BaseAdapter {


        @Override
        public int getCount() {
            // Reads listData live, so the count always matches the shared list at the moment the
            // ListView asks.
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored; passing a
            // null parent means the layout's root layout parameters are not applied.
            View inflate = LayoutInflater.from(MasterBankCard_AdministrationActivity.this).inflate(R.layout.itme_bankcard_master, null);
            ImageView bank_icon_small = (ImageView) inflate.findViewById(R.id.bank_icon_small);
            TextView bank_name = (TextView) inflate.findViewById(R.id.bank_name);
            TextView bank_latterfour = (TextView) inflate.findViewById(R.id.bank_latterfour);
            ImageView bank_icon = (ImageView) inflate.findViewById(R.id.bank_icon);
            RelativeLayout bankcard_list_layout = (RelativeLayout) inflate.findViewById(R.id.bankcard_list_layout);
            Query_BankCardListBean.DataBean dataBean = listData.get(i);

            String bankName = dataBean.getBankName();
            // The first keyword found in the bank name wins. A name matching none of the five
            // keeps the default background and icon from the item layout.
            if (bankName.contains("建设")) {
                bankcard_list_layout.setBackgroundResource(R.drawable.jianshe_back);
                bank_icon_small.setImageResource(R.drawable.jianshe);
            } else if (bankName.contains("工商")) {
                bankcard_list_layout.setBackgroundResource(R.drawable.gongshang_bank_back);
                bank_icon_small.setImageResource(R.drawable.gongshang);

            } else if (bankName.contains("招商")) {
                bankcard_list_layout.setBackgroundResource(R.drawable.zhaoshang_bank_back);
                bank_icon_small.setImageResource(R.drawable.zhaoshang);

            } else if (bankName.contains("交通")) {
                bankcard_list_layout.setBackgroundResource(R.drawable.jiaotong_bank_back);
                bank_icon_small.setImageResource(R.drawable.jiaotong);

            } else if(bankName.contains("农业")){
                bankcard_list_layout.setBackgroundResource(R.drawable.nongye_bank_back);
                bank_icon_small.setImageResource(R.drawable.nongye);

            }
            bank_name.setText(bankName);
            String bankNo = dataBean.getBankNo();
            // Keeps the last four characters, for example "6222020200112233" gives "2233"; bankNo
            // must be at least four characters long or substring throws.
            String substring = bankNo.substring(bankNo.length() - 4, bankNo.length());
            bank_latterfour.setText(substring);
            return inflate;
        }

    }

    /**
     * 弹出 边框式 的 popu 窗口
     * @param positon  传入要删除列表的item位置
     */
    private void ejectPopup(final int positon) {
        // The first child of the content frame serves only as the anchor view that showAtLocation
        // needs.
        View rootView = ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(MasterBankCard_AdministrationActivity.this, R.layout.popup_collection_deleteitem, null);
        // 获取屏幕的宽和高
        int widthPixels = MasterBankCard_AdministrationActivity.this.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = MasterBankCard_AdministrationActivity.this.getResources().getDisplayMetrics().heightPixels;
        // Sized to the full screen in pixels and shown centred with zero offset, so the popup
        // covers the whole activity.
        final PopupWindow popWindow = new PopupWindow(popView, widthPixels, heightPixels);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);//设置PopupWindow 外部点击消失
        // ARGB value: black with alpha 0x30 (48 of 255), a light translucent tint behind the
        // dialog content.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // 获取窗口的布局对象
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置窗口透明度
        lp.alpha = 0.7f;
        // 设置布局对象
        getWindow().setAttributes(lp);
        // 设置窗口消失的监听，消失时恢复透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 获取窗口的布局对象
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // 设置窗口透明度
                lp.alpha = 1.0f;
                // 设置布局对象
                getWindow().setAttributes(lp);
            }
        });

        // The popup layout is shared with another delete dialog, so the title is replaced with the
        // unbind question here.
        TextView titlename = (TextView) popView.findViewById(R.id.textView5);
        titlename.setText("您确定要解绑该银行卡吗?");
        TextView popup_collection_cancel = (TextView) popView.findViewById(R.id.popup_collection_cancel);
        TextView popup_collection_determine = (TextView) popView.findViewById(R.id.popup_collection_determine);

        // 取消
        popup_collection_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // 确定
        popup_collection_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //解绑银行卡功能
                deleteBankCare(positon);
                popWindow.dismiss();
            }
        });

    }

    /**
     * 解绑银行卡
     * @param position  传入position,获取删除指定的item位置
     */
    private void deleteBankCare(final int position) {
        String id = user.getString("id", "");
        String token = user.getString("token", "");
        // Unlike queryBankCard, no request is sent when the id or token is empty; a toast is shown
        // instead.
        if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)) {

            Map<String, String> map = new HashMap<>();
            map.put("userId", id);
            map.put("auth", token);
            // The card id is read from the row at the long-pressed position and sent as a decimal
            // string, for example 17 becomes "17".
            Query_BankCardListBean.DataBean dataBean = listData.get(position);
            int cardId = dataBean.getId();
            map.put("cardId", ""+cardId);
            HttpFactory.createOK().post(Urls.DELETE_BANKCARD, map, new NetWorkCallBack<PublicBean>() {
                @Override
                public void onSuccess(PublicBean publicBean) {
                    String code = publicBean.getCode();
                    if (code.equals("00000")) {
                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "删除成功");
                        // The row is removed locally by the same position, with no reload from the
                        // server, and the adapter is told to redraw.
                        listData.remove(position);
                        myBase.notifyDataSetChanged();
                    } else if (code.equals("00003")) {
                        //用户登录状态异常
                        SharedPreferences.Editor edit = user.edit();
                        edit.clear();
                        edit.apply();
                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "用户登录状态异常");
                        finish();
                    }else if (code.equals("BC1003")) {
                       ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, publicBean.getMsg());
                    }  else {
                        ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "请求失败");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Network errors leave listData untouched, so the card stays in the list.
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "网络异常");
                }

                @Override
                public void onFail(String netOff) {
                    ToastUtil.showMessage(MasterBankCard_AdministrationActivity.this, "网络异常");
                }
            });

        }else {
            // Reached only when the preferences hold no id or token; nothing is removed from the
            // list.
            ToastUtil.showMessage(this,"用户登陆状态异常");
        }

    }
}
