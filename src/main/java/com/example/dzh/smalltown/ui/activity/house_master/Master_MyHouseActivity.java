/*
 * Shows the signed-in landlord's houses and lets them open a house's details, switch a house
 * between rentable states, call its steward, or start the entrustment flow. onCreate builds the
 * views, gives the adapter the listData list, reads the user id and token from the "user"
 * preferences, then posts the list request. getHouseLiset refills that same list object and
 * notifies the adapter, and a status change is posted to the server and then shown by reloading
 * the whole list, not by editing a row locally. The id and token fields are set only in onCreate
 * and are reused by all three request methods.
 */
package com.example.dzh.smalltown.ui.activity.house_master;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.adapter.master.Master_MyHouseRecyclerAdapter;
import com.example.dzh.smalltown.config.RequestPermissionType;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.Master_HouseListBean;
import com.example.dzh.smalltown.entity.Real_Name_UserBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.On_LineEntrustActivity;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.realname.Real_NameActivity;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for the "become a landlord" link; the back arrow and the popup
 * buttons use their own anonymous listeners.
 */
public class Master_MyHouseActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView return_housemaster_myhouse;
    private RecyclerView recycler_master_myhouse;
    private Master_MyHouseRecyclerAdapter master_myHouseRecyclerAdapter;
    /**
     * Rows shown by the adapter; every position passed back by an adapter callback indexes into
     * this list, so it is only ever cleared and refilled in one step before notifyDataSetChanged.
     */
    private List<Master_HouseListBean.DataBean.RowsBean> listData = new ArrayList<>();
    private AutoLinearLayout master_nothouselist_layout;
    private TextView master_houselist_becomemaster;
    /**
     * Shown only around the house-list request; status updates and the real-name check run without
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Default to an empty string when the preference is absent, and are sent to the server as they
     * are.
     */
    private String id;
    private String token;
    private LinearLayout master_hosuelist_networkerror_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);
        // Order matters: setAdapter uses the RecyclerView found in initView, getHouseLiset shows
        // the dialog created there, and setListener needs the adapter built by setAdapter.
        initView();
        setAdapter();
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");
        getHouseLiset(id, token);
        setListener();
    }

    private void setAdapter() {
        master_myHouseRecyclerAdapter = new Master_MyHouseRecyclerAdapter(this, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_master_myhouse.setLayoutManager(linearLayoutManager);
        recycler_master_myhouse.setAdapter(master_myHouseRecyclerAdapter);
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        // Keeps a tap beside the dialog from hiding it while the list request is pending.
        progressDialog.setCanceledOnTouchOutside(false);
        return_housemaster_myhouse = (ImageView) findViewById(R.id.return_housemaster_myhouse);
        return_housemaster_myhouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recycler_master_myhouse = (RecyclerView) findViewById(R.id.recycler_master_myhouse);
        master_nothouselist_layout = (AutoLinearLayout) findViewById(R.id.master_nothouselist_layout);
        master_houselist_becomemaster = (TextView) findViewById(R.id.master_houselist_becomemaster);
        master_houselist_becomemaster.setOnClickListener(this);
        //下划线
        master_houselist_becomemaster.setText(Html.fromHtml("<u>立即委托做安心房东</u>"));
        // Shown in place of the list when a list request fails or returns an unknown code.
        master_hosuelist_networkerror_layout = (LinearLayout) findViewById(R.id.master_hosuelist_networkerror_layout);
    }

    private void setListener() {
        master_myHouseRecyclerAdapter.setOnItemClickLitener(new Master_MyHouseRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Master_MyHouseActivity.this, DetailsActivity.class);
                // The local id holds the server house id and shadows the user id field; it is
                // passed as a string, so id 57 becomes the extra "57".
                int id = listData.get(position).getId();
                intent.putExtra("id",id+"");
                startActivity(intent);
            }

            @Override
            public void switchHouseTpye(View checkBox, int position, View statusView) {
                CheckBox checkbox= (CheckBox) checkBox;
                boolean checked = checkbox.isChecked();
                // The checkbox state is passed on so the popup can put the box back when it
                // closes; a successful update then shows the new state through the list reload.
                ejectPopup2(position,checkBox,statusView,checked);
            }

            @Override
            public void contactHouseKeeper(View view, int position) {
                ejectPopup(position);
            }
        });
    }

    private void ejectPopup2(final int position, final View checkBox, final View statusView, final boolean checked) {
        // The first child of the content frame serves only as the anchor that showAtLocation
        // needs.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.popup_collection_deleteitem, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int thirdHeight = height / 3;
        // This popup covers the full screen, and a touch outside dismisses it. The listener below
        // restores the window alpha and the switch's check state whichever way it closes.
        final PopupWindow popWindow = new PopupWindow(popView, width , height);
        // Focusable and outside-touchable together let the back key or a touch outside close the
        // popup, which also runs the dismiss listener.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER,0,0);
        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.7f;
        // Dims the whole activity window while the popup is open; the dismiss listener puts alpha
        // back to 1.
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
                ((CheckBox) checkBox).setChecked(!checked);
            }
        });

        TextView textView5 = (TextView) popView.findViewById(R.id.textView5);

        // The prompt is chosen from the status label's displayed text, not from houseStatus: "可租"
        // gets the "switch to not rentable" warning, and any other text, even empty, gets the
        // "switch to rentable" one.
        TextView text = (TextView) statusView;
        String charSequence = text.getText().toString().trim();
        if (charSequence.equals("可租")){
            textView5.setText("切换至暂不可租,将使用户暂时无法看到和租住您的房源,确定吗?");
        }else {
            textView5.setText("切换至可出租,将允许所有用户能够租住该房源,确定吗?");
        }

        TextView popup_collection_cancel = (TextView) popView.findViewById(R.id.popup_collection_cancel);
        TextView popup_collection_determine = (TextView) popView.findViewById(R.id.popup_collection_determine);
        popup_collection_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        popup_collection_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row at confirm time and sends the opposite status: houseStatus 1 with
                // id 57 calls updataHouseStatus("57","2"), status 2 sends "1", and any other value
                // sends nothing.
                Master_HouseListBean.DataBean.RowsBean rowsBean = listData.get(position);
                int id = rowsBean.getId();
                int houseStatus = rowsBean.getHouseStatus();
                if (houseStatus==1){
                    updataHouseStatus(id+"","2");
                }else if (houseStatus==2){
                    updataHouseStatus(id+"","1");
                }

                // Dismissing here also runs onDismiss, which puts the checkbox back to its pre-tap
                // state even after a confirm; the reload after a successful update then shows the
                // server's value.
                popWindow.dismiss();
            }
        });
    }

    /**
     * Shows the steward's portrait, name and phone for the row at position and offers to call
     * them.
     */
    private void ejectPopup(int position) {
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = View.inflate(this, R.layout.details_contact, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int thirdHeight = height / 3;
        // Sized to the screen width less 90 pixels and one third of the screen height, centred on
        // the anchor.
        final PopupWindow popWindow = new PopupWindow(popView, width-90, thirdHeight);
        popWindow.setFocusable(true);
        // Unlike the status popup, a touch outside does not close this one, so only the two
        // buttons or the back key do.
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // The steward fields are read once when the popup opens, so the call uses the number shown
        // even if the list reloads meanwhile.
        Master_HouseListBean.DataBean.RowsBean rowsBean = listData.get(position);
        String portrait = rowsBean.getPortrait();
        String stewardName = rowsBean.getStewardName();
        final String stewardPhoneNum = rowsBean.getStewardPhoneNum();

        ImageView details_image_popup = (ImageView)
                popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        // GlideCircleTransform crops the portrait into the round avatar frame.
        Glide.with(this).load(portrait).bitmapTransform(new GlideCircleTransform(this)).into(details_image_popup);
        details_name_popup.setText(stewardName);
        details_text_popup.setText("");
        details_phone_popup.setText("确定拨打电话: " + stewardPhoneNum);

        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission has to be requested, requestPermission returns without
                // dialling, and the number is not kept in any field.
                requestPermission(stewardPhoneNum);
                popWindow.dismiss();
            }
        });
    }

    /**
     * From API 23 (M) CALL_PHONE is a runtime permission, so the grant is checked first; on older
     * versions the install-time grant is enough and the call starts at once.
     */
    private void requestPermission(String stewardPhoneNum) {
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The request code lets the permission result be matched to this call request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            }else {
                callPhone(stewardPhoneNum);
            }
        } else {
            callPhone(stewardPhoneNum);
        }
    }

    /**
     * ACTION_CALL dials straight away without the dialer's confirm step, which is why CALL_PHONE
     * is checked first; a null number turns into the URI "tel:null" by string concatenation.
     */
    private void callPhone(String stewardPhoneNum) {
        Intent intent = new Intent();
        //设置呼叫动作
        intent.setAction(Intent.ACTION_CALL);
        //告诉intent电话号码
        intent.setData(Uri.parse("tel:" + stewardPhoneNum));
        //开启呼叫动作
        startActivity(intent);
    }

    /**
     * Public so other code can refresh the list; it takes id and token as arguments, but every
     * call here passes the stored fields.
     */
    public void getHouseLiset(String id,String token){

        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId",id);
        map.put("auth",token);
        // Response codes: "00000" fills the list, "00003" means the login state is invalid and
        // closes the screen, and any other code shows the error layout.
        HttpFactory.createOK().post(Urls.GET_MASTER_HOSUELIST, map, new NetWorkCallBack<Master_HouseListBean>() {
            @Override
            public void onSuccess(Master_HouseListBean master_houseListBean) {
                progressDialog.dismiss();
                String code = master_houseListBean.getCode();
                if (code.equals("00000")){
                    master_hosuelist_networkerror_layout.setVisibility(View.GONE);
                    recycler_master_myhouse.setVisibility(View.VISIBLE);
                    // Clearing before addAll makes each reload replace the rows instead of
                    // appending a duplicate copy.
                    listData.clear();
                    Master_HouseListBean.DataBean data = master_houseListBean.getData();
                    List<Master_HouseListBean.DataBean.RowsBean> rows = data.getRows();
                    listData.addAll(rows);
                    master_myHouseRecyclerAdapter.notifyDataSetChanged();
                    // An empty result hides the list and shows the layout that invites the user to
                    // entrust a house.
                    if (rows.size()==0){
                        master_nothouselist_layout.setVisibility(View.VISIBLE);
                        recycler_master_myhouse.setVisibility(View.GONE);
                    }else {
                        master_nothouselist_layout.setVisibility(View.GONE);
                        recycler_master_myhouse.setVisibility(View.VISIBLE);
                    }
                }else if (code.equals("00003")){
                    ToastUtil.showMessage(Master_MyHouseActivity.this, "用户登陆状态异常");
                    finish();
                }else {
                    ToastUtil.showMessage(Master_MyHouseActivity.this, "请求失败");
                    master_hosuelist_networkerror_layout.setVisibility(View.VISIBLE);
                    recycler_master_myhouse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Network errors and connection failures are handled alike: dismiss the dialog,
                // toast, and show the error layout.
                progressDialog.dismiss();
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
                master_hosuelist_networkerror_layout.setVisibility(View.VISIBLE);
                recycler_master_myhouse.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
                master_hosuelist_networkerror_layout.setVisibility(View.VISIBLE);
                recycler_master_myhouse.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Posts the new status for one house; the reply is parsed as a Master_HouseListBean, but only
     * its code is read.
     */
    public void updataHouseStatus(String houseId, String houseStatus){
        // Logs the status being sent and, below, the server's code, at error level.
        Log.e("houseStatus",houseStatus);
        Map<String, String> map = new HashMap<>();
        map.put("auth",token);
        map.put("userId",id);
        map.put("houseStatus",houseStatus);
        map.put("houseId",houseId);
        // No progress dialog is shown, so the screen stays usable while the update is in flight.
        HttpFactory.createOK().post(Urls.UPDATA_HOUSESTATUS, map, new NetWorkCallBack<Master_HouseListBean>() {
            @Override
            public void onSuccess(Master_HouseListBean master_houseListBean) {
                String code = master_houseListBean.getCode();
                Log.e("code",code);
                // The refreshed list is the only place the new status shows up, because the
                // dismiss listener has already reset the checkbox.
                if (code.equals("00000")){
                    //重新取数据
                    getHouseLiset(id,token);
                }else if (code.equals("00003")){
                    // Same invalid-login handling as the list request: toast and close.
                    ToastUtil.showMessage(Master_MyHouseActivity.this, "用户登陆状态异常");
                    finish();
                }else {
                    ToastUtil.showMessage(Master_MyHouseActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the list is not reloaded, so the row keeps its old status.
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the underlined "become a landlord" link is routed here.
        switch (view.getId()) {
            case R.id.master_houselist_becomemaster:
                //判断用户是否实名
                whetherRealName();

                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether the user has passed real-name checks before letting them entrust a
     * house.
     */
    private void whetherRealName() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        // This request sends the token under "authToken", whereas the list and status requests use
        // "auth".
        map.put("authToken", token);
        HttpFactory.createOK().post(Urls.REAL_NAME_USER, map, new NetWorkCallBack<Real_Name_UserBean>() {
            @Override
            public void onSuccess(Real_Name_UserBean real_name_userBean) {

                if (real_name_userBean.getCode().equals("00000")) {
                    Real_Name_UserBean.DataBean data = real_name_userBean.getData();
                    // realFlag 0 opens real-name verification with label 1, and 1 opens the online
                    // entrustment form; any other value leaves the user on this screen with no
                    // message.
                    int realFlag = data.getRealFlag();
                    if (realFlag == 0) {
                        Intent intent = new Intent(Master_MyHouseActivity.this, Real_NameActivity.class);
                        intent.putExtra("label", 1);
                        startActivity(intent);
                    } else if (realFlag == 1) {
                        Intent intent = new Intent(Master_MyHouseActivity.this, On_LineEntrustActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Any code other than "00000", including "00003", only shows a toast here; the
                    // screen is not closed.
                    ToastUtil.showMessage(Master_MyHouseActivity.this, "请求失败");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both error callbacks show the same toast and change nothing else on screen.
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(Master_MyHouseActivity.this, "网络异常");
            }
        });

    }
}
