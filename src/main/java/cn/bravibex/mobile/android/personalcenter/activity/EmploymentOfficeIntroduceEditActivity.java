/*
 * Lets the user edit or create the school employment-office profile held in an Enterprise and
 * submit it to the server. onCreate reads any existing Enterprise from the intent, loads the
 * province list from the local database, fills the form and routes every click to onClick, which
 * opens the pickers, the popups or submitForm. Province, city and area are chosen in a chain of
 * three PopupListWindow lists, where a changed pick clears and reloads the level below it. The
 * avatar is picked, cropped and uploaded, and the license image is picked and uploaded; the server
 * paths they return are kept in fields that submitForm copies into the Enterprise before sending
 * it.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import unnamed.ImageLoaderHelper;

import unnamed.ScreenHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppStorage;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRequestListener;
import com.umeng.analytics.MobclickAgent;
import unnamed.ApiUrls;
import unnamed.ResumePreviewFragment;
import unnamed.DatabaseHelper;
import unnamed.DatabaseManager;
import unnamed.EmptyRequestListener;
import unnamed.EnterpriseUpdateTask;
import unnamed.ImageUploader;
import unnamed.ActivityLauncher;
import unnamed.ProvinceAreaSpinnerAdapter;
import unnamed.ProvinceCityAreaTask;
import unnamed.ProvinceCityAreaUtils;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.ToastUtils;

public class EmploymentOfficeIntroduceEditActivity extends ImageTitleActivity implements View.OnClickListener {

    /* Action Request  */
    public static final int REQUEST_CODE_BUSINESS_LICENSE = 11;

    private EditText schoolNameEdit;
    private EditText addressEdit;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    private EditText emailEdit;
    private EditText introductionEdit;
    private EditText websiteEdit;
    private EditText schoolMottoEdit;
    private TextView provinceText;
    private TextView districtText;
    private TextView cityText;
    private RoundImageView headIcon;
    private ImageView licenseImage;
    private Button submitButton;

    /**
     * The picks made in this screen. Each stays null until its popup item is tapped, and a changed
     * province resets city and area to null. For an existing record, submitForm treats null as
     * keeping the value already stored.
     */
    private ProvinceArea selectedProvince;
    private ProvinceArea selectedCity;
    private ProvinceArea selectedArea;

    private RelativeLayout centerContentLayout;

    /**
     * Adapters for the three popups. cityAdapter and areaAdapter are built on the first load and
     * refilled after that. Their item count decides whether the city and area popups may open.
     */
    private ProvinceAreaSpinnerAdapter provinceAdapter;
    private ProvinceAreaSpinnerAdapter cityAdapter;
    private ProvinceAreaSpinnerAdapter areaAdapter;

    private PopupListWindow provincePopup;
    private PopupListWindow cityPopup;
    private PopupListWindow areaPopup;


    /**
     * Province rows read from the local database in onCreate, or fetched by loadProvinces when
     * that read failed or found nothing.
     */
    private List<ProvinceArea> provinceList;
    private ProvinceCityAreaTask provinceLoader;

    private Context context;
    private LoadingDialog loadingDialog;

    /**
     * The record being edited, taken from the "enterprise" intent extra. Null means a new record,
     * which submitForm creates only after every required check passes.
     */
    private Enterprise enterprise;
    /**
     * Server path returned by a successful license upload. It stays null until then, so submitForm
     * leaves any stored license path untouched.
     */
    private String businessLicenseUrl;

    private EnterpriseUpdateTask enterpriseSubmitter;
    private ImageUploader imageUploader;
    /**
     * Server path returned by a successful avatar upload. A new record cannot be submitted while
     * it is empty.
     */
    private String logoUrl;
    /**
     * Fixed local file the crop activity writes the avatar to; the crop-result branch of
     * onActivityResult reads it back from this field.
     */
    private String avatarFilePath;
    /**
     * Last paths returned by either image picker. Both pickers pass them back as the default
     * selection, so a license pick shows up preselected in the avatar picker, and the other way
     * round.
     */
    private ArrayList<String> selectedImagePaths;

    /**
     * Position of the last province tapped, used to scroll the province list back to it when the
     * list is shown again.
     */
    private int selectedProvinceIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_employment_introduct_edit);
        // enterprise must be read before initViews, which fills the form from it.
        enterprise = (Enterprise) getIntent().getSerializableExtra("enterprise");
        context = this;

        // If the query throws, the stack trace is printed and provinceList stays null. The first
        // tap on the province field then fetches the list through loadProvinces instead.
        DatabaseHelper databaseHelper = DatabaseManager.getInstance();
        try {
            Dao<ProvinceArea, Integer> dao = databaseHelper.getDao(ProvinceArea.class);
            provinceList = dao.queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        initViews();

        bindListeners();
    }

    /**
     * Looks up every form view and, for an existing record, copies its stored values into them;
     * with a null enterprise the form starts empty. A location name is shown only for a level that
     * is set, and an image loads only when its stored path is non-empty, turned into a full URL by
     * ApiUrls.
     */
    private void initViews() {

        setTitle(R.string.employment_offic_about);

        centerContentLayout = (RelativeLayout) findViewById(R.id.layout_center_content);
        headIcon = (RoundImageView) findViewById(R.id.img_head_icon);
        websiteEdit = (EditText) findViewById(R.id.et_website);
        schoolNameEdit = (EditText) findViewById(R.id.et_school_name);
        addressEdit = (EditText) findViewById(R.id.et_address);
        contactNameEdit = (EditText) findViewById(R.id.et_head_name);
        contactPhoneEdit = (EditText) findViewById(R.id.et_contact);
        emailEdit = (EditText) findViewById(R.id.et_email);

        schoolMottoEdit = (EditText) findViewById(R.id.et_school_motto);
        introductionEdit = (EditText) findViewById(R.id.et_introduct);

        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        districtText = (TextView) findViewById(R.id.tv_district);

        licenseImage = (ImageView) findViewById(R.id.img);

        submitButton = (Button) findViewById(R.id.btn_submit);

        if (enterprise != null) {

            if (!TextUtils.isEmpty(enterprise.logoImage)) {
                ImageLoaderHelper.display(headIcon, ApiUrls.toAbsoluteImageUrl(enterprise.logoImage));
            }

            schoolNameEdit.setText(enterprise.name);
            if (enterprise.province != null) {
                provinceText.setText(enterprise.province.name);
            }
            if (enterprise.city != null) {
                cityText.setText(enterprise.city.name);
            }
            if (enterprise.district != null) {
                districtText.setText(enterprise.district.name);
            }
            addressEdit.setText(enterprise.detailedAddress);
            websiteEdit.setText(enterprise.websiteAddress);
            contactNameEdit.setText(enterprise.contacts);
            contactPhoneEdit.setText(enterprise.phone);
            emailEdit.setText(enterprise.email);
            schoolMottoEdit.setText(enterprise.schoolMotto);
            introductionEdit.setText(enterprise.enterpriseDesc);

            if (!TextUtils.isEmpty(enterprise.businessLicenseImage)) {
                ImageLoaderHelper.display(licenseImage, ApiUrls.toAbsoluteImageUrl(enterprise.businessLicenseImage));
            }
        }
    }

    /**
     * Every clickable view goes to this activity's onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        headIcon.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        districtText.setOnClickListener(this);
    }

    /**
     * A location field opens its popup only when data for that level exists. Tapping the province
     * field with no rows starts loadProvinces and shows nothing, so the user taps again once the
     * fetch has finished. City and area instead show a toast asking for the level above to be
     * picked first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head_icon:
                openAvatarPicker();
                break;
            case R.id.tv_province:
                if (provinceList != null && !provinceList.isEmpty()) {
                    showProvincePopup();
                } else {
                    loadProvinces();
                }
                break;
            case R.id.tv_city:
                if (cityAdapter != null && cityAdapter.getCount() > 0) {
                    showCityPopup();
                } else {
                    ToastUtils.showShortToast(this, "请先选择省份");
                }
                break;
            case R.id.tv_district:
                if (areaAdapter != null && areaAdapter.getCount() > 0) {
                    showAreaPopup();
                } else {
                    ToastUtils.showShortToast(this, "请先选择省市");
                }
                break;
            case R.id.btn_submit:
                submitForm();
                break;
            case R.id.img:
                openImagePicker(REQUEST_CODE_BUSINESS_LICENSE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are logged in onResume and onPause so MobclickAgent can time how long
        // this screen is visible.
        MobclickAgent.onPageStart("EmploymentOfficeIntroduceEditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmploymentOfficeIntroduceEditActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Opens the multi-image picker with the camera option and returns under the given request
     * code. Up to 9 images may be picked, but the REQUEST_CODE_BUSINESS_LICENSE branch of
     * onActivityResult uploads only the first path returned.
     */
    public void openImagePicker(int requestCode){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置模式
        intent.putExtra("select_count_mode", 0);
        // 默认选择
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            intent.putExtra("default_list", selectedImagePaths);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Checks the fields in a fixed order and stops at the first one that fails, showing its toast:
     * name, address, website, contact name, phone, email, then the email format. The motto and
     * introduction may be empty. For example, a filled form with a malformed email stops at the
     * format check and sends nothing.
     */
    private void submitForm() {
        String schoolName = schoolNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(schoolName)) {
            ToastUtils.showShortToast(context, "请填写学校名称");
            return;
        }

        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(context, "请填写学校详细地址");
            return;
        }

        String website = websiteEdit.getText().toString().trim();
        if (TextUtils.isEmpty(website)) {
            ToastUtils.showShortToast(context, "请填写学校官网地址");
            return;
        }

        String contactName = contactNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showShortToast(context, "请填写负责联系人");
            return;
        }

        String contactMobile = contactPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            ToastUtils.showShortToast(context, "请填写联系方式");
            return;
        }

        String contactMail = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactMail)) {
            ToastUtils.showShortToast(context, "请填写联系邮箱");
            return;
        }

        if (!ScreenHelper.isValidEmail(contactMail)) {
            ToastUtils.showShortToast(this, "您输入的联系人邮箱格式不对");
            return;
        }

        String introduce = introductionEdit.getText().toString().trim();

        // A new record must have a logo and a full province, city and area. An existing record
        // keeps its stored values for any of these the user did not pick again, but a province
        // picked again needs its city and area picked again too.
        if (enterprise == null) {
            if (TextUtils.isEmpty(logoUrl)) {
                ToastUtils.showShortToast(context, "您还没上传头像");
                return;
            }

            if (selectedProvince == null) {
                ToastUtils.showShortToast(context, "请选择学校所在省份");
                return;
            }

            if (selectedCity == null) {
                ToastUtils.showShortToast(context, "请选择学校所在城市");
                return;
            }

            if (selectedArea == null) {
                ToastUtils.showShortToast(context, "请选择学校所在地区");
                return;
            }
            // Creating the record only after every check passes keeps enterprise null after a
            // failed try, so the next try runs the new-record checks again.
            enterprise = new Enterprise();
        } else if (selectedProvince != null && (selectedCity == null || selectedArea == null)) {
            // For example, after picking a new province and a city but no area, selectedCity is
            // set and selectedArea is null, so the area toast is shown.
            ToastUtils.showShortToast(context, selectedCity == null ? "请选择学校所在城市" : "请选择学校所在地区");
            return;
        }
        // Only values picked or uploaded in this session overwrite these fields; a null pick keeps
        // what the intent carried. The text fields always take the trimmed input.
        if (!TextUtils.isEmpty(logoUrl)) {
            enterprise.logoImage = logoUrl;
        }
        enterprise.name = schoolName;
        if (selectedProvince != null) {
            enterprise.province = selectedProvince;
        }
        if (selectedCity != null) {
            enterprise.city = selectedCity;
        }
        if (selectedArea != null) {
            enterprise.district = selectedArea;
        }
        enterprise.detailedAddress = address;
        enterprise.websiteAddress = website;
        enterprise.contacts = contactName;
        enterprise.phone = contactMobile;
        enterprise.email = contactMail;
        enterprise.schoolMotto = schoolMottoEdit.getText().toString().trim();
        enterprise.enterpriseDesc = introduce;

        if (!TextUtils.isEmpty(businessLicenseUrl)) {
            enterprise.businessLicenseImage = businessLicenseUrl;
        }

        // The task is built once and reused on later submits; onFinish reads its getResponse after
        // the request ends.
        if (enterpriseSubmitter == null) {
            enterpriseSubmitter = new EnterpriseUpdateTask(context);
        }
        // The current user's id comes from UserPrefs. onStart shows a single LoadingDialog built
        // on first use, and onFinish dismisses it before handling the outcome.
        enterpriseSubmitter.updateEnterprise(enterprise, UserPrefs.getInstance(context).getUser().id, this, new ActivityRequestListener(this) {
            @Override
            public void onStart() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError volleyError) {
                loadingDialog.dismiss();
                if (volleyError == null) {
                    ToastUtils.showShortToast(context, "提交成功");
                    // On success the screen closes only when the response carries an enterprise.
                    // Its id is copied onto the local record, which is then saved to UserPrefs,
                    // returned as the RESULT_OK extra and announced by a local broadcast before
                    // the slide-out finish. Without that enterprise, only the toast appears and
                    // the form stays open.
                    if (enterpriseSubmitter.getResponse().result.enterprise != null) {
                        enterprise.id = enterpriseSubmitter.getResponse().result.enterprise.id;
                        UserPrefs.getInstance(context).saveEnterprise(enterprise);

                        Intent data = new Intent();
                        data.putExtra("enterprise", enterprise);
                        setResult(RESULT_OK, data);

                        // send broadcast
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                        // The broadcast goes through LocalBroadcastManager, so only receivers in
                        // this app process that are registered for this action get it.
                        broadcastManager.sendBroadcast(new Intent("cn.bravibex.resume.UPDATE"));

                        ActivityLauncher.finish(EmploymentOfficeIntroduceEditActivity.this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                } else {
                    // Errors go to the ActivityRequestListener base handling, and the form keeps
                    // its contents for another try.
                    super.onFinish(volleyError);
                }
            }
        });
    }

    /**
     * Does nothing when provinces are already loaded. Otherwise it fetches with id 0 through a
     * task built once, and on success stores the result and builds provinceAdapter. It does not
     * open the popup, so the next tap on the province field does.
     */
    public void loadProvinces() {

        if (provinceList != null && !provinceList.isEmpty()) {
            return;
        }

        if (provinceLoader == null) {
            provinceLoader = new ProvinceCityAreaTask(this);
        }
        provinceLoader.fetchById(0, this, new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError volleyError) {
                if (volleyError == null) {
                    provinceList = provinceLoader.getResponse().result;
                    provinceAdapter = new ProvinceAreaSpinnerAdapter(context, provinceList);
                }
            }
        });
    }

    /**
     * Same picker setup as openImagePicker, but under request code 2, whose result is cropped
     * before upload; only the first returned path is used.
     */
    public void openAvatarPicker(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置模式
        intent.putExtra("select_count_mode", 0);
        // 默认选择
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            intent.putExtra("default_list", selectedImagePaths);
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Builds the popup on the first call, using provinceAdapter or a new one over provinceList,
     * and centers it on centerContentLayout. Later calls reuse it and act as a toggle: a call
     * while it is showing dismisses it, and otherwise it opens scrolled to the last picked
     * province.
     */
    public void showProvincePopup() {
        if (provincePopup == null) {
            provincePopup = new PopupListWindow(context);
            if (provinceAdapter == null) {
                provinceAdapter = new ProvinceAreaSpinnerAdapter(context, provinceList);
            }
            provincePopup.setAdapter(provinceAdapter);
            int sWidthPix = this.getResources().getDisplayMetrics().widthPixels;
            provincePopup.setContentWidth(sWidthPix);
            provincePopup.setAnchorView(centerContentLayout);
            provincePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    selectedProvinceIndex = position;

                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // check modify
                    if (selectedProvince == null || selectedProvince.id != pArea.id) {
                        selectedProvince = pArea;

                        if (cityAdapter != null) {
                            cityAdapter.clearItems();
                        }
                        // The old province's areas go too, until a city of the new one is picked.
                        if (areaAdapter != null) {
                            areaAdapter.clearItems();
                        }

                        // With selectedProvince now set and these null, submitForm demands a new
                        // city and area even for an existing record.
                        selectedCity = null;
                        selectedArea = null;
                        cityText.setText("");
                        districtText.setText("");
                        // reload cities
                        loadCities();
                    }

                    provinceText.setText(pArea.name);
                    provincePopup.dismiss();
                }
            });
        }
        if (provincePopup != null && provincePopup.isShowing()) {
            provincePopup.dismiss();
        } else {
            provincePopup.show();
            provincePopup.getListView().setSelection(selectedProvinceIndex);
        }
    }

    /**
     * Reads the cities of selectedProvince through ProvinceCityAreaUtils, so selectedProvince must
     * be non-null. The adapter is made once and refilled after that, which keeps it the same
     * instance the city popup was given when it was first built.
     */
    public void loadCities() {
        List<ProvinceArea> cityList = ProvinceCityAreaUtils.getCities(this, selectedProvince.id);
        if (cityAdapter == null) {
            cityAdapter = new ProvinceAreaSpinnerAdapter(context, cityList);
        } else {
            cityAdapter.setItems(cityList);
        }
    }

    /**
     * Reads the child rows of selectedCity through the same getCities helper, so selectedCity must
     * be non-null. Like loadCities, it reuses the adapter instance the area popup holds.
     */
    public void loadAreas() {
        List<ProvinceArea> areaList = ProvinceCityAreaUtils.getCities(this, selectedCity.id);

        if (areaAdapter == null) {
            areaAdapter = new ProvinceAreaSpinnerAdapter(context, areaList);
        } else {
            areaAdapter.setItems(areaList);
        }
    }

    /**
     * Built on the first call around cityAdapter, which onClick has checked has items. Later calls
     * toggle it, and it always opens scrolled to the top. Picking a different city clears the area
     * pick and loads that city's areas, while picking the same city keeps the area.
     */
    public void showCityPopup() {
        if (cityPopup == null) {
            cityPopup = new PopupListWindow(context);
            cityPopup.setAdapter(cityAdapter);
            int sWidthPix = this.getResources().getDisplayMetrics().widthPixels;
            cityPopup.setContentWidth(sWidthPix);
            cityPopup.setAnchorView(centerContentLayout);
            cityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    if(selectedCity == null || selectedCity.id != pArea.id){
                        selectedCity = pArea;
                        if(areaAdapter != null){
                            areaAdapter.clearItems();
                        }
                        selectedArea = null;
                        districtText.setText("");
                        loadAreas();
                    }
                    cityText.setText(pArea.name);
                    cityPopup.dismiss();
                }
            });
        }
        if(cityPopup != null && cityPopup.isShowing()){
            cityPopup.dismiss();
        }else{
            cityPopup.show();
            cityPopup.getListView().setSelection(0);
        }
    }

    /**
     * Built on the first call around areaAdapter and toggled like the other popups. Area is the
     * last level, so picking one only records it and shows its name, without clearing anything.
     */
    public void showAreaPopup() {
        if (areaPopup == null) {
            areaPopup = new PopupListWindow(context);
            areaPopup.setAdapter(areaAdapter);
            int sWidthPix = this.getResources().getDisplayMetrics().widthPixels;
            areaPopup.setContentWidth(sWidthPix);
            areaPopup.setAnchorView(centerContentLayout);
            areaPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    selectedArea = pArea;
                    districtText.setText(pArea.name);
                    areaPopup.dismiss();
                }
            });
        }
        if(areaPopup != null && areaPopup.isShowing()){
            areaPopup.dismiss();
        }else{
            areaPopup.show();
            areaPopup.getListView().setSelection(0);
        }
    }

    /**
     * Acts only on RESULT_OK and handles three request codes. Code 2 is the avatar pick, which
     * starts a crop into avatarFilePath. Code 3 is that crop's result, which shows and uploads the
     * file if the crop wrote it. REQUEST_CODE_BUSINESS_LICENSE uploads the first picked license
     * image without cropping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if(requestCode == 2) {
                selectedImagePaths = data.getStringArrayListExtra("select_result");
                // The picked paths are joined one per line and written to the log.
                StringBuilder sb = new StringBuilder();
                for (String p : selectedImagePaths) {
                    sb.append(p);
                    sb.append("\n");
                }
                Log.e("", sb.toString());

                if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
                    // Every crop targets the same enterprise_avatar.jpg in the app image
                    // directory.
                    String filePath = selectedImagePaths.get(0);
                    avatarFilePath = AppStorage
                            .getInstance(this)
                            .getImageDir() + "/enterprise_avatar.jpg";
                    cropImage(Uri.fromFile(new File(filePath)), avatarFilePath);
                }
            }else if(requestCode == 3) {
                // Crop Result
                File f = new File(avatarFilePath);
                // The existence check stops a crop that wrote nothing from starting an upload. The
                // local file is shown at once, before the server path arrives.
                if(f.exists()){
                    ImageLoaderHelper.display(headIcon, "file://" + avatarFilePath);
                    uploadImage(avatarFilePath, 2);
                }
            }else if (requestCode == REQUEST_CODE_BUSINESS_LICENSE) {
                selectedImagePaths = data.getStringArrayListExtra("select_result");
                if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
                    uploadImage(selectedImagePaths.get(0), REQUEST_CODE_BUSINESS_LICENSE);
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 100 by 100 and written as JPG
     * to newFilePath. It returns under request code 3, which onActivityResult treats as the crop
     * result.
     */
    public void cropImage(Uri uri, String newFilePath){
        Intent intent = new Intent("com.android.camera.action.CROP"); //调用Android系统自带的一个图片剪裁页面
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setDataAndType(uri, "image/*"); //设置数据源
        intent.putExtra("crop", true); //允许裁剪
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // X方向上的比例
        intent.putExtra("aspectX", 1);
        // Y方向上的比例
        intent.putExtra("aspectY", 1);
        // 裁剪区的宽
        intent.putExtra("outputX", 100);
        // 裁剪区的高
        intent.putExtra("outputY", 100);
        intent.putExtra("outputFormat", "JPG");
        intent.putExtra("output", Uri.fromFile(new File(newFilePath)));
        startActivityForResult(intent, 3);
    }

    /**
     * Sends one file through a shared ImageUploader and routes the reply by the captured
     * requestCode. Code 2 stores logoUrl and shows it on the avatar, and
     * REQUEST_CODE_BUSINESS_LICENSE stores businessLicenseUrl and shows it on the license image.
     * Only the first path in the response is used. A failure shows a toast and leaves the earlier
     * URL unchanged.
     */
    public void uploadImage(String filePath, final int requestCode){
        if(imageUploader == null){
            imageUploader = new ImageUploader(context);
        }
        imageUploader.upload(1, filePath, getClass().getSimpleName(),
                new EmptyRequestListener() {
                    @Override
                    public void onFinish(VolleyError volleyError) {
                        if(context != null){
                            if(volleyError == null){
                                if (requestCode == 2) {
                                    logoUrl = imageUploader.getResponse().result.get(0);
                                    Log.e(ResumePreviewFragment.class.getSimpleName(), "result: " + logoUrl);
                                    ImageLoaderHelper.display(headIcon, ApiUrls.toAbsoluteImageUrl(logoUrl));
                                } else if (requestCode == REQUEST_CODE_BUSINESS_LICENSE) {
                                    businessLicenseUrl = imageUploader.getResponse().result.get(0);
                                    ImageLoaderHelper.display(licenseImage, ApiUrls.toAbsoluteImageUrl(businessLicenseUrl));
                                }
                            } else{
                                ToastUtils.showShortToast(context, "图片上传失败");
                            }
                        }
                    }
                });
    }

    /**
     * Asks RequestQueueManager to cancel the requests held for this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestQueueManager.getInstance().cancelAll(this);
    }

    /**
     * Wraps a focusable PopupWindow around a ListView so the activity can show a list centered
     * over an anchor view. The caller sets the adapter, item listener and anchor before show,
     * since show places the window relative to anchorView.
     */
    public static class PopupListWindow {

        private Context context;
        private PopupWindow popupWindow;
        private ListView listView;
        private View anchorView;
        private int screenHeight;
        private int contentWidth;

        public PopupListWindow(Context context) {
            this.context = context;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // The window is three quarters of the screen width wide and as tall as the screen
            // width; setup attaches its content once listView exists.
            popupWindow = new PopupWindow(listView, context.getResources().getDisplayMetrics().widthPixels * 3 / 4, context.getResources().getDisplayMetrics().widthPixels, true);
            listView = new ListView(context);
            listView.setBackgroundColor(Color.parseColor("#90000000"));
            listView.setSelector(android.R.color.transparent);
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.c_999999)));

            setup();
        }

        /**
         * A background drawable together with outside touch lets a tap outside the window dismiss
         * it. The key listener on the list closes the window on Back while the list has focus.
         */
        public void setup() {
            popupWindow.setFocusable(true);
            popupWindow.setContentView(listView);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            listView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        handled = true;
                    }
                    return handled;
                }
            });
        }

        public ListView getListView() {
            return listView;
        }

        public void setAdapter(BaseAdapter adapter) {
            listView.setAdapter(adapter);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            listView.setOnItemClickListener(onItemClickListener);
        }

        public void setAnchorView(View view) {
            anchorView = view;
        }

        public void setContentWidth(int w) {
            contentWidth = w;
        }

        /**
         * Centers the window with no offset in the window that holds anchorView, so the anchor
         * must be attached before show is called.
         */
        public void show() {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }

        /**
         * Both isShowing and dismiss check for a null or hidden window, so callers can use them to
         * toggle the popup without checking first.
         */
        public boolean isShowing(){
            return popupWindow != null && popupWindow.isShowing();
        }

        public void dismiss(){
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }
}
