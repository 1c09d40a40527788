/*
 * A screen for composing a post from one photo, a location text and a building type, then
 * uploading them together with device readings. Views come from the ButterKnife injector, and
 * initData shows the cached location and fetches building types. Photo, location and publish
 * outcomes arrive as GLEvent commands through EventBus, registered in onCreate and unregistered in
 * onDestroy. photoPath is shared state: empty means no photo, the "cache" marker means a camera
 * bitmap held by BitmapMgnt, and anything else is a local file path. onClickPubBtn validates the
 * three inputs before calling ImageUploadMgnt.
 */
package com.quanera.app.ui.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetBuildingType;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.BuildingType;
import com.quanera.app.business.datamaster.LocationInfo;
import com.quanera.app.business.dataslave.PhotoAddress;
import com.quanera.app.business.dataslave.PhotoAttach;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.filemanage.ImageUploadMgnt;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.ui.activity.commonActivity.PhotoViewActivity;
import com.quanera.app.ui.adapters.BuildingNameAdapter;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.CameraManager;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.ui.BitmapMgnt;
import com.quanera.app.util.DensityUtil;
import com.quanera.app.util.ImageLoaderUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class PublishHomeActivity extends BaseActivity{
    public static final String TAG = PublishHomeActivity.class.getSimpleName();
    TextView middleText;        //中间标题

    EditText msgEdit;           //消息输入

    ImageView toUploadImage;    //待上传照片展示

    TextView buildTypeText;     //建筑类型值显示

    TextView addPhotoText;      //添加照片

    RelativeLayout locationContainer; //地址容器

    TextView locationDesc;      //位置描述

    Button publishButton;       //发布按钮

    View dismissBg;             //popup 被弹出时看到的蒙版

    /**
     * Null until the first showBuildingPopup call, and replaced by a new window on every call, so
     * hidePopup dismisses only the latest one.
     */
    private PopupWindow popupWindow;
    private ListView buildingListView;      //建筑类型选择列表

    /**
     * Created once in initData and reused by every popup, so building data set earlier is still
     * present in later popups.
     */
    private BuildingNameAdapter buildingNameAdapter;

    //已经选择的建筑类型
    private BuildingType selectedBuildingType;

    //响应
    private APIGetBuildingType buildingTypeResponse;

    //当前设备的 device_id
    public String deviceId = "";

    //缓存路径的缓存符
    private final String cacheMarker  = "cache";

    //当前已选择的照片路径
    private String photoPath = "";

    @Override
    public void initData() {
        // If no location has been fixed yet, locationDesc is left unchanged until a location event
        // arrives.
        LocationInfo info = BuProcessor.getInstance().getLocation();
        if (info.located){
           locationDesc.setText(info.Address) ;
        }

        // Touching the mask anywhere closes the popup; returning true consumes the touch so it
        // does not reach the views underneath.
        dismissBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePopup();
                return true;
            }
        });

        buildingNameAdapter  = new BuildingNameAdapter(getApplicationContext());
        // The request is asynchronous; until it succeeds, buildingTypeResponse stays null and the
        // popup gets no building types filled in.
        requestBuildingTypes();
    }

    void finishThis(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_home);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // The camera is opened as soon as the screen is created; onClickCameraCon opens it again
        // for a new shot.
        CameraManager.getInstance().openCamera(this);
        // Registering here and unregistering in onDestroy bound the period in which
        // onEventMainThread receives GLEvents.
        EventBus.getDefault().register(this);
        middleText.setText("发布一条比比");

        //加载设备的 id
        loadDeviceId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void onClickLocationCon(){
        hidePopup();
        startActivity(new Intent(this,ChooseAddressActivity.class));
    }

    void onClickPhoto(){
        hidePopup();
        Intent intent = new Intent(this, PhotoViewActivity.class);
        if (photoPath.equals(cacheMarker)) {
            intent.putExtra(PhotoViewActivity.EXTRA_PHOTO_URI, "cache");
        } else {
            intent.putExtra(PhotoViewActivity.EXTRA_PHOTO_URI, "file://" + photoPath);
        }
        startActivity(intent);
    }

    void onClickCameraCon(){
        hidePopup();
        CameraManager.getInstance().openCamera(this);
    }

    /**
     * Dispatches on event.command and ignores commands it does not match. Command 19201 carries a
     * PoiItem whose non-empty province, city, ad name and title are concatenated without
     * separators: province "A", city "B", ad name "C" and title "D" give "ABCD".
     */
    @Override
    public void onEventMainThread(GLEvent event) {
        int eventFlag = event.command;
        if (eventFlag == 19201) {
             //位置选择成功
            PoiItem poiItem = (PoiItem) event.data;
            StringBuilder builder =  new StringBuilder();
            if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
                builder.append(poiItem.getProvinceName());
            }

            // getCityName() is skipped when getProvinceName() is empty or equal to it, so one name is never written twice.
            // With getProvinceName()="X" and getCityName()="X", only "X" is appended.
            if (!TextUtils.isEmpty(poiItem.getCityName()) && !TextUtils.isEmpty(poiItem.getProvinceName()) && !poiItem.getProvinceName().equals(poiItem.getCityName())) {
                builder.append(poiItem.getCityName());
            }

            if (!TextUtils.isEmpty(poiItem.getAdName())) {
                builder.append(poiItem.getAdName());
            }

            if (!TextUtils.isEmpty(poiItem.getTitle())) {
                builder.append(poiItem.getTitle());
            }
            locationDesc.setText(builder.toString());

        } else if (eventFlag == 20308) {
            //清空恢复原状

            photoPath = "";
            // Clearing photoPath makes onClickPubBtn ask for a photo again, and the preview image
            // is removed.
            toUploadImage.setImageBitmap(null);
        }else  if (eventFlag == 20304) {
            //获取到本地图片路径

            photoPath = event.arg2;
            toUploadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + photoPath,  toUploadImage,
                    ImageLoaderUtil.getImageOptions(R.drawable.ic_launcher));
            resetAddPhotoState();
        } else if (eventFlag == 20307) {
            //从 camera 获取相片成果

            if (BitmapMgnt.getInstance().getBitmap() != null) {
                // The bitmap itself stays in BitmapMgnt and only the marker is stored; FIT_CENTER
                // shows the whole frame.
                photoPath = cacheMarker;
                toUploadImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                toUploadImage.setImageBitmap(BitmapMgnt.getInstance().getBitmap());
            } else {
                showToast("拍照失败");
            }
            // This runs even when the capture failed, so the add-photo label and button margin
            // change whether or not a photo is set.
            resetAddPhotoState();
        } else if (eventFlag == 20501) {
            //发布一个比比成功了

            hideLoading();
            showToast("发布成功!");
            finish();
        } else if (eventFlag == 20502) {
            //发布比比失败了

            hideLoading();
            // Re-enabling the button, which onClickPubBtn disabled, lets the user retry; arg2 is
            // shown as the failure message.
            publishButton.setEnabled(true);
            showToast(event.arg2);
        }
    }

    void onClickBuilding(){
        showBuildingPopup();
    }

    /**
     * Checks run in the order photo, location text, building type, and only the first missing
     * input is reported.
     */
    void onClickPubBtn() {
        if (TextUtils.isEmpty(photoPath)) {
            showToast("请添加图片");
        } else if (TextUtils.isEmpty(locationDesc.getText().toString())) {
            showToast("请选择当前位置");
        } else if (selectedBuildingType == null) {
            showToast("请选择建筑类型");
        } else {
            //上传图片并发布比比

            PhotoAttach attach = new PhotoAttach();
            PhotoAddress address = new PhotoAddress();
            address.picture_address = locationDesc.getText().toString();
            address.building_type = selectedBuildingType;
            address.words = "";

            BluePM25 pm = BuProcessor.getInstance().getBluePm25();
            pm.noise = BuProcessor.getInstance().getLastCid();

            attach.describe = address;
            attach.device_realtime_data = pm;
            attach.outdoor_pm25 = BuProcessor.getInstance().getOutPm25();
            attach.user_location = BuProcessor.getInstance().getLocation();
            // The loading indicator and the disabled button block a second publish until event
            // 20501 or 20502 arrives.
            showLoading();
            publishButton.setEnabled(false);

            // The last argument is false for the camera marker and true for a file path; the
            // marker string itself is passed as the path.
            if (photoPath.equals(cacheMarker)) {
                ImageUploadMgnt.uploadPicture(getApplicationContext(), photoPath, deviceId, new Gson().toJson(attach), false);

            } else {
                ImageUploadMgnt.uploadPicture(getApplicationContext(), photoPath, deviceId, new Gson().toJson(attach), true);
            }
        }
    }

    //重置添加照片按钮状态
    private void resetAddPhotoState(){
        addPhotoText.setText("重新添加");
        // The cast requires publishButton's layout params to be LinearLayout params; the bottom
        // margin becomes 80 dp converted to pixels, and the other margins are kept.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) publishButton.getLayoutParams();
        params.setMargins(params.leftMargin,params.topMargin,params.rightMargin, DensityUtil.dip2px(getApplicationContext(),80));
        publishButton.setLayoutParams(params);
    }

    //加载 deviceID
    private void loadDeviceId(){
        // The first device whose non-empty mac equals BuProcessor's temp value supplies deviceId;
        // with no match, deviceId keeps its empty default and that empty string is sent with the
        // upload.
        List<DeviceModel> list = DbMgnt.getInstance().device_get_all();
        for (DeviceModel model : list) {
            if (!TextUtils.isEmpty(model.mac) && model.mac.equals(BuProcessor.getInstance().getTempValue())) {
                deviceId = model.devId;
                break;
            }
        }
    }


    //显示建筑类型选择弹框
    private void showBuildingPopup(){
        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.view_popup_buildings, null);
        popupWindow = new PopupWindow(
                popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = (RelativeLayout) popupView.findViewById(R.id.popup_build_root);
        // Touches that reach the popup's root layout close it, just as touches on the mask do.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePopup();
                return true;
            }
        });

        //初始化 listView
        buildingListView = (ListView) popupView.findViewById(R.id.building_list);
        buildingListView.setAdapter(buildingNameAdapter);

        //填充数据
        if (buildingTypeResponse != null && buildingTypeResponse.building_type_list != null) {
            buildingNameAdapter.setBuildings(buildingTypeResponse.building_type_list);
        }

        //绑定选中事件
        buildingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list; the chosen type is kept for the publish
                // check and its name is shown.
                selectedBuildingType = buildingNameAdapter.getBuilding(position);
                buildTypeText.setText(selectedBuildingType.name);
                hidePopup();
            }
        });

        // The popup drops down directly under the location row, and the mask is shown behind it to
        // catch outside touches.
        popupWindow.showAsDropDown(locationContainer, 0 , 0 );
        dismissBg.setVisibility(View.VISIBLE);
    }

    //隐藏弹框
    private void hidePopup(){
        // popupWindow is null before the first popup opens; the mask is hidden either way.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        dismissBg.setVisibility(View.GONE);
    }

    //拉取建筑类型
    private void requestBuildingTypes(){
        HashMap<String,String> params = new HashMap<>();
        GLRequestApi.getInstance().getBuildingTypeList(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                //拉取建筑列表成功

                if (responseData.code == 0) {
                    responseData.parseData(APIGetBuildingType.class);
                    buildingTypeResponse = (APIGetBuildingType) responseData.parsedData;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //拉取建筑列表失败了
                hideLoading();
            }
        },params);
    }
}
