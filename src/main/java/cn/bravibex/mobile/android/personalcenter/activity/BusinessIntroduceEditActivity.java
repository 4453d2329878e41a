/*
 * Lets the user fill in or change an enterprise profile and send it to the server. An Enterprise
 * passed in the intent puts the form in edit mode and prefills it. Without one, submit builds a
 * new Enterprise and requires every field. Industry, company nature, scale and province lists come
 * from local ORMLite tables, or from network tasks when a table is empty, and feed dropdown popups
 * that set the selected* fields; picking a province or city reloads the list below it. Head images
 * are picked, cropped and uploaded, license images picked, downsampled and uploaded, and the
 * returned server paths are kept for submit, which saves the enterprise and returns it as the
 * activity result.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import unnamed.BitmapUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppStorage;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.CompanyNature;
import cn.bravibex.mobile.android.common.db.bean.Industry;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.db.bean.QuantityScale;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import unnamed.ApiUrls;
import unnamed.ResumePreviewFragment;
import unnamed.CompanyNatureAdapter;
import unnamed.CompanyNatureSyncTask;
import unnamed.DatabaseHelper;
import unnamed.DatabaseManager;
import unnamed.EmptyRequestListener;
import unnamed.EnterpriseUpdateTask;
import unnamed.GsonHelper;
import unnamed.ImageLoaderHelper;
import unnamed.ImageUploader;
import unnamed.IndustrySpinnerAdapter;
import unnamed.IndustryTask;
import com.umeng.analytics.MobclickAgent;
import unnamed.ProvinceAreaSpinnerAdapter;
import unnamed.ProvinceCityAreaTask;
import unnamed.ProvinceCityAreaUtils;
import unnamed.QuantityScaleSpinnerAdapter;
import unnamed.QuantityScaleTask;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.ResumeEditFragment.DropdownPopup;
import unnamed.ToastUtils;

/**
 * @Description 企业介绍编辑
 */
public class BusinessIntroduceEditActivity extends ImageTitleActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for adapters, popups, dialogs and toasts; the
     * upload callback returns early when it is null.
     */
    private Context context;
    private RelativeLayout centerContentLayout;
    /**
     * Each popup is built on its first show and then reused, so it keeps the adapter it was given
     * at creation.
     */
    private DropdownPopup industryPopup;
    private DropdownPopup companyNaturePopup;
    private DropdownPopup quantityScalePopup;
    private DropdownPopup provincePopup;
    private DropdownPopup cityPopup;
    private DropdownPopup districtPopup;
    /**
     * Built from the database rows in onCreate or from a network response in the load methods;
     * onClick only opens a popup once its adapter exists and has items.
     */
    private IndustrySpinnerAdapter industryAdapter; //行业
    private CompanyNatureAdapter companyNatureAdapter; //企业性质
    private QuantityScaleSpinnerAdapter quantityScaleAdapter; //企业规模，人数
    private ProvinceAreaSpinnerAdapter provinceAdapter; //企业所在地
    /**
     * The city and district adapters are filled from ProvinceCityAreaUtils when a province or city
     * is picked, or seeded in edit mode, and are cleared and refilled in place so the popups built
     * on them show the new lists.
     */
    private ProvinceAreaSpinnerAdapter cityAdapter; //企业所在地
    private ProvinceAreaSpinnerAdapter districtAdapter; //企业所在地

    private EditText officeNameEdit; //单位名称
    private EditText licenseNumberEdit; //营业执照注册号
    private EditText addressEdit; //企业详细地址
    private EditText websiteEdit; //企业网址
    private EditText contactsEdit; //联系人
    private EditText contactMobileEdit; //联系电话
    private EditText contactEmailEdit; //联系人邮箱
    private EditText philosophyEdit; //企业理念
    private EditText introduceEdit;

    private TextView industryText; //所属行业
    private TextView companyNatureText; //企业性质
    private TextView quantityScaleText; //规模
    private TextView provinceText;
    private TextView cityText;
    private TextView districtText;

    private RoundImageView headImageView; //头像
    private ImageView licenseImageView; //营业执照
    private Button submitButton;
    /**
     * Last picked positions, used to scroll a reopened popup back to that row; city and district
     * keep no index and scroll to the top instead.
     */
    private int industryIndex; //行业下标
    private int companyNatureIndex; //性质下标
    private int quantityScaleIndex; //人数下标
    private int provinceIndex; //省下标
    private List<Industry> industries; //行业列表
    private List<CompanyNature> companyNatures; //企业性质列表
    private List<QuantityScale> quantityScales; //记录企业规模列表
    private List<ProvinceArea> provinces; //记录省

    /**
     * Null until the user picks a value; in edit mode only province, city and district are seeded
     * from the enterprise, and submit copies only the non-null ones onto it.
     */
    private Industry selectedIndustry; //企业所属行业
    private CompanyNature selectedCompanyNature; //企业性质
    private QuantityScale selectedQuantityScale; //企业规模
    private ProvinceArea selectedProvince; //企业所在的省份
    private ProvinceArea selectedCity; //企业所在的市
    private ProvinceArea selectedDistrict; //企业所在地区
    /**
     * Kept in a field because the response callback reads the results back from this same task.
     */
    private ProvinceCityAreaTask provinceService;
    /**
     * Created on the first submit and reused; its response is read in the submit callback.
     */
    private EnterpriseUpdateTask enterpriseSaveService;
    private LoadingDialog progressDialog;

    /**
     * Server path returned by the head image upload; it stays null until an upload succeeds, which
     * blocks submit in create mode.
     */
    private String headImageUrl;
    private String licenseImageUrl; //营业执照地址

    /**
     * Null means create mode; submit then builds a new instance and fills it from the form.
     */
    private Enterprise enterprise;
    private ImageUploader imageUploader;
    /**
     * Latest result list from the image picker, shared by head and license picks and handed back
     * to the picker under default_list on the next pick.
     */
    private ArrayList<String> selectedImagePaths;
    /**
     * File the crop activity writes to; it is kept here because the crop result is handled in a
     * later onActivityResult call.
     */
    private String cropOutputPath;
    /**
     * Local file uploaded as the license image, either the downsampled copy or the original picked
     * file.
     */
    private String licenseLocalPath;
    /**
     * Used both as the activity request code for the license picker and as the tag that tells the
     * upload callback to fill licenseImageUrl.
     */
    public static final int REQUEST_LICENSE_IMAGE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are set up because initViews prefills the form from it.
        enterprise = (Enterprise) getIntent().getSerializableExtra("enterprise");
        // The layout is inflated before initViews looks up its views.
        inflateContentLayout(R.layout.activity_business_introduct_edit);
        context = this;
        initViews();
        bindListeners();
        // Each lookup table is read in full; if it has rows its adapter is built at once,
        // otherwise a network load is started and the adapter appears when the response arrives.
        DatabaseHelper dbHelper = DatabaseManager.getInstance();
        try {
            Dao provinceDao = dbHelper.getDao(ProvinceArea.class);
            provinces = provinceDao.queryBuilder().query();
            if (provinces != null && !provinces.isEmpty()) {
                provinceAdapter = new ProvinceAreaSpinnerAdapter(context, provinces);
            } else {
                // Asynchronous, so provinceAdapter stays null until the response; a tap on the
                // province field meanwhile goes through onClick's checks again.
                loadProvinces();
            }

            Dao industryDao = dbHelper.getDao(Industry.class);
            industries = industryDao.queryBuilder().query();
            if (industries != null && !industries.isEmpty()) {
                industryAdapter = new IndustrySpinnerAdapter(context, industries);
            } else {
                loadIndustries();
            }
            Dao companyNatureDao = dbHelper.getDao(CompanyNature.class);
            companyNatures = companyNatureDao.queryBuilder().query();
            if (companyNatures != null && !companyNatures.isEmpty()) {
                companyNatureAdapter = new CompanyNatureAdapter(context, companyNatures);
            } else {
                loadCompanyNatures();
            }
            Dao quantityScaleDao = dbHelper.getDao(QuantityScale.class);
            quantityScales = quantityScaleDao.queryBuilder().query();
            if (quantityScales != null && !quantityScales.isEmpty()) {
                quantityScaleAdapter = new QuantityScaleSpinnerAdapter(context, quantityScales);
            } else {
                loadQuantityScales();
            }
        } catch (SQLException e) {
            // A failure on one table skips the remaining ones; their lists stay null and are
            // loaded when the user taps the matching field.
            e.printStackTrace();
        }
    }

    private void initViews() {
        setTitle(R.string.business_about);
        centerContentLayout = (RelativeLayout) findViewById(R.id.layout_center_content);
        headImageView = (RoundImageView) findViewById(R.id.img_head_icon);
        officeNameEdit = (EditText) findViewById(R.id.et_employ_office_name);
        licenseNumberEdit = (EditText) findViewById(R.id.et_license_number);
        addressEdit = (EditText) findViewById(R.id.et_address);
        contactsEdit = (EditText) findViewById(R.id.et_contacts);
        contactMobileEdit = (EditText) findViewById(R.id.et_contact_mobile);
        contactEmailEdit = (EditText) findViewById(R.id.et_email);
        introduceEdit = (EditText) findViewById(R.id.et_introduce);
        websiteEdit = (EditText) findViewById(R.id.et_website);
        philosophyEdit = (EditText) findViewById(R.id.et_enterprisePhil);

        industryText = (TextView) findViewById(R.id.tv_industry);
        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        districtText = (TextView) findViewById(R.id.tv_district);
        quantityScaleText = (TextView) findViewById(R.id.tv_count);
        companyNatureText = (TextView) findViewById(R.id.tv_nature);
        licenseImageView = (ImageView) findViewById(R.id.img_business_license);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // Edit mode seeds the selections and builds the city and district adapters from the stored
        // province and city, so those popups can open without picking a province first.
        if (enterprise != null) { // edit enterprise
            selectedProvince = enterprise.province;
            selectedCity = enterprise.city;
            selectedDistrict = enterprise.district;

            if (selectedProvince != null) {
                // loadCities reads selectedProvince.id, so it runs only when a province is set;
                // loadDistricts likewise needs selectedCity.
                loadCities();
            }

            if (selectedCity != null) {
                loadDistricts();
            }
            // The stored logo path is turned into an absolute URL before loading.
            if (!TextUtils.isEmpty(enterprise.logoImage))
                ImageLoaderHelper.display(headImageView, ApiUrls.toAbsoluteImageUrl(enterprise.logoImage));
            officeNameEdit.setText(enterprise.name);
            licenseNumberEdit.setText(enterprise.licenseNo);

            // Industry, nature and scale are only shown here, not copied into the selected fields,
            // so submit keeps the stored values unless the user picks new ones.
            if (enterprise.industry != null)
                industryText.setText(enterprise.industry.name);
            if (enterprise.companyNature != null)
                companyNatureText.setText(enterprise.companyNature.name);
            if (enterprise.quantityScale != null)
                quantityScaleText.setText(enterprise.quantityScale.name);
            if (enterprise.province != null)
                provinceText.setText(enterprise.province.name);
            if (enterprise.city != null)
                cityText.setText(enterprise.city.name);
            if (enterprise.district != null)
                districtText.setText(enterprise.district.name);

            addressEdit.setText(enterprise.detailedAddress);
            websiteEdit.setText(enterprise.websiteAddress);
            contactsEdit.setText(enterprise.contacts);
            contactMobileEdit.setText(enterprise.phone);
            contactEmailEdit.setText(enterprise.email);
            philosophyEdit.setText(enterprise.enterprisePhil);
            introduceEdit.setText(enterprise.enterpriseDesc);

            if (!TextUtils.isEmpty(enterprise.businessLicenseImage))
                ImageLoaderHelper.display(licenseImageView, ApiUrls.toAbsoluteImageUrl(enterprise.businessLicenseImage));
        }
    }

    /**
     * All listed views route their taps to onClick, which dispatches by view id.
     */
    private void bindListeners() {
        headImageView.setOnClickListener(this);
        licenseImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        industryText.setOnClickListener(this);
        quantityScaleText.setOnClickListener(this);
        companyNatureText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // For the lookup fields a tap with no data only starts a load and returns; the popup opens
        // on a later tap once the data has arrived.
        switch (view.getId()) {
            case R.id.img_head_icon: //选择图片
                // Request code 2 marks a head image pick and is matched in onActivityResult.
                pickImages(2);
                break;
            case R.id.tv_industry: //所属行业事件
                if (industryAdapter == null || industryAdapter.getCount() <= 0) {
                    loadIndustries();
                    break;
                }
                showIndustryPopup();
                break;
            case R.id.tv_nature:
                if (companyNatureAdapter == null || companyNatureAdapter.getCount() <= 0) {
                    loadCompanyNatures();
                    break;
                }
                showCompanyNaturePopup();
                break;
            case R.id.tv_count:
                if (quantityScaleAdapter == null || quantityScaleAdapter.getCount() <= 0) {
                    loadQuantityScales();
                    break;
                }
                showQuantityScalePopup();
                break;
            case R.id.tv_province:
                // This checks the list rather than the adapter: after a failed province request
                // the list comes from ProvinceCityAreaUtils with no adapter, and showProvincePopup
                // builds one.
                if (provinces == null || provinces.isEmpty()) {
                    loadProvinces();
                    break;
                }
                showProvincePopup();
                break;
            case R.id.tv_city:
                // The city adapter exists only after a province was picked or seeded in edit mode,
                // hence the toast instead of a load.
                if (cityAdapter == null || cityAdapter.getCount() <= 0) {
                    ToastUtils.showShortToast(this, "请先选择省份");
                    break;
                }
                showCityPopup();
                break;
            case R.id.tv_district:
                // District data depends on a picked city, so an empty adapter asks the user to
                // choose province and city first.
                if (districtAdapter == null || districtAdapter.getCount() <= 0) {
                    ToastUtils.showShortToast(this, "请先选择省市");
                    break;
                }
                showDistrictPopup();
                break;
            case R.id.img_business_license: //选择营业执照图片
                pickImages(REQUEST_LICENSE_IMAGE);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; the start here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("BusinessIntroduceEditActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BusinessIntroduceEditActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 请求所有的省
     */
    public void loadProvinces() {
        // Runs the request only when no provinces are held, so repeated taps while a list exists
        // do nothing.
        if (provinces == null || provinces.isEmpty()) {
            if (provinceService == null)
                provinceService = new ProvinceCityAreaTask(this);
            // The request is made with id 0 and this activity as its tag. On success both list and
            // adapter are replaced; on error the list falls back to ProvinceCityAreaUtils and the
            // adapter is left for showProvincePopup to build.
            provinceService.fetchById(0, this, new EmptyRequestListener() {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        provinces = provinceService.getResponse().result;
                        provinceAdapter = new ProvinceAreaSpinnerAdapter(context, provinces);
                    } else {
                        provinces = ProvinceCityAreaUtils.getProvinces(BusinessIntroduceEditActivity.this);
                    }
                }
            });
        }
    }
    /**
     * 所属行业事件
     */
    public void loadIndustries() {
        if(industries == null || industries.isEmpty()) {
            // A new task per call; the callback reads the response from this final local.
            final IndustryTask industryService = new IndustryTask(this);
            industryService.fetch(this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        // The list and adapter are replaced together, so onClick's adapter check
                        // passes on the next tap.
                        industries = industryService.getResponse().result;
                        industryAdapter = new IndustrySpinnerAdapter(context, industries);
                    } else {
                        // On error the base ActivityRequestListener handles it and industries
                        // stays empty, so the next tap tries again.
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * 企业规模联网请求，容错处理
     */
    public void loadQuantityScales() {
        // Runs only when no company scales are held. It follows the same error rule as
        // loadIndustries.
        if(quantityScales == null || quantityScales.isEmpty()) {
            final QuantityScaleTask quantityScaleService = new QuantityScaleTask(context);
            quantityScaleService.fetchQuantityScales(this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if(error == null) {
                        // Same pattern as industries: list and adapter replaced together on
                        // success.
                        quantityScales = quantityScaleService.getResponse().result;
                        quantityScaleAdapter = new QuantityScaleSpinnerAdapter(context, quantityScales);
                    } else{
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * 联网请求，容错处理
     */
    public void loadCompanyNatures() {
        // Runs only when no company natures are held. It follows the same error rule as
        // loadIndustries.
        if (companyNatures == null || companyNatures.isEmpty()) {
            final CompanyNatureSyncTask companyNatureService = new CompanyNatureSyncTask(this);
            companyNatureService.fetchCompanyNatures(this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        // Replaces both list and adapter, so the next tap on the nature field
                        // opens the popup.
                        companyNatures = companyNatureService.getResponse().result;
                        companyNatureAdapter = new CompanyNatureAdapter(context, companyNatures);
                    } else{
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * 选图片
     */
    public void pickImages(int requestCode){
        // Mode 0 is passed as select_count_mode together with a cap of 9 images and the camera
        // option.
        final int mode = 0; //图片选择模式,多选或单选
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", mode);
        // The previous result list, from either a head or a license pick, is handed back under
        // default_list.
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            intent.putExtra("default_list", selectedImagePaths);
        }
        // The caller's code, 2 or REQUEST_LICENSE_IMAGE, decides how onActivityResult handles the
        // result.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 行业列表
     */
    public void showIndustryPopup() {
        if (industryPopup == null) {
            industryPopup = new DropdownPopup(context);
            // Covers the case where the list exists but no adapter was made for it.
            if(industryAdapter == null) {
                industryAdapter = new IndustrySpinnerAdapter(context, industries);
            }
            industryPopup.setAdapter(industryAdapter);
            // The popup content is as wide as the screen in pixels and anchored below the central
            // content layout.
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            industryPopup.setContentWidth(sWidthPix);
            industryPopup.setAnchorView(centerContentLayout);
            industryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int index, long id) {
                    // The index is kept so that a reopened popup scrolls back to this row.
                    industryIndex = index;
                    selectedIndustry = (Industry) parent.getItemAtPosition(index);
                    industryText.setText(selectedIndustry.name);
                    industryPopup.dismiss();
                }
            });
        }

        // Acts as a toggle: tapping the field while the popup is open closes it.
        if (industryPopup != null && industryPopup.isShowing()) {
            industryPopup.dismiss();
        } else {
            industryPopup.show();
            // Scrolls the list to the last picked industry, or the first row if none has been
            // picked.
            industryPopup.getListView().setSelection(industryIndex);
        }
    }

    /**
     * 省列表
     */
    public void showProvincePopup() {
        if (provincePopup == null) {
            provincePopup = new DropdownPopup(context);
            if(provinceAdapter == null) {
                // Needed after a failed province request, when the list came from
                // ProvinceCityAreaUtils without an adapter.
                provinceAdapter = new ProvinceAreaSpinnerAdapter(context, provinces);
            }
            provincePopup.setAdapter(provinceAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            provincePopup.setContentWidth(sWidthPix);
            provincePopup.setAnchorView(centerContentLayout);
            provincePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The index is updated even when the same province is picked again.
                    provinceIndex = index;
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(index);
                    // The city list is cleared and reloaded, and the city and district reset, only
                    // when a different province is picked (compared by id). Picking the same
                    // province again keeps the current city.
                    if (selectedProvince == null || selectedProvince.id != pArea.id) {
                        // selectedProvince must be set before loadCities, which reads its id.
                        selectedProvince = pArea;
                        // The adapters are cleared rather than replaced because cityPopup and
                        // districtPopup keep the adapter they were built with; loadCities then
                        // adds the new cities to the same adapter.
                        if(cityAdapter != null)
                            cityAdapter.clearItems();
                        if(districtAdapter != null)
                            districtAdapter.clearItems();
                        selectedCity = null;
                        selectedDistrict = null;
                        cityText.setText("");
                        districtText.setText("");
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
            provincePopup.getListView().setSelection(provinceIndex);
        }
    }

    /**
     * 省级城市列表
     */
    public void loadCities() {
        // Child areas of the picked province, looked up by its id.
        List<ProvinceArea> cityList = ProvinceCityAreaUtils.getCities(this, selectedProvince.id);
        // The first call creates the adapter; later calls append to it, so callers clear it first
        // to avoid mixing two provinces' cities.
        if(cityAdapter == null) {
            cityAdapter = new ProvinceAreaSpinnerAdapter(context, cityList);
        } else {
            cityAdapter.addItems(cityList);
        }
    }

    /**
     * 市级地区列表
     */
    public void loadDistricts() {
        // The same lookup as for cities, keyed by the city id, gives the districts under that
        // city.
        List<ProvinceArea> provinceAreaList = ProvinceCityAreaUtils.getCities(this, selectedCity.id);
        if(districtAdapter == null) {
            districtAdapter = new ProvinceAreaSpinnerAdapter(context, provinceAreaList);
        } else {
            districtAdapter.addItems(provinceAreaList);
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast; name and
     * license number are not checked.
     */
    private void submit() {
        String name = officeNameEdit.getText().toString().trim();
        String licenseNumber = licenseNumberEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // Empty after trimming counts as missing, so an address of only spaces is rejected.
        if(TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(context, "请填写企业详细地址");
            return;
        }
        String website = websiteEdit.getText().toString().trim();
        String contactName = contactsEdit.getText().toString().trim();
        if(TextUtils.isEmpty(contactName)) {
            ToastUtils.showShortToast(context, "请填写企业联系人");
            return;
        }
        String contactMobile = contactMobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            ToastUtils.showShortToast(context, "请填写企业联系人的联系方式");
            return;
        }
        String contactEmail = contactEmailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactEmail)) {
            ToastUtils.showShortToast(context, "请填写企业联系人邮箱");
            return;
        } else if (!ScreenHelper.isValidEmail(contactEmail)) {
            ToastUtils.showShortToast(this, "您输入的联系人邮箱格式不对");
            return;
        }
        String enterprisePhil = philosophyEdit.getText().toString().trim();
        // Up to 50 characters after trimming are accepted; with 51 the cursor moves to the end of
        // the field and it takes focus.
        if (enterprisePhil.length() > 50) {
            ToastUtils.showShortToast(context, "您输入的企业理念文字过长");
            philosophyEdit.setSelection(enterprisePhil.length());
            philosophyEdit.requestFocus();
            return;
        }
        String introduct = introduceEdit.getText().toString().trim();
        // Only create mode requires the uploads and every picker; in edit mode the enterprise
        // already holds these values.
        if (enterprise == null) {
            if (TextUtils.isEmpty(headImageUrl)) {
                ToastUtils.showShortToast(context, "您还没上传头像");
                return;
            }
            if (selectedIndustry == null) {
                ToastUtils.showShortToast(context, "请选择企业所属行业");
                return;
            }
            if (selectedCompanyNature == null) {
                ToastUtils.showShortToast(context, "请选择企业性质");
                return;
            }
            if (selectedQuantityScale == null) {
                ToastUtils.showShortToast(context, "请选择企业规模");
                return;
            }
            if (selectedProvince == null) {
                ToastUtils.showShortToast(context, "请选择所在省份");
                return;
            }
            if(selectedCity == null) {
                ToastUtils.showShortToast(context, "请选择所在城市");
                return;
            }
            if(selectedDistrict == null) {
                ToastUtils.showShortToast(context, "请选择所在地区");
                return;
            }
            if (TextUtils.isEmpty(licenseImageUrl)) {
                ToastUtils.showShortToast(context, "企业营业执照照片还未上传");
                return;
            }

            // Created only after every check passed; the fields are filled below and the id comes
            // from the server response.
            enterprise = new Enterprise();
        } else if (selectedCity == null && enterprise.city != null || selectedDistrict == null && enterprise.district != null) {
            // A province or city picked anew drops the stored city or district below it, which
            // must then be picked again.
            ToastUtils.showShortToast(context, selectedCity == null ? "请选择所在城市" : "请选择所在地区");
            // For example, editing an enterprise that has a city and picking another province sets
            // selectedCity to null, so the city message is shown and nothing is sent.
            return;
        }
        // The logo and license paths are replaced only when a new upload finished; otherwise the
        // stored ones are kept.
        if (!TextUtils.isEmpty(headImageUrl))
            enterprise.logoImage = headImageUrl;
        enterprise.name = name;
        enterprise.licenseNo = licenseNumber;
        // Each picked value is copied only when set, so in edit mode an untouched picker keeps the
        // stored value.
        if(selectedCompanyNature != null) {
            enterprise.companyNature = selectedCompanyNature;
        }
        if(selectedQuantityScale != null) {
            enterprise.quantityScale = selectedQuantityScale;
        }
        if(selectedProvince != null) {
            enterprise.province = selectedProvince;
        }
        if(selectedCity != null) {
            enterprise.city = selectedCity;
        }

        if(selectedDistrict != null) {
            enterprise.district = selectedDistrict;
        }
        enterprise.detailedAddress = address;

        if(selectedIndustry != null) {
            enterprise.industry = selectedIndustry;
        }

        enterprise.websiteAddress = website;
        enterprise.contacts = contactName;
        enterprise.phone = contactMobile;
        enterprise.email = contactEmail;
        enterprise.enterprisePhil = enterprisePhil;
        enterprise.enterpriseDesc = introduct;
        if (!TextUtils.isEmpty(licenseImageUrl))
            enterprise.businessLicenseImage = licenseImageUrl;
        if(enterpriseSaveService == null) {
            enterpriseSaveService = new EnterpriseUpdateTask(context);
        }
        // Sends the enterprise together with the logged-in user's id from UserPrefs; the listener
        // shows the loading dialog on start and hides it on finish.
        enterpriseSaveService.updateEnterprise(enterprise,
                UserPrefs.getInstance(context).getUser().id, this,
                new ActivityRequestListener(this) {
                    @Override
                    public void onStart() {
                        if (progressDialog == null) {
                            // One dialog is created and reused across submits.
                            progressDialog = new LoadingDialog(context);
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onFinish(VolleyError error) {
                        progressDialog.dismiss();
                        if (error == null) {
                            ToastUtils.showShortToast(context, "提交成功");
                            // Only a response that carries an enterprise leads to saving and
                            // closing; otherwise the success toast shows and the screen stays
                            // open.
                            if (enterpriseSaveService.getResponse().result.enterprise != null) {
                                // The server id is copied onto the local object so the stored and
                                // returned enterprise match the server record.
                                enterprise.id = enterpriseSaveService.getResponse().result.enterprise.id;

                                // The updated enterprise is saved locally and returned to the
                                // caller in the result intent.
                                UserPrefs.getInstance(context).saveEnterprise(enterprise);
                                Intent intent = new Intent();
                                intent.putExtra("enterprise", enterprise);
                                setResult(Activity.RESULT_OK, intent);
                                // 发送简历更新广播
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.bravibex.resume.UPDATE"));
                                // Closes the screen with slide animations after the result has
                                // been set.
                                ActivityLauncher.finish(BusinessIntroduceEditActivity.this, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                            }
                        } else {
                            // On error the base listener handles it and the form stays as it is
                            // for another try.
                            super.onFinish(error);
                        }
                    }
                });
    }

    /**
     * 企业性质列表
     */
    public void showCompanyNaturePopup() {
        if (companyNaturePopup == null) {
            companyNaturePopup = new DropdownPopup(context);
            // The adapter is passed as it is when the popup is first built; onClick only gets here
            // once the adapter has items.
            companyNaturePopup.setAdapter(companyNatureAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            companyNaturePopup.setContentWidth(sWidthPix);
            companyNaturePopup.setAnchorView(centerContentLayout);
            companyNaturePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int index, long id) {
                    CompanyNature cn = (CompanyNature) parent.getItemAtPosition(index);
                    companyNatureIndex = index;
                    selectedCompanyNature = cn;
                    companyNatureText.setText(cn.name);
                    companyNaturePopup.dismiss();
                }
            });
        }
        if (companyNaturePopup != null && companyNaturePopup.isShowing()) {
            companyNaturePopup.dismiss();
        } else {
            companyNaturePopup.show();
            // Scrolls back to the last picked nature.
            companyNaturePopup.getListView().setSelection(companyNatureIndex);
        }
    }

    /**
     * 人数列表
     */
    public void showQuantityScalePopup() {
        if (quantityScalePopup == null) {
            quantityScalePopup = new DropdownPopup(context);
            // Uses the adapter held at the first show, which onClick has checked has items.
            quantityScalePopup.setAdapter(quantityScaleAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            quantityScalePopup.setContentWidth(sWidthPix);
            quantityScalePopup.setAnchorView(centerContentLayout);
            quantityScalePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    QuantityScale qs = (QuantityScale) parent.getItemAtPosition(index);
                    quantityScaleIndex = index;
                    selectedQuantityScale = qs;
                    quantityScaleText.setText(qs.name);
                    quantityScalePopup.dismiss();
                }
            });
        }

        if (quantityScalePopup != null && quantityScalePopup.isShowing()) {
            quantityScalePopup.dismiss();
        } else {
            quantityScalePopup.show();
            // Scrolls back to the last picked scale.
            quantityScalePopup.getListView().setSelection(quantityScaleIndex);
        }
    }

    /**
     * 城市列表
     */
    public void showCityPopup() {
        if (cityPopup == null) {
            cityPopup = new DropdownPopup(context);
            // Bound once to cityAdapter; later province changes refill this same adapter in place.
            cityPopup.setAdapter(cityAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            cityPopup.setContentWidth(sWidthPix);
            cityPopup.setAnchorView(centerContentLayout);
            cityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(index);
                    // Only a different city, compared by id, clears and reloads the districts and
                    // resets the chosen district.
                    if (selectedCity == null || selectedCity.id != pArea.id) {
                        selectedCity = pArea;
                        if(districtAdapter != null)
                            districtAdapter.clearItems();
                        selectedDistrict = null;
                        districtText.setText("");
                        // selectedCity is set before this call because loadDistricts reads its id.
                        loadDistricts();
                    }
                    cityText.setText(pArea.name);
                    cityPopup.dismiss();
                }
            });
        }

        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            cityPopup.show();
            // Always scrolls to the top, since no city index is kept.
            cityPopup.getListView().setSelection(0);
        }
    }

    /***
     * 地区列表
     */
    public void showDistrictPopup() {
        if (districtPopup == null) {
            districtPopup = new DropdownPopup(context);
            // Bound once to districtAdapter, which city changes refill in place.
            districtPopup.setAdapter(districtAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            districtPopup.setContentWidth(sWidthPix);
            districtPopup.setAnchorView(centerContentLayout);
            districtPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(index);
                    // Picking a district changes nothing else, as no list depends on it.
                    selectedDistrict = pArea;
                    districtText.setText(pArea.name);
                    districtPopup.dismiss();
                }
            });
        }

        if (districtPopup != null && districtPopup.isShowing()) {
            districtPopup.dismiss();
        } else {
            districtPopup.show();
            // Always starts at the first district.
            districtPopup.getListView().setSelection(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or crop leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) { // 选头像
                selectedImagePaths = data.getStringArrayListExtra("select_result");
                StringBuilder sb = new StringBuilder();
                for(String p : selectedImagePaths) {
                    sb.append(p).append("\n");
                }
                Log.e("", sb.toString());
                if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
                    String filePath = selectedImagePaths.get(0);
                    // The crop output is a new file in the app image directory named by the
                    // current time in milliseconds, kept in a field for the crop result.
                    cropOutputPath = AppStorage.getInstance(this).getImageDir() + System.currentTimeMillis() + ".jpg";
                    // Only the first picked image is cropped and used as the head image.
                    startCrop(Uri.fromFile(new File(filePath)), cropOutputPath);
                }
            } else if(requestCode == 3) { // 裁剪头像
                // The crop is judged by whether the output file exists, not by the result intent.
                if (new File(cropOutputPath).exists()) {
                    ImageLoaderHelper.display(headImageView, "file://" + cropOutputPath);
                    // Shows the local crop at once, then uploads it with type 1 and tag 2 so the
                    // callback fills headImageUrl.
                    uploadImage(cropOutputPath, 1, 2); // 上传头像
                }
            } else if (requestCode == REQUEST_LICENSE_IMAGE) { // 选营业执照
                selectedImagePaths = data.getStringArrayListExtra("select_result");
                if (selectedImagePaths != null && !selectedImagePaths.isEmpty()) {
                    Log.e(BusinessIntroduceEditActivity.class.getSimpleName(), GsonHelper.getInstance().getGson().toJson(selectedImagePaths));
                    // Target path for the sampled copy. When decoding fails it is replaced with
                    // the original file, which is then shown from disk and uploaded as it is.
                    licenseLocalPath = AppStorage.getInstance(this).getImageDir() + System.currentTimeMillis() + ".jpg";
                    // BitmapUtils decodes a reduced bitmap with argument 300; a null result means
                    // the image could not be decoded.
                    final Bitmap bmp = BitmapUtils.decodeSampledBitmap(selectedImagePaths.get(0), 300);
                    if(bmp == null) {
                        licenseLocalPath = selectedImagePaths.get(0);
                        ImageLoaderHelper.display(licenseImageView, "file://" + licenseLocalPath);
                    } else {
                        // The decoded bitmap is shown at once, before the upload finishes.
                        licenseImageView.setImageBitmap(bmp);
                    }
                    // The file write and upload start run off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Writes the bitmap as a JPEG at quality 80 only when decoding
                                // worked; otherwise licenseLocalPath already points at the
                                // original file.
                                if (bmp != null) BitmapUtils.saveBitmap(bmp, licenseLocalPath, 80, false);
                                uploadImage(licenseLocalPath, 3, REQUEST_LICENSE_IMAGE); // 上传营业执照
                            } catch (IOException e) {
                                // If saving fails the upload is skipped, so licenseImageUrl stays
                                // unset and create-mode submit keeps asking for the license.
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        }
    }

    public void startCrop(Uri uri, String newFilePath) {
        // Asks a crop activity for a square crop with 1:1 aspect and 100 by 100 output, written to
        // newFilePath; the result returns with request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("outputFormat", "JPG");
        intent.putExtra("output", Uri.fromFile(new File(newFilePath)));
        startActivityForResult(intent, 3);
    }

    /**
     * 上传图片
     * @param filePath
     */
    public void uploadImage(String filePath, int imageUploadType, final int requestCode){
        // One uploader is created and reused for head and license uploads; the callback reads its
        // result back from it.
        if(imageUploader == null) {
            imageUploader = new ImageUploader(context);
        }
        Log.e("filePath", filePath);
        // The upload type is passed with the file and the class simple name.
        imageUploader.upload(imageUploadType, filePath, getClass().getSimpleName(), new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError volleyError) {
                if(context == null) return;
                if (volleyError == null) {
                    // The tag decides which path is filled; the first entry of the result list is
                    // taken as the server path.
                    if (requestCode == 2) {
                        headImageUrl = imageUploader.getResponse().result.get(0);
                        Log.e(ResumePreviewFragment.class.getSimpleName(), "result: " + headImageUrl);
                        // Replaces the local preview with the uploaded image from the server.
                        ImageLoaderHelper.display(headImageView, ApiUrls.toAbsoluteImageUrl(headImageUrl));
                    } else if (requestCode == REQUEST_LICENSE_IMAGE) {
                        licenseImageUrl = imageUploader.getResponse().result.get(0);
                        Log.e(BusinessIntroduceEditActivity.class.getSimpleName(), "licenseImageUrl: " + licenseImageUrl);
                        ImageLoaderHelper.display(licenseImageView, ApiUrls.toAbsoluteImageUrl(licenseImageUrl));
                    }
                } else { // 图片上传失败
                    Log.e(BusinessIntroduceEditActivity.class.getSimpleName(), "error: " + volleyError.getMessage());
                    Log.e(BusinessIntroduceEditActivity.class.getSimpleName(), "图片上传失败");
                    // On failure the path stays as it was, so in create mode submit reports the
                    // missing upload.
                    ToastUtils.showShortToast(context, "图片上传失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued requests tagged with this activity, the object the tasks above receive as
        // their tag, so their callbacks do not run after the screen is gone.
        RequestQueueManager.getInstance().cancelAll(this);
    }
}
