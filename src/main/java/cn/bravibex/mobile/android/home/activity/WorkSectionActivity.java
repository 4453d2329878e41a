/*
 * Shows a paged list of recruit postings for one section, chosen by the "section" intent extra
 * (default 1), filtered by province, city, district, position type and date interval. onCreate
 * must run initViews, then bindListeners, then initData: initViews looks up the list view through
 * findViews, and the other two use it. Each filter bar opens a picker with startActivityForResult,
 * and onActivityResult stores the choice and reloads from page 1. loadRecruitInfos sends every
 * fetch through one reused search task and either replaces or appends rows, depending on the
 * pageNo field. The inner adapter picks one of three row layouts by sectionId.
 */
package cn.bravibex.mobile.android.home.activity;

import cn.bravibex.library.widget.ScrollTitleWithNum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.PayUnit;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.entity.dto.RecruitInfoSearchResponseData;
import cn.bravibex.mobile.android.common.lbs.LocationManager;

import java.util.List;

import unnamed.ActivityInitializer;
import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import unnamed.ApiUrls;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;
import unnamed.RecruitInfoSearchTask;
import com.android.volley.VolleyError;

/**
 * 分类工作栏目Activity
 */
public class WorkSectionActivity extends NoImageTitleActivity implements ActivityInitializer,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes that onActivityResult switches on. REQUEST_CITY comes back from
     * ProvinceCityChooseActivity and the other three from WorkConditionChooseActivity.
     */
    public static final int REQUEST_CITY = 11;
    public static final int REQUEST_AREA = 12;
    public static final int REQUEST_POSITION = 13;
    public static final int REQUEST_INTERVAL = 14;

    /**
     * Sent as the page size on every fetch. Whether another page is asked for depends only on the
     * response's hasNextPage flag, not on how many rows came back.
     */
    private static final int PAGE_SIZE = 20;
    /** 空视图 */
    private View emptyView;
    //统一的activity顶部
    protected LinearLayout topLayout;
    /**
     * 设计好的标题栏
     */
    private TextView titleText;
    /**
     * 设计好的返回键
     */
    private LinearLayout backLayout;

    /**
     * 地址栏
     */
    private RelativeLayout cityChooseLayout;
    /**
     * 城市
     */
    private TextView cityText;
    /**
     * 商圈
     */
    private TextView districtText;
    /**
     * 类型
     */
    private TextView positionTypeText;
    /**
     * 更新时间
     */
    private TextView dateIntervalText;

    /**
     * Assigned in findViews, which initViews calls last, so it is non-null before bindListeners
     * and initData touch it.
     */
    private XListView listView;

    /**
     * Created in initData with no rows. A first-page response replaces its items and later pages
     * append to them.
     */
    private RecruitInfoAdapter adapter;

    //当前分类标识
    private int sectionId;
    //查询参数
    private int districtId;
    /**
     * districtId and positionId start at the int default of 0 and are sent as-is until a picker
     * returns a value; dateIntervalId starts at 1.
     */
    private int positionId;
    private int dateIntervalId = 1;
    /**
     * Built on the first load and reused afterwards. The callback reads searchTask.getResponse(),
     * so it takes the response stored on this same instance.
     */
    private RecruitInfoSearchTask searchTask;
    /** 当前加载第几页 */
    private int pageNo = 1;
    /** 当前还有没有下一页 */
    private boolean hasNextPage = false;
    //省市区
    private long provinceId;
    /**
     * Seeded from LocationManager in initData and replaced by the city picker. provinceId is a
     * long while cityId is an int.
     */
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_section);
        // initViews ends by calling findViews, which sets listView; bindListeners needs that when
        // it registers the item click listener.
        initViews();
        bindListeners();
        initData();
    }

    public void initViews() {
        titleText = (TextView) this.findViewById(R.id.common_title_left_textview);
        backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
        cityChooseLayout = (RelativeLayout) this.findViewById(R.id.city_choose_layout);
        cityText = (TextView) this.findViewById(R.id.tv_city);
        districtText = (TextView) this.findViewById(R.id.tv_district);
        positionTypeText = (TextView) this.findViewById(R.id.tv_position_type);
        dateIntervalText = (TextView) this.findViewById(R.id.tv_dateInterval);
        emptyView = findViewById(R.id.empty_view);
        findViews();
    }

    public void bindListeners() {
        // The back button and the four filter bars all go to onClick, which switches on the view
        // id.
        backLayout.setOnClickListener(this);
        cityChooseLayout.setOnClickListener(this);
        this.findViewById(R.id.area_layout).setOnClickListener(this);
        this.findViewById(R.id.type_layout).setOnClickListener(this);
        this.findViewById(R.id.time_layout).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    public void initData() {
        //获取传递过来的分类参数
        sectionId = getIntent().getIntExtra("section", 1);

        //默认显示定位地址
        provinceId = LocationManager.getInstance(WorkSectionActivity.this).getLocationProvinceId();
        // cityId keeps the located city even in section 4, where provinceId is then forced to 0.
        cityId = LocationManager.getInstance(WorkSectionActivity.this).getLocationCityId();
        String cityName = LocationManager.getInstance(WorkSectionActivity.this).getLocationCity();
        // With no located city name, the label keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(cityName)){
            cityText.setText(cityName);
        }
        //正义旅顶部
        if(sectionId == 4){
            listView.setDivider(null);
            titleText.setText(R.string.righteouts_brigade_section);
            provinceId = 0;
            cityText.setText(R.string.all_country);
            districtText.setText(R.string.city);
        }else if(sectionId == 3){
            titleText.setText(R.string.full_time_section);
        }else if(sectionId == 2){
            titleText.setText(R.string.enterprise_intership_section);
        }else if(sectionId == 1){
            titleText.setText(R.string.part_time_section);
        }

        // Listeners are installed before the adapter is attached and before showRefreshing and
        // loadFirstPage start the first request.
        setupListView();

        // Built after sectionId is read, because the adapter constructor checks sectionId to
        // decide whether to build the brigade image table.
        adapter = new RecruitInfoAdapter(this,null);

        listView.setAdapter(adapter);
        listView.showRefreshing();
        loadFirstPage();
    }

    /**
     * 占位类
     */
    private class EmptyPlaceholder {
    }
    /**
     * 查找视图
     */
    private void findViews() {
        listView = (XListView) findViewById(R.id.xlistview);
        topLayout = (LinearLayout) findViewById(R.id.xlistview_linearlayout_top);
    }

    /**
     * 实例化列表视图
     */
    private void setupListView() {
        // 启用下拉刷新，关闭上拉加载
        listView.setPullRefreshEnable(true);
        // The footer pull is off, so more pages are only asked for by the scroll listener below.
        listView.setPullLoadEnable(false);
        // 设置监听器
        listView.setXListViewListener(listRefreshListener);
        listView.setOnScrollListener(new XListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 滚动到底部且还有下一页时自动加载
                if (hasNextPage && (firstVisibleItem == (totalItemCount - visibleItemCount))) {
                    listView.startLoadMore();
                }
            }

            @Override
            public void onViewScroll(View view) {
            }
        });
    }

    /**
     * 回调
     */
    cn.bravibex.library.widget.XListView.XListViewListener listRefreshListener = new cn.bravibex.library.widget.XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-down refresh reloads page 1 with the current filters.
            loadFirstPage();
        }

        @Override
        public void onLoadMore() {
            // The list's load-more hook advances to the next page.
            loadNextPage();
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_layout:
                // Closes the screen with the left and right slide animations.
                ActivityLauncher.finish(this, R.anim.slide_in_from_left , R.anim.slide_out_to_right);
                break;
            case R.id.city_choose_layout:
                intent = new Intent(this, ProvinceCityChooseActivity.class);
                // Hands the current province, city and section to the picker. Its result comes
                // back as REQUEST_CITY with "province" and "city" extras.
                intent.putExtra("cityId", cityId);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("sectionId", sectionId);
                startActivityForResult(intent,REQUEST_CITY);
                overridePendingTransition(R.anim.slide_in_from_right, 0);
                break;
            case R.id.area_layout:
                intent = new Intent(this, WorkConditionChooseActivity.class);
                // The condition type selects area, position type or interval in the shared
                // picker, paired with the matching request code.
                intent.putExtra(WorkConditionChooseActivity.EXTRA_CONDITION_TYPE, WorkConditionChooseActivity.CONDITION_AREA);
                // Both branches use the same "provinceAreaId" key. Section 4 passes a province id,
                // falling back to the located province while provinceId is 0 (all country), and
                // the other sections pass the city id.
                if(sectionId == 4){
                    if(provinceId == 0){
                        //默认显示定位地址
                        intent.putExtra("provinceAreaId",LocationManager.getInstance(WorkSectionActivity.this).getLocationProvinceId());
                    }else{
                        intent.putExtra("provinceAreaId",(int) provinceId);
                    }
                }else{
                    intent.putExtra("provinceAreaId",cityId);
                }
                intent.putExtra("sectionId",sectionId);
                startActivityForResult(intent,REQUEST_AREA);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.type_layout:
                intent = new Intent(this, WorkConditionChooseActivity.class);
                // The position type picker is told the section; the time picker below gets only
                // the condition type.
                intent.putExtra("sectionId",sectionId);
                intent.putExtra(WorkConditionChooseActivity.EXTRA_CONDITION_TYPE, WorkConditionChooseActivity.CONDITION_POSITION_TYPE);
                startActivityForResult(intent,REQUEST_POSITION);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.time_layout:
                intent = new Intent(this, WorkConditionChooseActivity.class);
                intent.putExtra(WorkConditionChooseActivity.EXTRA_CONDITION_TYPE, WorkConditionChooseActivity.CONDITION_TIME);
                startActivityForResult(intent,REQUEST_INTERVAL);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
        }
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        // The page is reset to 1 before the request so the callback replaces the list. The filter
        // fields are read at call time, so callers update them first.
        pageNo = 1;
        loadRecruitInfos(districtId, positionId, dateIntervalId, pageNo, PAGE_SIZE);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // The page number advances before the request goes out, so the callback sees the page
        // being loaded and takes the append branch; a failed page takes it back.
        pageNo++;
        loadRecruitInfos(districtId, positionId, dateIntervalId, pageNo, PAGE_SIZE);
    }

    /**
     * 加载 招聘信息
     */
    public void loadRecruitInfos(final int districtId, final int positionType,
                                 final int lastModified, final int pageNo, int pageSize) {
        if (searchTask == null) {
            searchTask = new RecruitInfoSearchTask(this);
        }
        // The filter arguments come from the parameters, while province, city and section are
        // always read from the fields.
        searchTask.fetch(provinceId,cityId,districtId, sectionId,positionType,lastModified, pageNo, pageSize, this, new ActivityRequestListener(this) {

            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    RecruitInfoSearchResponseData responseData = searchTask.getResponse().result;
                    List<RecruitInfo> recruitInfos = responseData.recordList;

                    // This tests the field, not the pageNo parameter it shadows. loadNextPage and
                    // the error branch both change the field, so it decides replace versus append.
                    if (WorkSectionActivity.this.pageNo == 1) {
                        adapter.setItems(recruitInfos);
                        listView.stopRefresh();
                    } else {
                        adapter.addItems(recruitInfos);
                        listView.stopLoadMore();
                    }

                    // 处理下一页
                    if (responseData.hasNextPage) {
                        hasNextPage = true;
                    } else {
                        hasNextPage = false;
                    }

                } else {
                    // On error the list is left as it was, the header or footer stops, and the
                    // listener's default handling takes over.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    super.onFinish(error);
                    // A failed page is asked for again by the next load.
                    if (WorkSectionActivity.this.pageNo > 1) {
                        WorkSectionActivity.this.pageNo--;
                    }
                }
                // The empty view is attached only once a first-page request has finished, whether
                // it failed or not, so it does not show during the initial load.
                if(WorkSectionActivity.this.pageNo == 1){
                    listView.setEmptyView(emptyView);

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the filters untouched and starts no reload.
        if (resultCode == RESULT_OK) {
            //回写地址
            switch (requestCode){
                case REQUEST_CITY://返回城市
                    // Both extras are serialized ProvinceArea objects, and either may be absent,
                    // which the null checks below cover.
                    ProvinceArea province = (ProvinceArea)data.getSerializableExtra("province");
                    ProvinceArea city = (ProvinceArea)data.getSerializableExtra("city");
                    // Choosing the province already in use changes nothing here.
                    if(province != null && province.id != provinceId){
                        provinceId = province.id;
                        // Section 4 picks a province alone: it is shown in the city bar and
                        // clears the city filter.
                        if(city == null){
                            cityText.setText(province.name);
                            districtText.setText(R.string.city);
                            districtId = 0;
                        }
                    }
                    // A new city clears the district filter and resets its label.
                    if(city != null && cityId != city.id){
                        cityId = city.id;
                        cityText.setText(city.name);
                        districtText.setText(R.string.area);
                        districtId = 0;
                    }
                    // Each branch ends with showRefreshing and loadFirstPage, so any change of
                    // filter restarts at page 1.
                    listView.showRefreshing();
                    loadFirstPage();
                    break;
                case REQUEST_AREA://返回區域
                    String districtName = data.getStringExtra("name");
                    // A result without "id" keeps the current district. The label is set from
                    // "name" either way.
                    districtId = data.getIntExtra("id",districtId);
                    districtText.setText(districtName);
                    listView.showRefreshing();
                    loadFirstPage();
                    break;
                case REQUEST_POSITION://返回職位
                    // A missing "id" keeps the current position type as the default.
                    positionId = data.getIntExtra("id", positionId);
                    positionTypeText.setText(data.getStringExtra("name"));
                    listView.showRefreshing();
                    loadFirstPage();
                    break;
                case REQUEST_INTERVAL://返回時間限制
                    // A missing "id" keeps the current interval as the default.
                    dateIntervalId = data.getIntExtra("id", dateIntervalId);
                    dateIntervalText.setText(data.getStringExtra("name"));
                    listView.showRefreshing();
                    loadFirstPage();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and resume here pair with page end and pause in onPause; both must
        // use the same page name.
        MobclickAgent.onPageStart("WorkSectionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkSectionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The detail screen opens only when the row yields a RecruitInfo. It receives sectionId
        // and the serialized item in a Bundle.
        RecruitInfo recruitInfo = (RecruitInfo)adapterView.getItemAtPosition(position);
        if(recruitInfo !=null){
            Bundle bundle = new Bundle();
            bundle.putInt("sectionId",sectionId);
            bundle.putSerializable("recruitInfo",recruitInfo);
            ActivityLauncher.start(this,WorkDetailActivity.class, bundle,
                    R.anim.slide_in_from_right,R.anim.slide_out_to_left);
        }
    }

    /**
     * 数据适配器
     */
    class RecruitInfoAdapter extends DataListAdapter<RecruitInfo> {
        //动画最后位置
        private int lastAnimatedPosition = -1;
        //旅团栏目的图片
        private int[] brigadeImages;

        /**
         * The image table exists only for section 4; other sections leave it null and never read
         * it.
         */
        public RecruitInfoAdapter(Context context, List<RecruitInfo> dataset) {
            super(context, dataset);
            if(sectionId == 4){
                brigadeImages = new int[] { R.drawable.brigade1, R.drawable.brigade2,
                        R.drawable.brigade3,R.drawable.brigade4, R.drawable.brigade4,
                        R.drawable.brigade5,R.drawable.brigade6 };
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // The row layout is chosen by sectionId when a view is first inflated. sectionId is
            // set once in initData, so recycled views always fit the current section.
            if (convertView == null) {
                if(sectionId == 4){
                    convertView = inflater.inflate(R.layout.adapter_work_section_brigade, viewGroup, false);
                }else if(sectionId == 2|| sectionId == 3){
                    convertView = inflater.inflate(R.layout.adapter_work_internship, viewGroup, false);
                }else{
                    convertView = inflater.inflate(R.layout.adapter_work_section_item, viewGroup, false);

                }
            }

            RecruitInfo recruitInfo = getItem(position);

            if(sectionId == 4){//旅团
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                // The index cycles through the seven entries offset by one: position 0 uses index
                // 1, position 6 uses index 0 and position 7 uses index 1 again.
                int imgIndex = (position + 1) % brigadeImages.length;
                ImageLoader.getInstance().displayImage("drawable://" + brigadeImages[imgIndex],imageView);
                TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
                TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                TextView tvTime = (TextView) convertView.findViewById(R.id.tv_week_time);
                tvName.setText(recruitInfo.title);
                RoundImageView bgPortrait = (RoundImageView) convertView.findViewById(R.id.bg_portrait);
                RoundImageView portrait = (RoundImageView) convertView.findViewById(R.id.portrait);
                // With no enterprise, the company text is INVISIBLE so its space stays, and the
                // logo views are GONE. An enterprise without a logo shows its name but hides both
                // logo views.
                if(recruitInfo.enterprise != null){
                    tvCompany.setVisibility(View.VISIBLE);
                    tvCompany.setText(recruitInfo.enterprise.name);
                    if(!TextUtils.isEmpty(recruitInfo.enterprise.logoImage)){
                        bgPortrait.setVisibility(View.VISIBLE);
                        portrait.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.display(portrait, ApiUrls.toAbsoluteImageUrl(recruitInfo.enterprise.logoImage));
                    }else{
                        bgPortrait.setVisibility(View.GONE);
                        portrait.setVisibility(View.GONE);
                    }
                }else{
                    tvCompany.setVisibility(View.INVISIBLE);
                    bgPortrait.setVisibility(View.GONE);
                    portrait.setVisibility(View.GONE);
                }
                tvDate.setText(DateFormatUtils.formatDate(recruitInfo.createTime));
                tvTime.setText(getString(R.string.working_time, recruitInfo.workingWeek));
            }else if(sectionId == 2 || sectionId == 3){//实习|专职
                RoundImageView imageView = (RoundImageView) convertView.findViewById(R.id.imageview);
                TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company_name);
                TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_description);
                TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                TextView tvTime = (TextView) convertView.findViewById(R.id.tv_week_time);
                TextView tvPay = (TextView) convertView.findViewById(R.id.tv_pay);
                // A missing title image hides the view. A value starting with "http" is used
                // as-is, and any other value goes through ApiUrls.toAbsoluteImageUrl, with
                // icon_job_default as the placeholder.
                if(TextUtils.isEmpty(recruitInfo.titleImage)){
                    imageView.setVisibility(View.GONE);
                }else{
                    imageView.setVisibility(View.VISIBLE);

                    if(recruitInfo.titleImage.startsWith("http")){
                        ImageLoaderHelper.display(imageView, recruitInfo.titleImage, R.drawable.icon_job_default);
                    }else{
                        ImageLoaderHelper.display(imageView,ApiUrls.toAbsoluteImageUrl(recruitInfo.titleImage), R.drawable.icon_job_default);
                    }
                }
                tvName.setText(recruitInfo.title);
                tvDate.setText(DateFormatUtils.formatDate(recruitInfo.createTime));
                if(recruitInfo.enterprise != null){
                    tvCompany.setText(recruitInfo.enterprise.name);
                }
                // workDesc is parsed as HTML, and null shows empty text.
                tvDesc.setText(recruitInfo.workDesc == null ? "" : Html.fromHtml(recruitInfo.workDesc));
                // The district name is preferred, and detailedAddress is the fallback when no
                // district is set.
                if(recruitInfo.district != null){
                    tvAddress.setText(recruitInfo.district.name);
                }else{
                    tvAddress.setText(recruitInfo.detailedAddress);
                }
                tvTime.setText(getString(R.string.working_time,recruitInfo.workingWeek));
                PayUnit meter = recruitInfo.meteringMode;
                // No pay unit, no salary or a salary of "0" shows the salary_talk string, fully
                // styled at 16dp and orange.
                if(meter == null || recruitInfo.salaryDay==null
                        || recruitInfo.salaryDay.equals("0")){
                    SpannableString spannableString = new SpannableString(getResources().getString(R.string.salary_talk));
                    spannableString
                            .setSpan(new AbsoluteSizeSpan(ScrollTitleWithNum.dipToPx(context, 16), false),
                                    0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), 0,
                            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPay.setText(spannableString);
                }else{
                    // Only the salary digits are styled. With salaryDay "150", characters 0–3
                    // become 16dp and orange, and the unit name after them keeps the default
                    // style.
                    SpannableString spannableString = new SpannableString(recruitInfo.salaryDay+meter.name);
                    int salaryLength = recruitInfo.salaryDay.length();
                    spannableString.setSpan(new AbsoluteSizeSpan(ScrollTitleWithNum.dipToPx(context, 16), false),
                            0, salaryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), 0,
                            salaryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPay.setText(spannableString);
                }
            }else{
                // Same fields as the internship row except the company name. Its pay test also
                // shows salary_talk when PayUnit.isFaceToChat holds for the unit.
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
                TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_description);
                TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                TextView tvTime = (TextView) convertView.findViewById(R.id.tv_week_time);
                TextView tvPay = (TextView) convertView.findViewById(R.id.tv_pay);

                if(TextUtils.isEmpty(recruitInfo.titleImage)){
                    imageView.setVisibility(View.GONE);
                }else{
                    imageView.setVisibility(View.VISIBLE);

                    if(recruitInfo.titleImage.startsWith("http")){
                        ImageLoaderHelper.display(imageView, recruitInfo.titleImage, R.drawable.icon_job_default);
                    }else{
                        ImageLoaderHelper.display(imageView,ApiUrls.toAbsoluteImageUrl(recruitInfo.titleImage), R.drawable.icon_job_default);
                    }
                }
                tvName.setText(recruitInfo.title);
                tvDate.setText(DateFormatUtils.formatDate(recruitInfo.createTime));
                tvDesc.setText(recruitInfo.workDesc == null ? "" : Html.fromHtml(recruitInfo.workDesc));
                if(recruitInfo.district != null){
                    tvAddress.setText(recruitInfo.district.name);
                }else{
                    tvAddress.setText(recruitInfo.detailedAddress);
                }
                tvTime.setText(getString(R.string.working_time,recruitInfo.workingWeek));
                PayUnit meter = recruitInfo.meteringMode;
                // Any one of these four conditions replaces the amount with the salary_talk
                // string.
                if(meter == null || PayUnit.isFaceToChat(meter) || recruitInfo.salaryDay==null
                        || recruitInfo.salaryDay.equals("0")){
                    SpannableString spannableString = new SpannableString(getResources().getString(R.string.salary_talk));
                    spannableString
                            .setSpan(new AbsoluteSizeSpan(ScrollTitleWithNum.dipToPx(context, 16), false),
                                    0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), 0,
                            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPay.setText(spannableString);
                }else{
                    SpannableString spannableString = new SpannableString(recruitInfo.salaryDay+meter.name);
                    int salaryLength = recruitInfo.salaryDay.length();
                    spannableString.setSpan(new AbsoluteSizeSpan(ScrollTitleWithNum.dipToPx(context, 16), false),
                            0, salaryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), 0,
                            salaryLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPay.setText(spannableString);
                }
            }

            // Only section 4 rows run the entrance animation, and only when binding a higher
            // position than the last one bound.
            if(sectionId == 4){
                //旅团列表项的进入动画
                if (position > lastAnimatedPosition)
                {
                    Animation animation = AnimationUtils.loadAnimation(context,R.anim.up_from_bottom);
                    convertView.startAnimation(animation);
                }
                // Updated on every bind, so scrolling back up to lower positions skips the
                // animation, and scrolling down again animates the rows.
                lastAnimatedPosition = position;
            }
            return convertView;
        }
    }
}
