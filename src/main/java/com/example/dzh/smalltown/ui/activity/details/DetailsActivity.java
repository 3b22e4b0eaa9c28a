/*
 * Shows one rental listing: it loads the house, community and steward records for the id passed in
 * the launch intent, then fills the picture banner, tag labels, room facts, description and
 * equipment slots, and lets the user open detail sub-pages, favourite the listing, share it or
 * call the steward. Data flows from the success callback in actionNetWorkRequest into setData,
 * which stores house, steward, houseMating, collecFlag and the two comma-joined summary buffers.
 * onClick later reads those fields, so the handlers that touch house or steward rely on that
 * request having succeeded first. The logged-in state is the pair of id and token read from the
 * "user" preferences in initData, and signing and favouriting check that both are non-empty. This
 * activity is the click listener for the page's views and for the share popup's rows, and it tells
 * them apart by view id.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.base.BaseActivity;
import com.example.dzh.smalltown.config.RequestPermissionType;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.entity.DetailsBean;
import com.example.dzh.smalltown.entity.GetCollectionListBean;
import com.example.dzh.smalltown.model.net.HttpFactory;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.example.dzh.smalltown.ui.activity.MapActivity;
import com.example.dzh.smalltown.ui.activity.login.LoginActivity;
import com.example.dzh.smalltown.ui.activity.sign.SignActivity;
import com.example.dzh.smalltown.ui.activity.sign.Upload_ContractActivity;
import com.example.dzh.smalltown.utils.GlideImageLoader;
import com.example.dzh.smalltown.utils.ToastUtil;
import com.example.dzh.smalltown.view.FolderTextView;
import com.example.dzh.smalltown.view.GlideCircleTransform;
import com.example.dzh.smalltown.view.MyScrollView;
import com.example.dzh.smalltown.view.RoundImageView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown in initView before the detail request and again at the start of each share; the
     * request callbacks and the shareListener callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Content pane, toggled against details_networkerror: the content shows on a success code, and
     * the error pane shows on any other outcome.
     */
    private RelativeLayout details_layout;
    private LinearLayout details_networkerror;
    TextView details_steward_name, details_steward_shopname, details_room_renovation, details_room_heating, details_room_elevator, details_room_carport;
    public TextView details_room_equipment;
    private TextView details_room_introduce_text;
    RoundImageView details_steward_icon;
    private ImageView details_payment_icon, details_roommessager_icon, details_community_messager_icon, details_head_return, detail_head_share;
    public Banner details_banner;
    public TextView details_name, details_price, details_payment, details_lebelone, details_lebelfour, details_lebelfive, details_lebeltwo, details_lebelthree;
    public TextView details_roommeasure, details_community_messager, details_roommessager;
    public TextView details_roomstyle, details_roomlayer, details_roomdirection, details_roomposition;
    public ImageView details_room_equipment_icon, imageView4, imageView5, details_return, details_share;
    public Button details_contact_button, details_sign_button;
    public TextView details_configure_texteone, details_configure_textetwo, details_configure_textethree, details_configure_textefour, details_configure_textefive, details_configure_textsiz, details_contact;
    public ImageView details_configure_imageone, details_configure_imagetwo, details_configure_imagethree, details_configure_imagefour, details_configure_imagefive, details_configure_imagesix;
    public RelativeLayout configure_one, configure_two, configure_three, configure_four, configure_five, configure_six;
    private RelativeLayout look_pay_type;
    public TextView textView7;
    public FolderTextView details_room_introduce;
    public TextView community_name, build_time, build_type, green_area;
    private RelativeLayout look_room_information, look_room_configure;
    RelativeLayout details_location;
    /**
     * Picture URLs from the house, in server order, fed to the banner; setData appends to it, and
     * its first entry is also the share thumbnail and the icon parameter of the shared page.
     */
    List<String> listimage_url = new ArrayList<>();
    /**
     * Equipment code to display name, filled in initData for codes "100" to "127";
     * setRoomConfigure uses its key set to drop unknown codes and its values to label the slots.
     */
    Map<String, String> mapConfigure = new HashMap<>();
    /**
     * Display name to drawable id, keyed by name rather than code, so a lookup goes code to name
     * to drawable; each name put into mapConfigure in initData also has an entry here.
     */
    Map<String, Integer> mapConfigure_image = new HashMap<>();
    /**
     * Filled by setRoomConfigure with name to drawable for every known code in houseMating,
     * including codes past the sixth that get no visible slot.
     */
    Map<String, Integer> mapSupportingData = new HashMap<>();
    /**
     * Comma-terminated room facts in a fixed order: units, area, orientation, floor, decoration,
     * heating, elevator, carport, num. Only position identifies each value, so reordering the
     * appends in setData changes what each position of the "data" extra carries.
     */
    StringBuffer sb_roomDetails = new StringBuffer();
    /**
     * Comma-terminated community facts in a fixed order: build time, building types, greening
     * rate, plot ratio, car matching, closed flag, management company; sent as the "data" extra to
     * the community page.
     */
    StringBuffer sb_communityData = new StringBuffer();
    private RelativeLayout details_head;
    private ImageView collection_icon, collection_icon2;
    /**
     * True only when the last response carried a steward; the sign button uses it to choose
     * between the two signing pages.
     */
    private boolean stewardHove_Not;
    MyScrollView details_scroll;
    /**
     * Assigned from the response in setData and read later by ejectPopup2 and callPhone; it stays
     * null when the response has no steward, which is why setData hides the contact controls in
     * that case.
     */
    private DetailsBean.DataBean.StewardBean steward;
    /**
     * Assigned in setData; the payment and location click cases read it, so they need a successful
     * detail response first.
     */
    private DetailsBean.DataBean.HouseBean house;


    /**
     * House id taken from the launch intent's "id" extra; sent as houseId for the detail,
     * add-favourite and delete-favourite requests, put into the share URL and passed to both
     * signing pages.
     */
    private String roomid;
    /**
     * Holds only the share popup, so the share_* click cases can dismiss it; the contact popup in
     * ejectPopup2 uses a local variable of the same name instead.
     */
    private PopupWindow popWindow;
    /**
     * Raw comma-separated equipment code string from the house, forwarded unchanged as the "data"
     * extra to the supporting page.
     */
    private String houseMating;
    /**
     * Together with id, read from the "user" preferences with "" as default; both must be
     * non-empty before the user counts as logged in.
     */
    private String token;
    /**
     * The user's id, not the house id; actionNetWorkRequest takes a parameter with the same name,
     * so that method refers to this field as this.id.
     */
    private String id;
    /**
     * "1" means the listing is favourited; setData copies it from the house only for a logged-in
     * user, and collection and deleteCollection overwrite it only after a success code.
     */
    private String collecFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    /**
     * Fills the equipment tables, reads the login state, starts the detail request and installs
     * the scroll listener; it reads details_scroll, details_banner and the header views, so
     * initView must have run before it.
     */
    @Override
    protected void initData() {
        // Each code needs two puts, code to name and name to drawable; a name with no drawable
        // entry would make setRoomConfigure unbox a null Integer when it sets the slot image.
        mapConfigure.put("100", "衣柜");
        mapConfigure_image.put("衣柜", R.drawable.s100);
        mapConfigure.put("101", "电视");
        mapConfigure_image.put("电视", R.drawable.s101);
        mapConfigure.put("102", "冰箱");
        mapConfigure_image.put("冰箱", R.drawable.lcebox);
        mapConfigure.put("103", "洗衣机");
        mapConfigure_image.put("洗衣机", R.drawable.washingmachine);
        mapConfigure.put("104", "空调");
        mapConfigure_image.put("空调", R.drawable.airconditioning);
        mapConfigure.put("105", "热水器");
        mapConfigure_image.put("热水器", R.drawable.s105);
        mapConfigure.put("106", "暖气");
        mapConfigure_image.put("暖气", R.drawable.s106);
        mapConfigure.put("107", "天然气");
        mapConfigure_image.put("天然气", R.drawable.s107);
        mapConfigure.put("108", "宽带");
        mapConfigure_image.put("宽带", R.drawable.s108);
        mapConfigure.put("109", "Wi-Fi");
        mapConfigure_image.put("Wi-Fi", R.drawable.wifi);
        mapConfigure.put("110", "微波炉");
        mapConfigure_image.put("微波炉", R.drawable.s110);
        mapConfigure.put("111", "电烤箱");
        mapConfigure_image.put("电烤箱", R.drawable.s111);
        mapConfigure.put("112", "沙发");
        mapConfigure_image.put("沙发", R.drawable.sofa);
        mapConfigure.put("113", "阳台");
        mapConfigure_image.put("阳台", R.drawable.s113);
        mapConfigure.put("114", "飘窗");
        mapConfigure_image.put("飘窗", R.drawable.s114);
        mapConfigure.put("115", "燃气灶");
        mapConfigure_image.put("燃气灶", R.drawable.s115);
        mapConfigure.put("116", "油烟机");
        mapConfigure_image.put("油烟机", R.drawable.s116);
        mapConfigure.put("117", "电磁炉");
        mapConfigure_image.put("电磁炉", R.drawable.s117);
        mapConfigure.put("118", "单人床");
        mapConfigure_image.put("单人床", R.drawable.bed);
        mapConfigure.put("119", "双人床");
        mapConfigure_image.put("双人床", R.drawable.s124);
        mapConfigure.put("120", "鞋柜");
        mapConfigure_image.put("鞋柜", R.drawable.s120);
        mapConfigure.put("121", "梳妆台");
        mapConfigure_image.put("梳妆台", R.drawable.s121);
        mapConfigure.put("122", "床头柜");
        mapConfigure_image.put("床头柜", R.drawable.s122);
        mapConfigure.put("123", "椅子");
        mapConfigure_image.put("椅子", R.drawable.s123);
        mapConfigure.put("124", "床垫");
        mapConfigure_image.put("床垫", R.drawable.s124);
        mapConfigure.put("125", "路由器");
        mapConfigure_image.put("路由器", R.drawable.router);
        mapConfigure.put("126", "茶几");
        mapConfigure_image.put("茶几", R.drawable.table);
        mapConfigure.put("127", "桌子");
        mapConfigure_image.put("桌子", R.drawable.s126);

        // Missing keys read as "", which the later TextUtils.isEmpty checks treat as logged out.
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        id = user.getString("id", "");
        token = user.getString("token", "");

        roomid = getIntent().getStringExtra("id");
        // Only a non-empty house id starts the detail request.
        if (!roomid.equals("")) {
            actionNetWorkRequest(roomid);
        }

        // Swaps the overlay icons drawn on the banner for the solid header bar once the page
        // scrolls past a third of the banner's current height. With a 600 px banner the header
        // appears above 200 px of scroll; because of integer division and the strict comparison,
        // exactly 200 still shows the overlay icons.
        details_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int height = details_banner.getHeight();
                if (scrollY > height / 3) {
                    details_head.setVisibility(View.VISIBLE);
                    details_return.setVisibility(View.GONE);
                    details_share.setVisibility(View.GONE);
                    collection_icon.setVisibility(View.GONE);
                } else {
                    details_head.setVisibility(View.GONE);
                    details_return.setVisibility(View.VISIBLE);
                    details_share.setVisibility(View.VISIBLE);
                    collection_icon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The dialog is shown before the views are bound and before initData starts the request;
        // touching outside does not close it, so it stays up until a request callback dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        details_layout = (RelativeLayout) findViewById(R.id.details_layout);
        details_networkerror = (LinearLayout) findViewById(R.id.details_networkerror);
        details_steward_name = (TextView) findViewById(R.id.details_steward_name);
        details_steward_shopname = (TextView) findViewById(R.id.details_steward_shopname);
        details_steward_icon = (RoundImageView) findViewById(R.id.details_steward_icon);
        details_banner = (Banner) findViewById(R.id.details_banner);
        details_price = (TextView) findViewById(R.id.details_price);
        details_payment = (TextView) findViewById(R.id.details_payment);
        details_name = (TextView) findViewById(R.id.details_name);
        details_lebelone = (TextView) findViewById(R.id.details_lebelone);
        details_lebeltwo = (TextView) findViewById(R.id.details_lebeltwo);
        details_lebelthree = (TextView) findViewById(R.id.details_lebelthree);
        details_lebelfour = (TextView) findViewById(R.id.details_lebelfour);
        details_lebelfive = (TextView) findViewById(R.id.details_lebelfive);
        details_roommeasure = (TextView) findViewById(R.id.details_roommeasure);
        details_roomstyle = (TextView) findViewById(R.id.details_roomstyle);
        details_roomlayer = (TextView) findViewById(R.id.details_roomlayer);
        details_roomdirection = (TextView) findViewById(R.id.details_roomdirection);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        details_roomposition = (TextView) findViewById(R.id.details_roomposition);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        details_roommessager = (TextView) findViewById(R.id.details_roommessager);
        details_room_equipment = (TextView) findViewById(R.id.details_room_equipment);
        details_room_equipment_icon = (ImageView) findViewById(R.id.details_room_equipment_icon);
        details_configure_imageone = (ImageView) findViewById(R.id.details_configure_imageone);
        details_configure_texteone = (TextView) findViewById(R.id.details_configure_texteone);
        details_configure_imagetwo = (ImageView) findViewById(R.id.details_configure_imagetwo);
        details_configure_textetwo = (TextView) findViewById(R.id.details_configure_textetwo);
        details_configure_imagethree = (ImageView) findViewById(R.id.details_configure_imagethree);
        details_configure_textethree = (TextView) findViewById(R.id.details_configure_textethree);
        details_configure_imagefour = (ImageView) findViewById(R.id.details_configure_imagefour);
        details_configure_textefour = (TextView) findViewById(R.id.details_configure_textefour);
        details_configure_imagefive = (ImageView) findViewById(R.id.details_configure_imagefive);
        details_configure_textefive = (TextView) findViewById(R.id.details_configure_textefive);
        details_configure_imagesix = (ImageView) findViewById(R.id.details_configure_imagesix);
        details_configure_textsiz = (TextView) findViewById(R.id.details_configure_textsiz);
        textView7 = (TextView) findViewById(R.id.textView7);
        details_room_introduce = (FolderTextView) findViewById(R.id.details_room_introduce);
        details_community_messager = (TextView) findViewById(R.id.details_community_messager);
        details_contact = (TextView) findViewById(R.id.details_contact);
        details_return = (ImageView) findViewById(R.id.details_return);
        details_share = (ImageView) findViewById(R.id.details_share);
        details_contact_button = (Button) findViewById(R.id.details_contact_button);
        details_sign_button = (Button) findViewById(R.id.details_sign_button);
        details_location = (RelativeLayout) findViewById(R.id.details_location);
        details_room_renovation = (TextView) findViewById(R.id.details_room_renovation);
        details_room_heating = (TextView) findViewById(R.id.details_room_heating);
        details_room_elevator = (TextView) findViewById(R.id.details_room_elevator);
        details_room_carport = (TextView) findViewById(R.id.details_room_carport);
        details_scroll = (MyScrollView) findViewById(R.id.details_scroll);
        details_payment_icon = (ImageView) findViewById(R.id.details_payment_icon);
        details_roommessager_icon = (ImageView) findViewById(R.id.details_roommessager_icon);
        details_community_messager_icon = (ImageView) findViewById(R.id.details_community_messager_icon);
        details_head_return = (ImageView) findViewById(R.id.details_head_return);
        details_head_return = (ImageView) findViewById(R.id.details_head_return);
        detail_head_share = (ImageView) findViewById(R.id.detail_head_share);
        details_head = (RelativeLayout) findViewById(R.id.details_head);

        details_room_introduce_text = (TextView) findViewById(R.id.details_room_introduce_text);


        // Every listener registered here points at this activity's onClick, so a view added here
        // also needs a matching case in its switch, otherwise a tap does nothing.
        details_community_messager.setOnClickListener(this);
        configure_one = (RelativeLayout) findViewById(R.id.configure_one);
        configure_two = (RelativeLayout) findViewById(R.id.configure_two);
        configure_three = (RelativeLayout) findViewById(R.id.configure_three);
        configure_four = (RelativeLayout) findViewById(R.id.configure_four);
        configure_five = (RelativeLayout) findViewById(R.id.configure_five);
        configure_six = (RelativeLayout) findViewById(R.id.configure_six);
        look_pay_type = (RelativeLayout) findViewById(R.id.look_pay_type);
        community_name = (TextView) findViewById(R.id.community_name);
        build_time = (TextView) findViewById(R.id.build_time);
        build_type = (TextView) findViewById(R.id.build_type);
        green_area = (TextView) findViewById(R.id.green_area);
        look_room_information = (RelativeLayout) findViewById(R.id.look_room_information);
        look_room_configure = (RelativeLayout) findViewById(R.id.look_room_configure);

        look_room_configure.setOnClickListener(this);
        look_room_information.setOnClickListener(this);
        details_return.setOnClickListener(this);
        look_pay_type.setOnClickListener(this);
        details_payment.setOnClickListener(this);
        details_location.setOnClickListener(this);
        details_roommessager.setOnClickListener(this);
        details_room_equipment.setOnClickListener(this);
        details_room_equipment_icon.setOnClickListener(this);
        details_community_messager_icon.setOnClickListener(this);

        details_share.setOnClickListener(this);
        details_contact_button.setOnClickListener(this);
        details_contact.setOnClickListener(this);
        details_sign_button.setOnClickListener(this);
        details_roommessager.setOnClickListener(this);
        details_head_return.setOnClickListener(this);
        detail_head_share.setOnClickListener(this);
        // Both favourite icons lead to the same toggle in onClick, although only collection_icon
        // sends a logged-out user to the login page.
        collection_icon = (ImageView) findViewById(R.id.collection_icon);
        collection_icon2 = (ImageView) findViewById(R.id.collection_icon2);

        collection_icon.setOnClickListener(this);
        collection_icon2.setOnClickListener(this);

        // On API 23 and above every permission in the list is requested at once; the answers
        // arrive in onRequestPermissionsResult, which acts only on
        // RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE and passes any other request code to
        // super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };

            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
        // DEBUG is a static field of the share library's Config class, so setting it here affects
        // the whole process, not just this activity.
        Config.DEBUG = true;


    }

    /**
     * Posts the house id to ROOM_DETAIL and adds userId only when both id and token are set, the
     * same condition under which setData reads collecFlag. Each of the three callbacks dismisses
     * the progress dialog, then picks which of the content and error panes is visible.
     */
    private void actionNetWorkRequest(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", id);
        if (!TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(token))
            map.put("userId", this.id);
        HttpFactory.createOK().post(Urls.ROOM_DETAIL, map, new NetWorkCallBack<DetailsBean>() {
            @Override
            public void onSuccess(DetailsBean detailsBean) {
                progressDialog.dismiss();
                details_layout.setVisibility(View.VISIBLE);
                details_networkerror.setVisibility(View.GONE);
                // "00000" is the only code treated as success; any other code gets the same error
                // pane as a transport failure, plus a request-failed toast.
                if (detailsBean.getCode().equals("00000")) {
                    DetailsBean.DataBean data = detailsBean.getData();
                    setData(data);
                } else {
                    ToastUtil.showMessage(DetailsActivity.this, "请求失败");
                    details_layout.setVisibility(View.GONE);
                    details_networkerror.setVisibility(View.VISIBLE);
                }
            }

            // onError and onFail are handled the same way: network toast, content hidden, error
            // pane shown.
            @Override
            public void onError(int errorCode, String errorMsg) {
                progressDialog.dismiss();
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
                details_layout.setVisibility(View.GONE);
                details_networkerror.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String netOff) {
                progressDialog.dismiss();
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
                details_layout.setVisibility(View.GONE);
                details_networkerror.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the page from one response in three independent blocks: house, community and steward.
     * A missing house or community leaves its views at their layout defaults; a missing steward
     * hides the contact controls.
     */
    private void setData(DetailsBean.DataBean data) {
        house = data.getHouse();
        if (house != null) {
            // Only "1" turns both favourite icons red; any other value leaves the images from the
            // layout. For a logged-out user collecFlag is not read here at all.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                collecFlag = house.getCollecFlag();
                if (collecFlag.equals("1")) {
                    collection_icon.setImageResource(R.drawable.collection_red);
                    collection_icon2.setImageResource(R.drawable.collection_red);
                }
            }


            // Appends the nine room facts in the order listed at sb_roomDetails; each value, even
            // the last, is followed by a comma.
            String houseUnits = house.getHouseUnits();
            sb_roomDetails.append(houseUnits + ",");
            String buildArea = house.getBuildArea();
            sb_roomDetails.append(buildArea + ",");
            String houseOrientation = house.getHouseOrientation();
            sb_roomDetails.append(houseOrientation + ",");
            String houseFloor = house.getHouseFloor();
            sb_roomDetails.append(houseFloor + ",");
            String decoration = house.getDecoration();
            sb_roomDetails.append(decoration + ",");
            String heatingType = house.getHeatingType();
            sb_roomDetails.append(heatingType + ",");
            int elevator1 = house.getElevator();
            // 0 becomes 无 and any other value, negative included, becomes 有; the elevator and
            // carport labels further down apply the same rule.
            if (elevator1 == 0) {
                sb_roomDetails.append("无,");
            } else {
                sb_roomDetails.append("有,");
            }
            int carport1 = house.getCarport();
            if (carport1 == 0) {
                sb_roomDetails.append("无,");
            } else {
                sb_roomDetails.append("有,");
            }
            int num = house.getNum();
            sb_roomDetails.append(num + ",");
            //图片
            List<DetailsBean.DataBean.HouseBean.PictureListBean> pictureList = house.getPictureList();
            // URLs are copied in list order, so the first picture is both the banner's first slide
            // and the share thumbnail.
            for (int i = 0; i < pictureList.size(); i++) {
                listimage_url.add(pictureList.get(i).getUrl());
            }

            // All banner settings are applied before start(), which is the call that begins
            // showing the images.
            details_banner.setImageLoader(new GlideImageLoader());
            details_banner.setImages(listimage_url);
            details_banner.setIndicatorGravity(7);
            details_banner.setBannerStyle(1);
            details_banner.setDelayTime(2000);
            details_banner.start();
            // rentPrice is an int, so it prints without decimals: 1500 gives ￥ 1500元/月 (季付).
            details_price.setText("￥ " + house.getRentPrice() + "元/月 (季付)");
            details_name.setText(house.getTitle());

            //标签
            String houseTag = house.getHouseTag();

            // String.split drops trailing empty strings, so "a,b," yields two tags and "," yields
            // none, while an empty houseTag yields one empty tag and setTag then shows one blank
            // label.
            String[] split = houseTag.split(",");
            setTag(split);

            details_roommeasure.setText(house.getBuildArea());
            details_roomstyle.setText(house.getHouseUnits());
            details_roomlayer.setText(house.getHouseFloor());
            details_roomdirection.setText(house.getHouseOrientation());
            details_room_renovation.setText("装修情况:" + house.getDecoration());
            details_room_heating.setText("供暖:" + house.getHeatingType());
            int elevator = house.getElevator();
            if (elevator == 0) {
                details_room_elevator.setText("电梯:无");
            } else {
                details_room_elevator.setText("电梯:有");
            }
            int carport = house.getCarport();
            if (carport == 0) {
                details_room_carport.setText("车位:无");
            } else {
                details_room_carport.setText("车位:有");
            }
            //房间配置
            houseMating = house.getHouseMating();
            // Both views get the same text; the posted runnable below decides which of them stays
            // visible.
            details_room_introduce_text.setText(house.getHouseDesc());
            details_room_introduce.setText(house.getHouseDesc());

            // Long descriptions use the folding view, short ones the plain text
            details_room_introduce_text.post(new Runnable() {
                @Override
                public void run() {
                    // post() defers this check until after layout, when getLineCount reflects the
                    // wrapped text; before layout it returns 0. A six-line description shows the
                    // folding view, and four lines or fewer keep the plain text.
                    if (details_room_introduce_text.getLineCount() > 4) {
                        details_room_introduce_text.setVisibility(View.GONE);
                        details_room_introduce.setVisibility(View.VISIBLE);
                    } else {
                        details_room_introduce_text.setVisibility(View.VISIBLE);
                        details_room_introduce.setVisibility(View.GONE);
                    }

                }
            });
            setRoomConfigure(houseMating);
        }
        // Handled whether or not a house came back; with no community the four labels keep their
        // layout text and sb_communityData stays empty.
        DetailsBean.DataBean.CommunityBean community = data.getCommunity();
        if (community != null) {
            community_name.setText("小区名称:" + community.getName());
            build_time.setText("建筑年代:" + community.getBuildTime());
            build_type.setText("建筑类型:" + community.getBuildingTypes());
            green_area.setText("绿化面积:" + community.getGreeningRate());
            sb_communityData.append(community.getBuildTime() + ",");
            sb_communityData.append(community.getBuildingTypes() + ",");
            sb_communityData.append(community.getGreeningRate() + ",");
            sb_communityData.append(community.getPlotRatio() + ",");
            sb_communityData.append(community.getCarMatching() + ",");
            // 0 becomes 否 and any other value becomes 是.
            int closeStatus = community.getCloseStatus();
            if (closeStatus == 0) {
                sb_communityData.append("否" + ",");
            } else {
                sb_communityData.append("是" + ",");
            }
            sb_communityData.append(community.getManagementCompany() + ",");
        }


        // The contact button and text are shown only when a steward exists, because ejectPopup2
        // and callPhone read steward without a null check.
        steward = data.getSteward();
        if (steward != null) {
            details_steward_name.setText(steward.getName());
            details_steward_shopname.setText(steward.getShopName());
            // Glide loads the portrait asynchronously with a circle transform; the image appears
            // when the load completes.
            Glide.with(this).load(steward.getPortrait()).bitmapTransform(new GlideCircleTransform(this)).into(details_steward_icon);
            details_contact_button.setVisibility(View.VISIBLE);
            details_contact.setVisibility(View.VISIBLE);
            stewardHove_Not = true;
        } else {
            details_contact_button.setVisibility(View.GONE);
            details_contact.setVisibility(View.GONE);
            stewardHove_Not = false;
        }


    }


    /**
     * Fills up to six equipment slots from the comma-separated codes in houseMating, keeping their
     * order and dropping codes with no entry in mapConfigure.
     */
    private void setRoomConfigure(String houseMating) {


        // Codes missing from mapConfigure take no slot. An empty houseMating splits into one empty
        // code, which is dropped too, so this branch then hides every slot.
        List<String> codes = new ArrayList<>(Arrays.asList(houseMating.split(",")));
        // retainAll keeps both order and duplicates, so "100,100" fills two slots with 衣柜.
        codes.retainAll(mapConfigure.keySet());
        String[] split = codes.toArray(new String[0]);
        int length = split.length;
        // Writes the count of known codes at error level under the tag "length".
        Log.e("length", "" + length);
        // The chain makes the first min(length, 6) slots VISIBLE and the rest INVISIBLE, which
        // keeps their space in the layout, unlike GONE; four known codes show slots one to four,
        // and nine show all six.
        if (length == 0) {
            configure_one.setVisibility(View.INVISIBLE);
            configure_two.setVisibility(View.INVISIBLE);
            configure_three.setVisibility(View.INVISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);

        } else if (length == 1) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.INVISIBLE);
            configure_three.setVisibility(View.INVISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);

        } else if (length == 2) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.INVISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);

        } else if (length == 3) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.INVISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);

        } else if (length == 4) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.VISIBLE);
            configure_five.setVisibility(View.INVISIBLE);
            configure_six.setVisibility(View.INVISIBLE);

        } else if (length == 5) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.VISIBLE);
            configure_five.setVisibility(View.VISIBLE);
            configure_six.setVisibility(View.INVISIBLE);

        } else if (length == 6 || length > 6) {
            configure_one.setVisibility(View.VISIBLE);
            configure_two.setVisibility(View.VISIBLE);
            configure_three.setVisibility(View.VISIBLE);
            configure_four.setVisibility(View.VISIBLE);
            configure_five.setVisibility(View.VISIBLE);
            configure_six.setVisibility(View.VISIBLE);

        }
        // Slot i shows the i-th known code from houseMating. Codes past the sixth are still recorded
        // in mapSupportingData but get no slot. For example, "100,104,109" fills slots one to three
        // with 衣柜, 空调 and Wi-Fi.
        for (int i = 0; i < split.length; i++) {
            String code = split[i];

            // configureName cannot be null here because retainAll kept only keys of mapConfigure;
            // image is non-null because initData gives every such name a drawable.
            String configureName = mapConfigure.get(code);
            Integer image = mapConfigure_image.get(configureName);
            mapSupportingData.put(configureName, image);
            if (i == 0) {
                details_configure_imageone.setImageResource(image);
                details_configure_texteone.setText(configureName);
            } else if (i == 1) {
                details_configure_imagetwo.setImageResource(image);
                details_configure_textetwo.setText(configureName);
            } else if (i == 2) {
                details_configure_imagethree.setImageResource(image);
                details_configure_textethree.setText(configureName);
            } else if (i == 3) {
                details_configure_imagefour.setImageResource(image);
                details_configure_textefour.setText(configureName);
            } else if (i == 4) {
                details_configure_imagefive.setImageResource(image);
                details_configure_textefive.setText(configureName);
            } else if (i == 5) {
                details_configure_imagesix.setImageResource(image);
                details_configure_textsiz.setText(configureName);

            }


        }
    }

    /**
     * Shows up to five tag labels in array order and makes the unused ones INVISIBLE, so they keep
     * their space; tags past the fifth are ignored.
     */
    private void setTag(String[] split) {

        // Example: "近地铁,精装,押一付三" splits into three tags, filling labels one to three, while labels
        // four and five are hidden.
        if (split.length == 0) {
            details_lebelone.setVisibility(View.INVISIBLE);
            details_lebelthree.setVisibility(View.INVISIBLE);
            details_lebeltwo.setVisibility(View.INVISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.INVISIBLE);
        } else if (split.length == 1) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(split[0]);
            details_lebelthree.setVisibility(View.INVISIBLE);
            details_lebeltwo.setVisibility(View.INVISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.INVISIBLE);
        } else if (split.length == 2) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(split[0]);
            details_lebeltwo.setText(split[1]);
            details_lebelthree.setVisibility(View.INVISIBLE);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.INVISIBLE);
        } else if (split.length == 3) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(split[0]);
            details_lebeltwo.setText(split[1]);
            details_lebelthree.setText(split[2]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.INVISIBLE);
        } else if (split.length == 4) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(split[0]);
            details_lebeltwo.setText(split[1]);
            details_lebelthree.setText(split[2]);
            details_lebelfour.setText(split[3]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebelfive.setVisibility(View.INVISIBLE);
            details_lebelfour.setVisibility(View.VISIBLE);
        } else if (split.length == 5 || split.length > 5) {
            details_lebelone.setVisibility(View.VISIBLE);
            details_lebelone.setText(split[0]);
            details_lebeltwo.setText(split[1]);
            details_lebelthree.setText(split[2]);
            details_lebelfour.setText(split[3]);
            details_lebelfive.setText(split[4]);
            details_lebelthree.setVisibility(View.VISIBLE);
            details_lebeltwo.setVisibility(View.VISIBLE);
            details_lebelfive.setVisibility(View.VISIBLE);
            details_lebelfour.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dispatches by view id for the page's views and for the share popup's rows, which ejectPopup
     * also registers with this listener. The payment and location cases read house, and the
     * contact popup reads steward, so they assume setData has run.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_return:
                finish();
                break;
            case R.id.details_head_return:
                finish();
                break;
            case R.id.look_pay_type://查看支付方式
            case R.id.details_payment:
                // The payment page gets the payment method and every price as string extras; each
                // int is turned into text with + "", so 0 arrives as "0".
                Intent intent1 = new Intent(this, DetailsRoom_PaymentStypeActivity.class);
                String paymentMethod = house.getPaymentMethod();
                intent1.putExtra("paytype", paymentMethod);
                int rentPrice = house.getRentPrice();
                intent1.putExtra("rentPrice", rentPrice + "");
                int pledgePrice = house.getPledgePrice();
                intent1.putExtra("pledgePrice", pledgePrice + "");
                int quarterlyPrice = house.getQuarterlyPrice();
                intent1.putExtra("quarterlyPrice", quarterlyPrice + "");
                int yearPrice = house.getYearPrice();
                intent1.putExtra("yearPrice", yearPrice + "");
                int payInfullPrice = house.getPayInfullPrice();
                intent1.putExtra("payInfullPrice", payInfullPrice + "");
                int halfYearPrice = house.getHalfYearPrice();
                intent1.putExtra("halfYearPrice", halfYearPrice + "");
                int monthPrice = house.getMonthPrice();
                intent1.putExtra("monthPrice", monthPrice + "");
                startActivity(intent1);
                break;
            case R.id.details_location:
                // Longitude goes under the extra key "accuracy" and latitude under "dimension";
                // those keys are what the map page receives.
                Intent intent6 = new Intent(this, MapActivity.class);
                intent6.putExtra("accuracy", house.getLongitude());
                intent6.putExtra("dimension", house.getLatitude());
                startActivity(intent6);
                break;
            case R.id.look_room_information:
                // This case and details_roommessager send the same nine-value summary to the same
                // page.
                Intent intent2 = new Intent(this, DetailsRoom_MessagerActivity.class);
                intent2.putExtra("data", sb_roomDetails.toString());
                startActivity(intent2);
                break;
            case R.id.details_roommessager:
                Intent intent5 = new Intent(this, DetailsRoom_MessagerActivity.class);
                intent5.putExtra("data", sb_roomDetails.toString());
                startActivity(intent5);
                break;
            case R.id.look_room_configure:
            case R.id.details_room_equipment_icon:

                // This case and details_room_equipment both forward the raw houseMating codes, not
                // the at most six names shown in the slots.
                Intent intent4 = new Intent(this, DetailsRoom_SupportingActivity.class);
                intent4.putExtra("data", houseMating);
                startActivity(intent4);
                break;
            case R.id.details_room_equipment:
                Intent intent3 = new Intent(this, DetailsRoom_SupportingActivity.class);
                intent3.putExtra("data", houseMating);
                startActivity(intent3);
                break;
            case R.id.details_community_messager:
                // This case and details_community_messager_icon send the same seven-value
                // community summary to the same page.
                Intent intent = new Intent(this, DetailsRoom_CommunityActivity.class);
                intent.putExtra("data", sb_communityData.toString());
                startActivity(intent);
                break;
            case R.id.details_community_messager_icon:
                Intent intent7 = new Intent(this, DetailsRoom_CommunityActivity.class);
                intent7.putExtra("data", sb_communityData.toString());
                startActivity(intent7);
                break;
            case R.id.details_share:
            case R.id.detail_head_share:
                // Opens the share popup; its rows come back to this switch as the share_* cases
                // below.
                ejectPopup();
                break;
            case R.id.details_contact:
            case R.id.details_contact_button://联系管家
                // Only reachable while the contact controls are visible, which setData allows only
                // when a steward is present.
                ejectPopup2();
                break;
            case R.id.details_sign_button://签约
                // Signing requires login; with a steward it opens SignActivity, otherwise
                // Upload_ContractActivity, and both receive the house id under "roomid".
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    if (stewardHove_Not) {
                        Intent signIntent = new Intent(this, SignActivity.class);
                        signIntent.putExtra("roomid", roomid);
                        startActivity(signIntent);
                    } else {
                        Intent signIntent = new Intent(this, Upload_ContractActivity.class);
                        signIntent.putExtra("roomid", roomid);
                        startActivity(signIntent);
                    }
                } else {
                    ToastUtil.showMessage(this, "您还没有登陆");
                    Intent intent8 = new Intent(this, LoginActivity.class);
                    startActivity(intent8);
                }
                break;
            case R.id.collection_icon://收藏房源


                // collecFlag holds the current state: "1" sends a delete request, and any other
                // value sends an add. It is only assigned in setData for a logged-in user.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    if (collecFlag.equals("1")) {
                        deleteCollection();
                    } else {
                        collection();
                    }
                } else {
                    ToastUtil.showMessage(this, "您还没有登陆");
                    Intent intent8 = new Intent(this, LoginActivity.class);
                    startActivity(intent8);
                }

                break;

            case R.id.collection_icon2:
                // Same toggle as collection_icon, except that a logged-out user only gets the
                // toast and is not sent to the login page.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    if (collecFlag.equals("1")) {
                        deleteCollection();
                    } else {
                        collection();
                    }
                } else {
                    ToastUtil.showMessage(this, "您还没有登陆");

                }
                break;
            case R.id.share_WX://微信分享
                // Each share case shows the progress dialog, builds a web page with the house id
                // and first picture, shares it through one platform with shareListener, and closes
                // the popup. The five cases differ only in their SHARE_MEDIA value.
                progressDialog.show();
                // The first banner image is the thumbnail, and it is also passed in the shared
                // page's icon parameter. A house without pictures shares with an empty one.
                String iconurl = listimage_url.isEmpty() ? "" : listimage_url.get(0);
                UMImage thumbwx = new UMImage(this, iconurl);
                UMWeb webwx = new UMWeb("http://test.townrent.example/Home/page/page/detail.html?houseid=" + roomid + "&title=小城租房&detail=为您推荐&icon=" + iconurl);
                webwx.setTitle("小城租房");
                webwx.setThumb(thumbwx);  //缩略图
                webwx.setDescription("为您推荐");  //描述
                new ShareAction(DetailsActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(webwx)
                        .setCallback(shareListener)
                        .share();
                // popWindow is the share popup stored by ejectPopup; the share_* rows exist only
                // inside it, so it is set whenever these cases run.
                popWindow.dismiss();

                break;
            case R.id.share_WXPYQ://微信朋友圈分享
                // Same steps as share_WX, aimed at the WeChat moments platform.
                progressDialog.show();
                String iconurl_pyq = listimage_url.isEmpty() ? "" : listimage_url.get(0);
                UMImage thumbwx_pyq = new UMImage(this, iconurl_pyq);
                UMWeb webwx_pyq = new UMWeb("http://test.townrent.example/Home/page/page/detail.html?houseid=" + roomid + "&title=小城租房&detail=为您推荐&icon=" + iconurl_pyq);
                webwx_pyq.setTitle("小城租房");
                webwx_pyq.setThumb(thumbwx_pyq);  //缩略图
                webwx_pyq.setDescription("为您推荐");  //描述
                new ShareAction(DetailsActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(webwx_pyq)
                        .setCallback(shareListener)
                        .share();
                popWindow.dismiss();
                break;
            case R.id.share_QQ://QQ好友分享
                // Same steps as share_WX, aimed at QQ friends.
                progressDialog.show();
                String iconurl_qq = listimage_url.isEmpty() ? "" : listimage_url.get(0);
                UMImage thumbwx_qq = new UMImage(this, iconurl_qq);
                UMWeb webwx_qq = new UMWeb("http://test.townrent.example/Home/page/page/detail.html?houseid=" + roomid + "&title=小城租房&detail=为您推荐&icon=" + iconurl_qq);
                webwx_qq.setTitle("小城租房");
                webwx_qq.setThumb(thumbwx_qq);  //缩略图
                webwx_qq.setDescription("为您推荐");  //描述
                new ShareAction(DetailsActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(webwx_qq)
                        .setCallback(shareListener)
                        .share();
                popWindow.dismiss();
                break;
            case R.id.share_QQKJ://QQ空间
                // Same steps as share_WX, aimed at QQ Zone.
                progressDialog.show();
                String iconurl_kj = listimage_url.isEmpty() ? "" : listimage_url.get(0);
                UMImage thumbwx_kj = new UMImage(this, iconurl_kj);
                UMWeb webwx_kj = new UMWeb("http://test.townrent.example/Home/page/page/detail.html?houseid=" + roomid + "&title=小城租房&detail=为您推荐&icon=" + iconurl_kj);
                webwx_kj.setTitle("小城租房");
                webwx_kj.setThumb(thumbwx_kj);  //缩略图
                webwx_kj.setDescription("为您推荐");  //描述
                new ShareAction(DetailsActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(webwx_kj)
                        .setCallback(shareListener)
                        .share();
                popWindow.dismiss();
                break;
            case R.id.share_WB://微博分享
                // Same steps as share_WX, aimed at Weibo.
                progressDialog.show();
                String iconurl_wb = listimage_url.isEmpty() ? "" : listimage_url.get(0);
                UMImage thumbwx_wb = new UMImage(this, iconurl_wb);
                UMWeb webwx_wb = new UMWeb("http://test.townrent.example/Home/page/page/detail.html?houseid=" + roomid + "&title=小城租房&detail=为您推荐&icon=" + iconurl_wb);
                webwx_wb.setTitle("小城租房");
                webwx_wb.setThumb(thumbwx_wb);  //缩略图
                webwx_wb.setDescription("为您推荐");  //描述
                new ShareAction(DetailsActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(webwx_wb)
                        .setCallback(shareListener)
                        .share();
                popWindow.dismiss();
                break;

        }
    }

    /**
     * Adds the listing to the user's favourites by posting userId, the token as auth and houseId.
     * Only "00000" flips collecFlag to "1" and turns both icons red; "00003" shows the login-state
     * toast, "C1002" the already-favourited toast, and any other code the generic failure toast.
     */
    private void collection() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        map.put("houseId", roomid);

        HttpFactory.createOK().post(Urls.ADD_COLLECTION, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                String code = getCollectionListBean.getCode();
                // collecFlag changes only on success, so after a failed add the next tap tries to
                // add again.
                if (code.equals("00000")) {
                    ToastUtil.showMessage(DetailsActivity.this, "收藏成功");
                    collecFlag = "1";

                    collection_icon.setImageResource(R.drawable.collection_red);
                    collection_icon2.setImageResource(R.drawable.collection_red);
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(DetailsActivity.this, "登陆状态异常");
                } else if (code.equals("C1002")) {
                    ToastUtil.showMessage(DetailsActivity.this, "已经收藏过此房源");
                } else {
                    ToastUtil.showMessage(DetailsActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }
        });
    }

    /**
     * Removes the favourite with the same three parameters. On "00000" collecFlag becomes "0" and
     * each icon gets its own outline drawable (collect for the overlay icon, collect1 for the
     * other); the other codes map to the same toasts as in collection.
     */
    private void deleteCollection() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("auth", token);
        map.put("houseId", roomid);

        HttpFactory.createOK().post(Urls.DETLETE_COLLECTION, map, new NetWorkCallBack<GetCollectionListBean>() {
            @Override
            public void onSuccess(GetCollectionListBean getCollectionListBean) {
                String code = getCollectionListBean.getCode();
                if (code.equals("00000")) {
                    collecFlag = "0";

                    collection_icon.setImageResource(R.drawable.collect);
                    collection_icon2.setImageResource(R.drawable.collect1);
                    ToastUtil.showMessage(DetailsActivity.this, "取消收藏");
                } else if (code.equals("00003")) {
                    ToastUtil.showMessage(DetailsActivity.this, "登陆状态异常");
                } else if (code.equals("C1002")) {
                    ToastUtil.showMessage(DetailsActivity.this, "已经收藏过此房源");
                } else {
                    ToastUtil.showMessage(DetailsActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }

            @Override
            public void onFail(String netOff) {
                ToastUtil.showMessage(DetailsActivity.this, "网络异常");
            }
        });
    }

    /**
     * Opens the share sheet as a screen-wide popup at the bottom, anchored to the first child of
     * the content view. Each call creates a new popup and stores it in popWindow, which the
     * share_* cases dismiss after starting a share.
     */
    private void ejectPopup() {
        final View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.details_share, null);
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int heightPixels = getResources().getDisplayMetrics().heightPixels;
        popWindow = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.Search_PopupWindowAnimation);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the whole activity window to alpha 0.7 while the popup is up; the dismiss listener
        // sets it back to 1, so every way of closing the popup restores full brightness.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // The five platform rows use this activity as their listener, so a tap lands in the
        // matching share_* case of onClick.
        RelativeLayout share_WX = (RelativeLayout) popView.findViewById(R.id.share_WX);//微信好友
        share_WX.setOnClickListener(this);
        RelativeLayout share_WXPYQ = (RelativeLayout) popView.findViewById(R.id.share_WXPYQ);//微信朋友圈
        share_WXPYQ.setOnClickListener(this);
        RelativeLayout share_QQ = (RelativeLayout) popView.findViewById(R.id.share_QQ);//QQ好友
        share_QQ.setOnClickListener(this);
        RelativeLayout share_QQKJ = (RelativeLayout) popView.findViewById(R.id.share_QQKJ);//QQ空间
        share_QQKJ.setOnClickListener(this);
        RelativeLayout share_WB = (RelativeLayout) popView.findViewById(R.id.share_WB);//微博
        share_WB.setOnClickListener(this);


        // Cancel only dismisses, which runs the dismiss listener and undoes the dimming.
        LinearLayout share_cancel = (LinearLayout) popView.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }

    /**
     * This dialog reads steward directly. The contact button and text that open it are hidden
     * when no steward was returned.
     */
    private void ejectPopup2() {
        final View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.details_contact, null);
        final int width = getResources().getDisplayMetrics().widthPixels;

        final int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // The dialog is a third of the screen high and 90 px narrower than the screen; a 1080 by
        // 1920 screen gives 990 by 640.
        int height = heightPixels / 3;
        final PopupWindow popWindow = new PopupWindow(popView, width - 90, height);


        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        ColorDrawable dw = new ColorDrawable(0x30000000);//有阴影

        popWindow.setBackgroundDrawable(dw);


        // Centred on screen, unlike the share sheet, which sits at the bottom.
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);


        // Same dimming as the share sheet, restored by this popup's own dismiss listener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        ImageView details_image_popup = (ImageView) popView.findViewById(R.id.details_image_popup);
        TextView details_name_popup = (TextView) popView.findViewById(R.id.details_name_popup);
        TextView details_text_popup = (TextView) popView.findViewById(R.id.details_text_popup);
        TextView details_phone_popup = (TextView) popView.findViewById(R.id.details_phone_popup);
        TextView details_no_popup = (TextView) popView.findViewById(R.id.details_no_popup);
        TextView details_ok_popup = (TextView) popView.findViewById(R.id.details_ok_popup);

        //联系管家

        Glide.with(this).load(steward.getPortrait()).bitmapTransform(new GlideCircleTransform(this)).into(details_image_popup);

        details_name_popup.setText(steward.getName());
        details_text_popup.setText("所属店铺: " + steward.getShopName());
        details_phone_popup.setText("确定拨打电话: " + steward.getPhoneNum());
        details_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Confirming asks for the call permission and closes the dialog at once; the call then
        // starts either right away or later from onRequestPermissionsResult.
        details_ok_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
                popWindow.dismiss();
            }
        });

    }

    /**
     * Every end state of a share (result, error or cancel) dismisses the progress dialog shown by
     * the share case and shows a toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            progressDialog.dismiss();

            Toast.makeText(DetailsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            progressDialog.dismiss();
            Toast.makeText(DetailsActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            progressDialog.dismiss();
            Toast.makeText(DetailsActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * On API 23 and above, CALL_PHONE is checked first: if granted the call starts now, otherwise
     * it is requested under the call-phone code and the call waits for the answer. Below API 23
     * the call starts directly.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE:
                // An empty grantResults, which occurs when the request is interrupted, counts as a
                // denial, like a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//got permission
                    callPhone();
                } else {
                    Toast.makeText(this, "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly, without the dialer's confirmation, and needs the
     * CALL_PHONE permission; the number comes from steward, so this runs only after the contact
     * dialog, which is shown only when a steward exists.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);//拨打电话
        intent.setData(Uri.parse("tel:" + steward.getPhoneNum()));//号码
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what the share library holds for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share library after the base handling, so it sees
        // the results of screens it launched during a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
