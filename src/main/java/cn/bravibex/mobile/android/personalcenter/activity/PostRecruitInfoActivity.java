/*
 * Collects a job posting through a form and sends it to the server. onCreate binds the widgets and
 * loads the lookup lists for sections, provinces and pay units from the local database. An empty
 * table triggers a network fetch instead, whose listener stores the list and builds a spinner
 * adapter. Tapping a form row opens a lazily built dropdown popup over the matching adapter. Each
 * popup's item listener records the choice and, for section, province and city, clears and reloads
 * the lists that depend on it. Submitting checks every field in turn, copies the selections into a
 * RecruitInfo and posts it, leaving the screen on success.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.PayUnit;
import cn.bravibex.mobile.android.common.db.bean.PositionType;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.db.bean.Section;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import unnamed.DataListAdapter;
import unnamed.DatabaseHelper;
import unnamed.DatabaseManager;
import com.umeng.analytics.MobclickAgent;
import unnamed.PayUnitTask;
import unnamed.PositionTypeSpinnerAdapter;
import unnamed.PositionTypeTask;
import unnamed.ProvinceAreaSpinnerAdapter;
import unnamed.ProvinceCityAreaTask;
import unnamed.ProvinceCityAreaUtils;
import unnamed.RecruitInfoSaveTask;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.ResumeEditFragment;
import unnamed.SectionLoader;
import unnamed.SectionSpinnerAdapter;
import unnamed.ToastUtils;

/**
 * The activity is the single click listener for every row registered in bindViews. The selection
 * fields declared further down are written by the popup listeners and read by submitRecruitInfo,
 * so they exist only as long as this activity instance.
 */
public class PostRecruitInfoActivity extends NoImageTitleActivity implements View.OnClickListener {

    /**
     * The layout must be set before bindViews, because the findViewById lookups there only find
     * views once the content view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_job_info);
        bindViews();
        initData();
    }

    /**
     * The page name here must match the one passed in onPause, so the analytics page start and end
     * calls refer to the same page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PostRecruitInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostRecruitInfoActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Caches the form widgets in fields and makes this activity the click listener of the
     * surrounding row layouts rather than the inner text views, so onClick dispatches on the row
     * ids.
     */
    public void bindViews() {
        titleEdit = (EditText) findViewById(R.id.et_title);
        workingTimeText = (TextView) findViewById(R.id.tv_work_time);
        jobTypeText = (TextView) findViewById(R.id.tv_job_type);
        jobPositionText = (TextView) findViewById(R.id.tv_job_position);

        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        districtText = (TextView) findViewById(R.id.tv_district);
        addressEdit = (EditText) findViewById(R.id.et_job_address);// 详细地址

        countEdit = (EditText) findViewById(R.id.et_count);
        payEdit = (EditText) findViewById(R.id.et_job_pay);
        payUnitText = (TextView) findViewById(R.id.tv_pay_unit);// 结算方式
        contactsEdit = (EditText) findViewById(R.id.et_contcts);
        contactPhoneEdit = (EditText) findViewById(R.id.et_contcts_phone);
        contactEmailEdit = (EditText) findViewById(R.id.et_contcts_email);
        descriptionEdit = (EditText) findViewById(R.id.et_work_description);// 工作详细描述
        findViewById(R.id.job_section_layout).setOnClickListener(this);
        findViewById(R.id.job_position_layout).setOnClickListener(this);
        findViewById(R.id.province_layout).setOnClickListener(this);
        findViewById(R.id.city_layout).setOnClickListener(this);
        findViewById(R.id.area_layout).setOnClickListener(this);
        findViewById(R.id.work_time_layout).setOnClickListener(this);
        findViewById(R.id.pay_unit_layout).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows backed by an independent list (section, province, pay unit) use load-then-show.
        // When the list is empty the first tap only starts a fetch and opens nothing, so the user
        // taps again once it arrives. Dependent rows (position, city, district) show a toast
        // instead until their parent has been chosen.
        switch (v.getId()) {
            case R.id.job_section_layout: {// 选择招聘类型
                if (sections == null || sections.isEmpty()) {
                    loadSections();
                } else {
                    showSectionPopup(v);
                }
                break;
            }
            case R.id.job_position_layout: {// 选择岗位
                // Position types are fetched per section id, so without a chosen section there is
                // no id to ask for.
                if (selectedSection == null) {
                    ToastUtils.showShortToast(this, "请先选择发布招聘类型");
                } else if (positionTypes == null || positionTypes.isEmpty()) {
                    loadPositionTypes(selectedSection.id);
                } else {
                    showPositionTypePopupWindow(v);
                }
                break;
            }
            case R.id.province_layout: {// 省份信息
                if (provinces == null || provinces.isEmpty()) {
                    loadProvinces();
                } else {
                    showProvincePopWindow(v);
                }
                break;
            }
            case R.id.city_layout: {// 城市信息
                // cityAdapter only exists after a province has been picked and loadCities has run.
                // A count of zero covers a province with no cities and the moment after a province
                // change cleared the list.
                if (cityAdapter == null || cityAdapter.getCount() <= 0) {
                    ToastUtils.showShortToast(this, "请先选择省份");
                } else {
                    showCityPopupWindow(v);
                }
                break;
            }
            case R.id.area_layout: {// 地区信息
                // districtAdapter is built by loadDistricts, which runs only after a city pick, so
                // an empty or missing adapter means no usable city yet.
                if (districtAdapter == null || districtAdapter.getCount() <= 0) {
                    ToastUtils.showShortToast(this, "请先选择省市");
                } else {
                    showDistrictPopupWindow(v);
                }
                break;
            }
            case R.id.work_time_layout: {// 工作时间
                showWorkingTimePopup(v);
                break;
            }
            case R.id.pay_unit_layout: {// 结算方式
                // This row checks the adapter while loadPayUnits checks the payUnits list. Both
                // are always set together from the same result, in initData or in the fetch
                // listener, so the two checks agree.
                if (payUnitAdapter == null || payUnitAdapter.getCount() <= 0) {
                    loadPayUnits();
                } else {
                    showPayUnitPopupWindow(v);
                }
                break;
            }
            case R.id.back_layout: {// 返回
                super.onBackPressed();
                break;
            }
            case R.id.btn_commit: {// 提交
                submitRecruitInfo();
                break;
            }
            default:
                break;
        }
    }

    /**
     * These lists double as loaded flags. Null or empty means "fetch it", and both onClick and the
     * load methods test exactly that before going to the network.
     */
    private List<Section> sections;
    private List<ProvinceArea> provinces;
    private List<PositionType> positionTypes;
    private List<PayUnit> payUnits;
    // 数据读取
    private SectionLoader sectionLoader;
    /**
     * Each loader is created on first use and reused. Its listener reads the result back through
     * getResponse(), so the response is held by the loader instance rather than passed into
     * onFinish.
     */
    private ProvinceCityAreaTask provinceLoader;// 用于读取地址信息
    private PositionTypeTask positionTypeLoader;// 用于读取招聘类别
    private PayUnitTask payUnitLoader;// 用于读取付费方式
    private EditText titleEdit;// 招聘岗位名称
    private TextView jobTypeText;// 招聘类型
    private TextView jobPositionText;// 招聘岗位
    private TextView workingTimeText;// 工作时间
    private TextView provinceText;// 工作地点--省
    private TextView cityText;// 城市
    private TextView districtText;// 地区

    private EditText addressEdit;// 详细地址
    private EditText countEdit;// 招聘人数
    private EditText payEdit;// 结算价钱
    private TextView payUnitText;// 结算方式
    private EditText contactsEdit;// 联系人姓名
    private EditText contactPhoneEdit;// 联系人电话
    private EditText contactEmailEdit;// 联系人邮箱
    private EditText descriptionEdit;// 工作详细描述
    /**
     * Section, province and pay unit adapters are replaced by new instances whenever their lists
     * arrive. Position type, city and district adapters are updated in place with setItems, so a
     * popup already built around them sees the new rows.
     */
    private SectionSpinnerAdapter sectionAdapter;
    private PositionTypeSpinnerAdapter positionTypeAdapter;
    private ProvinceAreaSpinnerAdapter provinceAdapter;
    private ProvinceAreaSpinnerAdapter cityAdapter;
    private ProvinceAreaSpinnerAdapter districtAdapter;
    private PayUnitAdapter payUnitAdapter;

    /* POPUP drop down list */
    private ResumeEditFragment.DropdownPopup sectionPopup;
    /**
     * Each popup is built the first time its row opens it. It is bound to whatever adapter the
     * field holds at that moment and kept for the rest of the activity.
     */
    private ResumeEditFragment.DropdownPopup positionTypePopup;
    private ResumeEditFragment.DropdownPopup payUnitPopup;
    private ResumeEditFragment.DropdownPopup provincePopup;
    private ResumeEditFragment.DropdownPopup cityPopup;
    private ResumeEditFragment.DropdownPopup districtPopup;
    private ResumeEditFragment.DropdownPopup workingTimePopup;
    /* 当前已经选择的值 */
    private Section selectedSection;
    /**
     * Choices are cleared in cascade: a new section nulls the position type, a new province nulls
     * city and district, and a new city nulls the district. submitRecruitInfo rejects any choice
     * still null.
     */
    private PositionType selectedPositionType;
    private ProvinceArea selectedProvince;
    private ProvinceArea selectedCity;
    private ProvinceArea selectedDistrict;
    private PayUnit selectedPayUnit;
    /**
     * Zero means no working time chosen yet. The popup stores row position + 1, so values run 1 to
     * 7; for example, tapping the third row stores 3.
     */
    private int workingWeek;

    /**
     * The seven labels come from one formatted string resource, filled in by initData before any
     * popup can use the adapter.
     */
    private WorkingTimeAdapter workingTimeAdapter;
    private List<String> workingTimes;

    /**
     * Reads the cached tables in order: section, province, pay unit. A table that comes back empty
     * starts its network loader instead of building an adapter. A SQLException on one query skips
     * the rest, leaving later lists null, so those are fetched when their rows are tapped.
     * Position types are not preloaded because they depend on the chosen section.
     */
    public void initData() {
        workingTimes = new ArrayList<String>();
        // The index starts at 1 so that label i matches workingWeek value i; the popup maps its
        // zero-based position p back with p + 1.
        for (int index = 1; index <= 7; index++) {
            workingTimes.add(getString(R.string.working_time, index));
        }
        workingTimeAdapter = new WorkingTimeAdapter(this, workingTimes);

        DatabaseHelper dbHelper = DatabaseManager.getInstance();
        try {
            Dao sectionDao = dbHelper.getDao(Section.class);
            sections = sectionDao.queryBuilder().query();
            if (sections == null || sections.isEmpty()) {
                loadSections();
            } else {
                sectionAdapter = new SectionSpinnerAdapter(this, sections);
            }

            Dao dao = dbHelper.getDao(ProvinceArea.class);
            provinces = dao.queryBuilder().query();
            if (provinces == null || provinces.isEmpty()) {
                loadProvinces();
            } else {
                provinceAdapter = new ProvinceAreaSpinnerAdapter(this, provinces);
            }

            Dao payUnitDao = dbHelper.getDao(PayUnit.class);
            payUnits = payUnitDao.queryBuilder().query();
            if (payUnits == null || payUnits.isEmpty()) {
                loadPayUnits();
            } else {
                payUnitAdapter = new PayUnitAdapter(this, payUnits);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates in a fixed order and returns at the first failure with a toast, so the user sees
     * one problem at a time. The working-time check runs before the title check even though the
     * title is read first. A request is sent only after every check and the count parse have
     * passed.
     */
    public void submitRecruitInfo() {
        String title = titleEdit.getText().toString().trim();
        if (workingWeek == 0) {
            ToastUtils.showShortToast(this, "请选择工作时间");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToast(this, "招聘岗位名称不能为空");
            return;
        }
        if (selectedSection == null) {
            ToastUtils.showShortToast(this, "请选择发布岗位板块分类");
            return;
        }
        if (selectedPositionType == null) {
            ToastUtils.showShortToast(this, "请选择岗位分类");
            return;
        }
        if (selectedProvince == null) {
            ToastUtils.showShortToast(this, "请选择工作所在省份");
            return;
        }
        if (selectedCity == null) {
            ToastUtils.showShortToast(this, "请选择工作所在城市");
            return;
        }
        if (selectedDistrict == null) {
            ToastUtils.showShortToast(this, "请选择工作所在地区");
            return;
        }
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(this, "请填写工作详细地址");
            return;
        }
        String countStr = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)) {
            ToastUtils.showShortToast(this, "请填写需招聘的人数");
            return;
        }
        if (selectedPayUnit == null) {
            ToastUtils.showShortToast(this, "请选择结算方式");
            return;
        }
        String pay = payEdit.getText().toString().trim();
        // When PayUnit.isFaceToChat accepts the chosen unit, the pay unit listener has hidden the
        // pay field. The value sent is then the fixed "0" rather than the hidden text. Every other
        // unit requires non-empty pay text.
        if (PayUnit.isFaceToChat(selectedPayUnit)) {
            pay = "0";
        } else {
            if (TextUtils.isEmpty(pay)) {
                ToastUtils.showShortToast(this, "请填写结算价钱");
                return;
            }
        }
        String contacts = contactsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contacts)) {
            ToastUtils.showShortToast(this, "请填写招聘联系人");
            return;
        }
        String contactMobile = contactPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            ToastUtils.showShortToast(this, "请填写招聘联系人电话");
            return;
        }
        String contactEmail = contactEmailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactEmail)) {
            ToastUtils.showShortToast(this, "请填写招聘人邮箱");
            return;
        }
        // Emptiness is checked separately first so the two cases show different toasts;
        // ScreenHelper.isValidEmail alone decides whether the format is accepted.
        if (!ScreenHelper.isValidEmail(contactEmail)) {
            ToastUtils.showShortToast(this, "输入的联系人邮箱格式不对");
            return;
        }
        String description = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showShortToast(this, "请填写工作详细描述信息");
            return;
        }

        // Values are copied only once every check has passed, and the count is parsed here, so a
        // bad count aborts before any network work.
        RecruitInfo recruitInfo = new RecruitInfo();
        recruitInfo.contacts = contacts;
        recruitInfo.detailedAddress = address;
        recruitInfo.email = contactEmail;
        try {
            // parseInt throws NumberFormatException for text that is not a whole number or lies
            // outside int range, such as "12a" or "3000000000". The catch then shows a toast and
            // moves focus to the count field.
            recruitInfo.needNum = Integer.parseInt(countStr);
        } catch (Exception e) {
            ToastUtils.showShortToast(this, "填写的招聘人数格式错误");
            countEdit.requestFocus();
            return;
        }
        recruitInfo.phone = contactMobile;
        try {
            recruitInfo.salaryDay = pay;
        } catch (Exception e) {
            ToastUtils.showShortToast(this, "岗位薪资填写格式错误");
            payEdit.requestFocus();
            return;
        }
        recruitInfo.title = title;
        recruitInfo.workDesc = description;
        recruitInfo.position = selectedPositionType;
        recruitInfo.meteringMode = selectedPayUnit;
        recruitInfo.province = selectedProvince;
        recruitInfo.city = selectedCity;
        recruitInfo.district = selectedDistrict;
        recruitInfo.section = selectedSection;
        recruitInfo.workingWeek = workingWeek;
        // One save task is created and reused across submits, including a retry after a failed
        // one.
        if (recruitInfoPublisher == null) {
            recruitInfoPublisher = new RecruitInfoSaveTask(this);
        }

        // The posting is sent under the id of the enterprise stored in the user's preferences.
        Enterprise enterprise = UserPrefs.getInstance(this).getEnterprise();

        // The analytics event fires before the request is sent, so it counts every attempt that
        // passed validation, including ones the server later rejects.
        MobclickAgent.onEvent(this, "post_recruit_info");

        // The activity is passed along with the listener; onDestroy cancels requests through the
        // queue with this same object.
        recruitInfoPublisher.saveRecruitInfo(recruitInfo, enterprise.id, this, new ActivityRequestListener(this) {

            @Override
            public void onStart() {
                // The dialog is created on the first submit and reused afterwards, so a retry
                // after a failure shows the same dialog again.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(PostRecruitInfoActivity.this);
                    loadingDialog.setMessage("正在发布招聘...");
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error) {
                // Dismissing before the branch closes the dialog on both outcomes. Errors go to
                // the base listener's handling, while success shows a toast and leaves the screen.
                loadingDialog.dismiss();
                if (error != null) {
                    super.onFinish(error);
                } else {
                    ToastUtils.showShortToast(PostRecruitInfoActivity.this, getString(R.string.publish_success));
                    onBackPressed();
                }
            }

        });

    }

    private RecruitInfoSaveTask recruitInfoPublisher;
    private LoadingDialog loadingDialog;

    /**
     * Re-checks the list so that a call from initData or onClick does nothing once sections exist.
     * On success the list and a fresh adapter replace the fields, but no popup opens; the user
     * taps the row again. Errors fall through to ActivityRequestListener's own handling.
     */
    public void loadSections() {
        if (sections == null || sections.isEmpty()) {
            if (sectionLoader == null) {
                sectionLoader = new SectionLoader(this);
            }
            sectionLoader.requestSections(this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        sections = sectionLoader.getResponse().result;
                        sectionAdapter = new SectionSpinnerAdapter(PostRecruitInfoActivity.this, sections);
                    } else {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * 加载招聘类型信息
     * 
     * @param sectionType 板块分类 id
     */
    public void loadPositionTypes(int sectionType) {
        // Fetches only while the list is empty. Choosing a section clears the list first, so this
        // runs again for the new section id. Reusing the adapter with setItems keeps an existing
        // position popup, which holds that adapter, showing the new section's rows.
        if (positionTypes == null || positionTypes.isEmpty()) {
            if (positionTypeLoader == null) {
                positionTypeLoader = new PositionTypeTask(this);
            }
            positionTypeLoader.fetch(sectionType, this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        positionTypes = positionTypeLoader.getResponse().result;
                        if (positionTypeAdapter == null) {
                            positionTypeAdapter = new PositionTypeSpinnerAdapter(PostRecruitInfoActivity.this,
                                    positionTypes);
                        } else {
                            positionTypeAdapter.setItems(positionTypes);
                        }
                    } else {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * 加载结算方式信息
     */
    public void loadPayUnits() {
        // Follows the same pattern as loadSections: skip when data exists, otherwise fetch once,
        // then store the list and build a new adapter for the next popup.
        if (payUnits == null || payUnits.isEmpty()) {
            if (payUnitLoader == null) {
                payUnitLoader = new PayUnitTask(this);
            }
            payUnitLoader.fetch(this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        payUnits = payUnitLoader.getResponse().result;
                        payUnitAdapter = new PayUnitAdapter(PostRecruitInfoActivity.this, payUnits);
                    } else {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * 加载省份信息 省份信息一次性全部加载
     */
    public void loadProvinces() {
        // The whole province list arrives in one response and is kept for the activity's lifetime.
        // Cities and districts are not fetched here; loadCities and loadDistricts read them per
        // parent id.
        if (provinces == null || provinces.isEmpty()) {
            if (provinceLoader == null) {
                provinceLoader = new ProvinceCityAreaTask(this);
            }
            provinceLoader.fetchById(0, this, new ActivityRequestListener(this) {
                @Override
                public void onFinish(VolleyError error) {
                    if (error == null) {
                        provinces = provinceLoader.getResponse().result;
                        provinceAdapter = new ProvinceAreaSpinnerAdapter(PostRecruitInfoActivity.this, provinces);
                    } else {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * Needs selectedProvince to be set; the province listener sets it just before calling.
     * ProvinceCityAreaUtils returns the list directly, so the city row is usable as soon as this
     * returns.
     */
    public void loadCities() {
        List<ProvinceArea> cityList = ProvinceCityAreaUtils.getCities(this, selectedProvince.id);
        if (cityAdapter == null) {
            cityAdapter = new ProvinceAreaSpinnerAdapter(this, cityList);
        } else {
            cityAdapter.setItems(cityList);
        }
    }

    public void loadDistricts() {
        // Uses the same getCities helper with the selected city's id. It needs selectedCity to be
        // set, which the city listener does just before calling.
        List<ProvinceArea> areaList = ProvinceCityAreaUtils.getCities(this, selectedCity.id);
        if (districtAdapter == null) {
            districtAdapter = new ProvinceAreaSpinnerAdapter(this, areaList);
        } else {
            districtAdapter.setItems(areaList);
        }
    }

    /**
     * Every show method has this shape: build the popup once at full screen width, anchored to the
     * tapped row, with a listener that records the pick. Then toggle it, so tapping the row while
     * the list is open closes it.
     */
    private void showWorkingTimePopup(View anchorView) {
        if (workingTimePopup == null) {
            workingTimePopup = new ResumeEditFragment.DropdownPopup(this);
            workingTimePopup.setAdapter(workingTimeAdapter);
            // Using the display width in pixels makes the dropdown span the screen regardless of
            // how wide the anchor row is.
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            workingTimePopup.setContentWidth(sWidthPix);
            workingTimePopup.setAnchorView(anchorView);
            workingTimePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    workingWeek = position + 1;
                    String str = (String) parent.getItemAtPosition(position);
                    workingTimeText.setText(str);
                    workingTimePopup.dismiss();
                }
            });
        }
        if (workingTimePopup != null && workingTimePopup.isShowing()) {
            workingTimePopup.dismiss();
        } else {
            workingTimePopup.show();
            // Working time keeps no remembered index, so the list always opens scrolled to the
            // first entry.
            workingTimePopup.getListView().setSelection(0);
        }
    }

    /* 招聘类别 */
    private void showSectionPopup(View anchorView) {
        if (sectionPopup == null) {
            sectionPopup = new ResumeEditFragment.DropdownPopup(this);
            sectionPopup.setAdapter(sectionAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            sectionPopup.setContentWidth(sWidthPix);
            sectionPopup.setAnchorView(anchorView);
            sectionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedSection = (Section) parent.getItemAtPosition(position);
                    jobTypeText.setText(selectedSection.name);
                    sectionPopup.dismiss();
                    // Emptying the list makes the following loadPositionTypes fetch again for the
                    // new section id. The old position choice and its label are cleared because
                    // they belonged to the previous section. This runs even when the same section
                    // is picked again, which triggers a fresh fetch.
                    if (positionTypes != null && !positionTypes.isEmpty()) {
                        positionTypes.clear();// 清除数据
                    }
                    selectedPositionType = null;
                    jobPositionText.setText(null);
                    loadPositionTypes(selectedSection.id);
                }
            });
        }
        if (sectionPopup != null && sectionPopup.isShowing()) {
            sectionPopup.dismiss();
        } else {
            sectionPopup.show();
            sectionPopup.getListView().setSelection(0);
        }
    }

    /**
     * Remembers the last picked row so reopening scrolls to it. A section change does not reset
     * it, so the new list opens at the same index.
     */
    private int positionTypeIndex;

    /**
     * 岗位类别
     * 
     * @param anchorView
     */
    public void showPositionTypePopupWindow(View anchorView) {
        if (positionTypePopup == null) {
            positionTypePopup = new ResumeEditFragment.DropdownPopup(this);
            positionTypePopup.setAdapter(positionTypeAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            positionTypePopup.setContentWidth(sWidthPix);
            positionTypePopup.setAnchorView(anchorView);
            positionTypePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    positionTypeIndex = position;
                    selectedPositionType = (PositionType) parent.getItemAtPosition(position);
                    jobPositionText.setText(selectedPositionType.name);
                    positionTypePopup.dismiss();
                }
            });
        }
        if (positionTypePopup != null && positionTypePopup.isShowing()) {
            positionTypePopup.dismiss();
        } else {
            positionTypePopup.show();
            positionTypePopup.getListView().setSelection(positionTypeIndex);
        }
    }

    /**
     * Remembers the last picked pay unit row so reopening the list scrolls back to it.
     */
    private int payUnitIndex;

    /**
     * 工资结算方式
     * 
     * @param anchorView
     */
    public void showPayUnitPopupWindow(View anchorView) {
        if (payUnitPopup == null) {
            payUnitPopup = new ResumeEditFragment.DropdownPopup(this);
            payUnitPopup.setAdapter(payUnitAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            payUnitPopup.setContentWidth(sWidthPix);
            payUnitPopup.setAnchorView(anchorView);
            payUnitPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    payUnitIndex = position;
                    PayUnit pu = (PayUnit) parent.getItemAtPosition(position);
                    // Hiding the pay field is what submitRecruitInfo relies on when it substitutes
                    // "0" for these units; picking any other unit shows the field again.
                    if (PayUnit.isFaceToChat(pu)) {
                        payEdit.setVisibility(View.GONE);
                    } else {
                        payEdit.setVisibility(View.VISIBLE);
                    }
                    payUnitText.setText(pu.name);
                    selectedPayUnit = pu;
                    payUnitPopup.dismiss();
                }
            });
        }
        if (payUnitPopup != null && payUnitPopup.isShowing()) {
            payUnitPopup.dismiss();
        } else {
            payUnitPopup.show();
            payUnitPopup.getListView().setSelection(payUnitIndex);
        }
    }

    /**
     * Remembers the last picked province row for scrolling on reopen. City and district keep no
     * such index and always open at the top.
     */
    private int provinceIndex;

    public void showProvincePopWindow(View anchorView) {
        if (provincePopup == null) {
            provincePopup = new ResumeEditFragment.DropdownPopup(this);
            provincePopup.setAdapter(provinceAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            provincePopup.setContentWidth(sWidthPix);
            provincePopup.setAnchorView(anchorView);
            provincePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    provinceIndex = position;
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // Picking the same province again keeps the chosen city. Only a different id
                    // clears the city and district lists and choices, and then reloads the cities.
                    if (selectedProvince == null || selectedProvince.id != pArea.id) {// 省份发生改变
                        selectedProvince = pArea;// 省份改变
                        if (cityAdapter != null) {
                            cityAdapter.clearItems();
                        }
                        if (districtAdapter != null) {
                            districtAdapter.clearItems();
                        }
                        selectedCity = null;// 清空已选城市
                        selectedDistrict = null;
                        cityText.setText(null);
                        districtText.setText(null);
                        loadCities();// 加载数据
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

    public void showCityPopupWindow(View anchorView) {
        if (cityPopup == null) {
            cityPopup = new ResumeEditFragment.DropdownPopup(this);
            cityPopup.setAdapter(cityAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            cityPopup.setContentWidth(sWidthPix);
            cityPopup.setAnchorView(anchorView);
            cityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // Works like the province listener. Only a different city id clears the
                    // district and reloads the district list, while picking the same city again
                    // keeps the chosen district.
                    if (selectedCity == null || selectedCity.id != pArea.id) {// 城市发生改变
                        selectedCity = pArea;
                        if (districtAdapter != null) {
                            districtAdapter.clearItems();
                        }
                        selectedDistrict = null;// 清空地区信息
                        districtText.setText(null);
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
            cityPopup.getListView().setSelection(0);
        }
    }

    public void showDistrictPopupWindow(View anchorView) {
        if (districtPopup == null) {
            districtPopup = new ResumeEditFragment.DropdownPopup(this);
            districtPopup.setAdapter(districtAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            districtPopup.setContentWidth(sWidthPix);
            districtPopup.setAnchorView(anchorView);
            districtPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // The district is the last level, so choosing one clears nothing and loads
                    // nothing else.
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
            districtPopup.getListView().setSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared request queue to cancel work registered with this activity, the same
        // object that every loader and the save task received.
        RequestQueueManager.getInstance().cancelAll(this);
    }

    /**
     * Renders each working-time label into spinner_dropdown_item, reusing convertView when one is
     * passed. The inflater comes from DataListAdapter.
     */
    class WorkingTimeAdapter extends DataListAdapter<String> {

        public WorkingTimeAdapter(Context context, List<String> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
            }
            String str = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText(str);
            return convertView;
        }
    }

    /**
     * Shows each PayUnit's name. The popup listener gets the PayUnit object back through
     * getItemAtPosition and casts it, so the adapter's items must stay PayUnit instances.
     */
    class PayUnitAdapter extends DataListAdapter<PayUnit> {

        public PayUnitAdapter(Context context, List<PayUnit> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
            }
            PayUnit pa = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText(pa.name);
            return convertView;
        }
    }
}
