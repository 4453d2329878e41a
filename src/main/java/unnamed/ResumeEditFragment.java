/*
 * Lets the user fill in and submit their own resume. onCreate reads the cached resume from
 * UserPrefs and the province rows from the local database. onCreateView binds the inputs and
 * prefills them, and onActivityCreated builds the fixed age, height and entry-year lists and
 * fetches provinces, degrees and grades when they are missing. Each picker layout toggles a
 * DropdownPopup whose item click stores the choice in a field, with province and city choices
 * cascading into the city and area lists. The avatar is picked, cropped and uploaded before
 * submitResume validates the form, fills the resume and sends it.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.volley.VolleyError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppStorage;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.Degree;
import cn.bravibex.mobile.android.common.db.bean.Grade;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;

import com.j256.ormlite.dao.Dao;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑自己的简历. <br/>
 */
public class ResumeEditFragment extends Fragment implements View.OnClickListener
{

    /**
     * Height list position 0 maps to this value. buildHeightList adds it to each index and
     * submitResume adds it back to heightIndex, so position 5 becomes "145 CM".
     */
    private static final int HEIGHT_OFFSET = 140;  //身高最小是140cm

    /**
     * Age list position 0 maps to 18. With 22 entries the list spans 18 to 39, and submitResume
     * stores ageIndex + 18 as userAge.
     */
    private static final int AGE_OFFSET = 18;      //年龄最小是18岁

    private TextView heightText;

    private RadioButton maleBtn;

    private RadioButton femaleBtn;

    private Button commitBtn;

    /**
     * Rows read from the local ProvinceArea table in onCreate. When this is null or empty,
     * loadProvinces fetches the list from the server instead.
     */
    private List<ProvinceArea> provinces;

    private List<Degree> degrees;

    private List<Grade> grades;

    private SpinnerTextAdapter ageAdapter;

    private SpinnerTextAdapter heightAdapter;

    private ProvinceAreaSpinnerAdapter provinceAdapter;

    /**
     * Created by loadCities on the first province pick and refilled through setItems afterwards.
     * Because cityPopup binds this same adapter once, it keeps showing the current province's
     * cities.
     */
    private ProvinceAreaSpinnerAdapter cityAdapter;

    /**
     * Filled by loadAreas after a city pick. It is refilled in place for the same reason as
     * cityAdapter, since areaPopup binds it only once.
     */
    private ProvinceAreaSpinnerAdapter areaAdapter;

    private SpinnerTextAdapter entryYearAdapter;

    private DegreeSpinnerAdapter degreeAdapter;

    private GradeSpinnerAdapter gradeAdapter;

    /**
     * Each popup is built on its first tap and then reused, so the adapter it shows is the one
     * that existed at that moment.
     */
    private DropdownPopup heightPopup;

    private DropdownPopup agePopup;

    private DropdownPopup provincePopup;

    private DropdownPopup cityPopup;

    private DropdownPopup areaPopup;

    private DropdownPopup entryYearPopup;

    private DropdownPopup degreePopup;

    private DropdownPopup gradePopup;

    /**
     * The selected fields stay null until the user picks from the matching popup. submitResume
     * requires all of them for a new resume and copies only the non-null ones onto an existing
     * one.
     */
    private ProvinceArea selectedProvince;

    private ProvinceArea selectedCity;

    private ProvinceArea selectedArea;

    private Degree selectedDegree;

    private Grade selectedGrade;

    private RoundImageView avatarView;

    private EditText nameEdit;

    private EditText nationEdit;

    private EditText qqEdit;

    private EditText mobileEdit;

    private EditText emailEdit;

    private EditText schoolAddressEdit;

    private EditText schoolNameEdit;

    private EditText professionEdit;

    private EditText jobIntentEdit;

    private EditText selfIntroEdit;

    private EditText jobExperienceEdit;

    private EditText awardEdit;

    private EditText skillsEdit;

    private TextView ageText;

    private TextView provinceText;

    private TextView areaText;

    private TextView cityText;

    private TextView entryYearText;

    private TextView degreeText;

    private TextView gradeText;

    /**
     * Last chosen position in the province list, used to scroll the province popup back to it when
     * it is reopened.
     */
    private int provincePosition;

    private View rootView;

    /**
     * Kept after the first network fetch so its getResponse can be read in the callback of
     * loadProvinces.
     */
    private ProvinceCityAreaTask provinceService;

    /**
     * Paths returned by the image selector, passed back to it as the preselection on the next
     * pick.
     */
    private ArrayList<String> selectedImagePaths;

    /**
     * Cached resume from UserPrefs. When it is null a new resume is being created, and
     * submitResume then demands every picker field before creating one.
     */
    private UserResume resume;

    /**
     * A value of -1 means no height was picked in this session, in which case submitResume keeps
     * the resume's existing userStature.
     */
    private int heightIndex = -1;//身高记录

    /**
     * Same convention as heightIndex: -1 leaves userAge untouched, and any position p stores p +
     * 18.
     */
    private int ageIndex = -1;//年龄记录

    /**
     * Local file the cropper writes to. It is set before cropAvatar is called and read back when
     * the crop result (request 3) arrives.
     */
    private String avatarPath;

    /**
     * Path returned by the avatar upload. It stays empty until an upload succeeds, and a new
     * resume cannot be submitted without it.
     */
    private String avatarUrl;

    private ImageUploader uploadService;

    /**
     * Created on the first submit and reused, shown by the request's onStart and dismissed in its
     * onFinish.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // May be null when no resume has been saved yet. bindViews and submitResume both branch on
        // that.
        this.resume = UserPrefs.getInstance(getActivity()).getUserResume();
        DatabaseHelper dbHelper = DatabaseManager.getInstance();
        try
        {
            // Queries the whole ProvinceArea table. On SQLException provinces stays null, and
            // loadProvinces falls back to the network.
            Dao dao = dbHelper.getDao(ProvinceArea.class);
            provinces = dao.queryBuilder().query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated root is kept because every DropdownPopup uses it as its anchor view.
        rootView = inflater.inflate(R.layout.fragment_edit_my_resume, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Depends on onCreate having loaded resume and provinces. It looks up every view, makes this
     * fragment the click listener for the back, avatar, commit and picker layouts, and copies the
     * existing resume values into the inputs.
     */
    public void bindViews(View rootView)
    {
        // 顶部的标题栏
        rootView.findViewById(R.id.back_layout).setOnClickListener(this);

        // 头像布局
        avatarView = (RoundImageView) rootView.findViewById(R.id.imageview);
        avatarView.setOnClickListener(this);

        // 基本信息布局
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        nationEdit = (EditText) rootView.findViewById(R.id.et_nation);
        qqEdit = (EditText) rootView.findViewById(R.id.et_qq);
        mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile);
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        schoolAddressEdit = (EditText) rootView.findViewById(R.id.et_school_address);
        schoolNameEdit = (EditText) rootView.findViewById(R.id.et_school_name);
        professionEdit = (EditText) rootView.findViewById(R.id.et_school_profession);
        jobIntentEdit = (EditText) rootView.findViewById(R.id.et_job_intent);

        selfIntroEdit = (EditText) rootView.findViewById(R.id.et_self_introduct);
        jobExperienceEdit = (EditText) rootView.findViewById(R.id.et_job_experience);
        awardEdit = (EditText) rootView.findViewById(R.id.et_award);
        skillsEdit = (EditText) rootView.findViewById(R.id.et_skills);

        heightText = (TextView) rootView.findViewById(R.id.spinner_height);
        ageText = (TextView) rootView.findViewById(R.id.spinner_age);

        // 所在省份
        provinceText = (TextView) rootView.findViewById(R.id.spinner_province);
        cityText = (TextView) rootView.findViewById(R.id.spinner_city);
        areaText = (TextView) rootView.findViewById(R.id.spinner_area);

        entryYearText = (TextView) rootView.findViewById(R.id.spinner_upgrade);

        degreeText = (TextView) rootView.findViewById(R.id.spinner_degree);
        gradeText = (TextView) rootView.findViewById(R.id.spinner_grade);

        rootView.findViewById(R.id.height_layout).setOnClickListener(this);
        rootView.findViewById(R.id.age_layout).setOnClickListener(this);
        rootView.findViewById(R.id.province_layout).setOnClickListener(this);
        rootView.findViewById(R.id.city_layout).setOnClickListener(this);
        rootView.findViewById(R.id.area_layout).setOnClickListener(this);
        rootView.findViewById(R.id.upgrade_layout).setOnClickListener(this);
        rootView.findViewById(R.id.degree_layout).setOnClickListener(this);
        rootView.findViewById(R.id.grade_layout).setOnClickListener(this);

        // Builds the province adapter from the database rows when they loaded. Otherwise
        // loadProvinces creates it once its fetch succeeds.
        if (provinces != null && !provinces.isEmpty())
        {
            provinceAdapter = new ProvinceAreaSpinnerAdapter(getActivity(), provinces);
        }

        // 姓别选择
        maleBtn = (RadioButton) rootView.findViewById(R.id.male_btn);
        femaleBtn = (RadioButton) rootView.findViewById(R.id.female_btn);
        commitBtn = (Button) rootView.findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(this);

        // 显示已存在的信息
        if (resume != null)
        {
            // 头像
            if (!TextUtils.isEmpty(resume.userImage))
                ImageLoader.getInstance().displayImage(ApiUrls.toAbsoluteImageUrl(resume.userImage), avatarView);
            // 姓名
            nameEdit.setText(resume.userName);

            // 民族
            nationEdit.setText(resume.nation);

            // 姓别
            if (resume.sex == 1)
            {
                // A sex value of 1 shows as female and any other value as male, matching the 0/1
                // values that submitResume writes.
                femaleBtn.setChecked(true);
            }
            else
            {
                maleBtn.setChecked(true);
            }
            // 身高
            heightText.setText(resume.userStature);

            // 年龄
            ageText.setText(resume.userAge + "岁");

            // A qq of 0 means none is stored, so the field stays empty rather than showing 0.
            // submitResume writes 0 back when the field is blank.
            if (resume.qq != 0)
                qqEdit.setText(resume.qq + "");

            // 手机号码
            mobileEdit.setText(resume.mobilePhone);

            // 所在邮箱
            emailEdit.setText(resume.email);

            // 在校地址
            schoolAddressEdit.setText(resume.detailedAddress);

            // 所在学校
            schoolNameEdit.setText(resume.userAtSchool);

            // 所学专业
            professionEdit.setText(resume.specialty);

            // 求职意向
            jobIntentEdit.setText(resume.workIntention);

            // 自我简介
            selfIntroEdit.setText(resume.introduce);

            // 工作经历
            jobExperienceEdit.setText(resume.workExprience);

            // 获奖经历
            awardEdit.setText(resume.winnerExperience);

            // 个人技能
            skillsEdit.setText(resume.goodSkills);

            // Each location, degree and grade label is filled only when the resume holds that
            // object, leaving the layout's default text otherwise.
            if (resume.province != null)
            {
                provinceText.setText(resume.province.name);
            }

            if (resume.city != null)
            {
                cityText.setText(resume.city.name);
            }

            if (resume.district != null)
            {
                areaText.setText(resume.district.name);
            }

            if (resume.degrees != null)
            {
                degreeText.setText(resume.degrees.name);
            }

            if (resume.grade != null)
            {
                gradeText.setText(resume.grade.name);
            }

            // The entry year is shown as its stored text. submitResume reads it back from
            // entryYearText, so this prefill alone satisfies its required check.
            entryYearText.setText(resume.ugrade);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist. Each call only prepares an adapter; a popup picks up its
        // adapter when it is first opened.
        loadProvinces();
        buildAgeList();
        buildHeightList();
        buildEntryYearList();
        loadDegrees();
        loadGrades();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reports the page start to the analytics SDK, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MyResumeEditFragment");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("MyResumeEditFragment");
    }

    public void loadProvinces()
    {
        //优先使用缓存
        if (provinces == null || provinces.isEmpty())
        {
            if (provinceService == null)
            {
                provinceService = new ProvinceCityAreaTask(getActivity());
            }
            // Fetches the top-level list with id 0. On success the result replaces provinces and a
            // new adapter is built; on error the base listener handles it. Nothing opens by
            // itself, so the user taps the province layout again after it loads.
            provinceService.fetchById(0, this, new ActivityRequestListener(getActivity())
            {
                @Override
                public void onFinish(VolleyError error)
                {
                    if (error == null)
                    {
                        provinces = provinceService.getResponse().result;
                        provinceAdapter = new ProvinceAreaSpinnerAdapter(getActivity(), provinces);
                    }
                    else
                    {
                        super.onFinish(error);
                    }
                }
            });

        }
    }

    public void loadDegrees()
    {
        // degrees is assigned only in the callback below, so every call made before a success
        // starts a new request. onClick calls this again while the degree adapter is still empty.
        if (degrees == null || degrees.isEmpty())
        {
            // The requester is final so that the callback can read its response after the request
            // finishes.
            final DegreeListRequester degreesListService = new DegreeListRequester(getActivity());
            degreesListService.fetchDegrees(this, new ActivityRequestListener(getActivity())
            {
                @Override
                public void onFinish(VolleyError error)
                {
                    if (error == null)
                    {
                        degrees = degreesListService.getResponse().result;
                        degreeAdapter = new DegreeSpinnerAdapter(getActivity(), degrees);
                    }
                    else
                    {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    public void loadGrades()
    {
        // Same pattern as loadDegrees: a request is repeated until one succeeds, after which
        // gradeAdapter exists and a tap opens the grade picker.
        if (grades == null || grades.isEmpty())
        {
            final GradeListRequester gradesListService = new GradeListRequester(getActivity());
            gradesListService.fetchGrades(this, new ActivityRequestListener(getActivity())
            {
                @Override
                public void onFinish(VolleyError error)
                {
                    if (error == null)
                    {
                        grades = gradesListService.getResponse().result;
                        gradeAdapter = new GradeSpinnerAdapter(getActivity(), grades);
                    }
                    else
                    {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    public void buildAgeList()
    {
        List<String> ageList = new ArrayList<String>();
        // Produces 22 entries, index 0 to 21, labelled "18岁" to "39岁". The tapped position becomes
        // ageIndex.
        for (int ageDex = 0; ageDex < 22; ageDex++)
        {
            ageList.add(String.format("%d岁", ageDex + AGE_OFFSET));
        }
        ageAdapter = new SpinnerTextAdapter(getActivity(), ageList);
    }

    public void buildHeightList()
    {
        List<String> heightList = new ArrayList<String>();
        // Produces 70 entries, from "140 CM" to "209 CM". The text format matches the userStature
        // string built in submitResume, so a prefilled value looks like a picked one.
        for (int heightDex = 0; heightDex < 70; heightDex++)
        {
            heightList.add(String.format("%d CM", heightDex + HEIGHT_OFFSET));
        }
        heightAdapter = new SpinnerTextAdapter(getActivity(), heightList);
    }

    public void buildEntryYearList()
    {
        List<String> entryYearList = new ArrayList<String>();
        // Produces seven years counted down from the current calendar year, newest first.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int index = year; index > year - 7; index--)
        {
            entryYearList.add(String.valueOf(index));
        }
        entryYearAdapter = new SpinnerTextAdapter(getActivity(), entryYearList);
    }

    public void pickAvatarImage()
    {
        int selectedMode = 0;
        // Opens the image selector with the camera option. The result returns to onActivityResult
        // under request code 2, where only the first path is used for the avatar.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", selectedMode);

        // Previous picks are passed in so the selector can show them as already chosen.
        if (selectedImagePaths != null && selectedImagePaths.size() > 0)
        {
            intent.putExtra("default_list", selectedImagePaths);
        }
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v)
    {
        // Picker layouts whose data may not be ready either start a load (province, degree, grade)
        // or show a hint (city, area). In both cases the user taps again once the data is
        // available.
        switch (v.getId())
        {
            case R.id.province_layout:
            {
                if (provinces == null || provinces.isEmpty())
                {
                    loadProvinces();
                    break;
                }
                showProvincePicker();
                break;
            }
            case R.id.city_layout:
            {
                // cityAdapter exists only after a province was picked in showProvincePicker, so
                // this check enforces choosing a province before a city.
                if (cityAdapter == null || cityAdapter.getCount() <= 0)
                {
                    ToastUtils.showShortToast(getActivity(), "请先选择省份");
                    break;
                }
                else
                {
                    showCityPicker();
                    break;
                }
            }
            case R.id.area_layout:
            {
                // areaAdapter is filled only after a city pick, so an area can be chosen only
                // after both a province and a city.
                if (areaAdapter == null || areaAdapter.getCount() <= 0)
                {
                    ToastUtils.showShortToast(getActivity(), "请先选择省市");
                    break;
                }
                else
                {
                    showAreaPicker();
                    break;
                }
            }
            case R.id.back_layout:
            {
                getActivity().onBackPressed();
                break;
            }
            case R.id.imageview:
            {
                pickAvatarImage();
                break;
            }
            case R.id.btn_commit:
            {
                submitResume();
                break;
            }
            case R.id.height_layout:
            {
                showHeightPicker();
                break;
            }
            case R.id.age_layout:
            {
                showAgePicker();
                break;
            }
            case R.id.upgrade_layout:
            {
                showEntryYearPicker();
                break;
            }
            case R.id.degree_layout:
            {
                if (degreeAdapter == null || degreeAdapter.getCount() <= 0)
                {
                    loadDegrees();
                    break;
                }
                else
                {
                    showDegreePicker();
                    break;
                }
            }
            case R.id.grade_layout:
            {
                if (gradeAdapter == null || gradeAdapter.getCount() <= 0)
                {
                    loadGrades();
                    break;
                }
                else
                {
                    showGradePicker();
                    break;
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled picks and crops are ignored entirely.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 2: // 多选图片
                {
                    // The selector returns its list under "select_result". A null list ends
                    // handling here.
                    selectedImagePaths = data.getStringArrayListExtra("select_result");
                    if (selectedImagePaths == null)
                    {
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Joins the returned paths, one per line, for the log entry below.
                    for (String p : selectedImagePaths)
                    {
                        sb.append(p);
                        sb.append("\n");
                    }
                    Log.e("", sb.toString());
                    if (selectedImagePaths != null && !selectedImagePaths.isEmpty())
                    {
                        String filePath = selectedImagePaths.get(0);
                        // Every crop targets the same avatar.jpg in the app image directory, so a
                        // new crop overwrites the previous one.
                        avatarPath = AppStorage.getInstance(getActivity()).getImageDir() + "avatar.jpg";
                        cropAvatar(Uri.fromFile(new File(filePath)), avatarPath);
                    }
                    break;
                }
                case 3: // 裁剪图片后
                {
                    // Continues only if the cropper actually wrote the file. The image is shown
                    // from the local file at once and then uploaded; avatarUrl changes only if the
                    // upload succeeds.
                    if (new File(avatarPath).exists())
                    {
                        ImageLoaderHelper.display(avatarView, "file://" + avatarPath);
                        uploadAvatar(avatarPath);
                    }
                }

                default:
                    break;
            }
        }
    }

    public void cropAvatar(Uri uri, String newFilePath)
    {
        // Uses the cropper intent action with extras asking for a 1:1 crop scaled to 100x100,
        // written as JPG to newFilePath through EXTRA_OUTPUT. The result arrives as request code
        // 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);

        // 裁剪框的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 最终输出图片的尺寸
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("outputFormat", "JPG");

        // 保存
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newFilePath)));
        // 裁切完毕之后会回调当前类
        startActivityForResult(intent, 3);
    }

    // 上传图片
    public void uploadAvatar(String filePath)
    {
        // The uploader is created once and reused. The callback reads its getResponse, so that
        // call returns the latest upload's result.
        if (uploadService == null)
        {
            uploadService = new ImageUploader(getActivity());
        }

        uploadService.upload(1, filePath, this, new EmptyRequestListener()
        {
            @Override
            public void onFinish(VolleyError volleyError)
            {
                // The callback may arrive after the fragment has left its activity, in which case
                // the result is dropped.
                if (getActivity() != null)
                {
                    if (volleyError == null)
                    {
                        // The first returned path becomes avatarUrl, which submitResume later
                        // copies to resume.userImage. The avatar is then reloaded from the
                        // server's absolute URL.
                        avatarUrl = uploadService.getResponse().result.get(0);
                        Log.e(ResumePreviewFragment.class.getSimpleName(), "result: " + avatarUrl);
                        ImageLoader.getInstance().displayImage(ApiUrls.toAbsoluteImageUrl(avatarUrl), avatarView);
                    }
                    else
                    {
                        ToastUtils.showShortToast(getActivity(), "图片上传失败");
                    }
                }
            }
        });
    }

    public void submitResume()
    {
        // Checks run in a fixed order and stop at the first failure with a toast: sex, name,
        // nation, mobile (non-empty, then format), school address, school name, major and entry
        // year.
        if (!(femaleBtn.isChecked() || maleBtn.isChecked()))
        {
            ToastUtils.showShortToast(getActivity(), "请选择您的性别");
            return;
        }
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name))
        {
            ToastUtils.showShortToast(getActivity(), "姓名不能为空哦");
            return;
        }
        final String nation = nationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nation))
        {
            ToastUtils.showShortToast(getActivity(), "民族不能为空哦");
            return;
        }
        final String qq = qqEdit.getText().toString().trim();
        final String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile))
        {
            ToastUtils.showShortToast(getActivity(), "手机号码不能为空哦");
            return;
        }
        else if (!ScreenHelper.isMobileNumber(mobile))
        {
            ToastUtils.showShortToast(getActivity(), "手机号码格式不对");
            return;
        }

        final String schoolAddr = schoolAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(schoolAddr))
        {
            ToastUtils.showShortToast(getActivity(), "学校地址不能为空");
            return;
        }

        final String schoolName = schoolNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(schoolName))
        {
            ToastUtils.showShortToast(getActivity(), "学校名称不能为空");
            return;
        }

        final String profession = professionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(profession))
        {
            ToastUtils.showShortToast(getActivity(), "大学专业不能为空");
            return;
        }

        // The entry year is read from the label text, since its picker stores no index or object.
        final String ugrade = entryYearText.getText().toString().trim();
        if (TextUtils.isEmpty(ugrade))
        {
            ToastUtils.showShortToast(getActivity(), "请填写入学年份");
            return;
        }

        // 新建简历时所有选择项都必须填写
        if (resume == null)
        {

            // Only for a new resume are avatar, height, age, the full province/city/area triple,
            // degree and grade mandatory. An existing resume keeps its stored values for any of
            // these left unpicked.
            if (TextUtils.isEmpty(avatarUrl))
            {
                ToastUtils.showShortToast(getActivity(), "您还没上传简历头像");
                return;
            }

            if (heightIndex < 0)
            {
                ToastUtils.showShortToast(getActivity(), "您的身高还没选择哦");
                return;
            }

            if (ageIndex < 0)
            {
                ToastUtils.showShortToast(getActivity(), "您的年龄还没选择哦");
                return;
            }

            // All three levels must be set. Picking a different province or city clears the lower
            // level, so this catches a cascade left unfinished.
            if (selectedProvince == null || selectedCity == null || selectedArea == null)
            {
                ToastUtils.showShortToast(getActivity(), "学校地址不能为空");
                return;
            }

            if (selectedDegree == null)
            {
                ToastUtils.showShortToast(getActivity(), "您还没选择学历");
                return;
            }

            if (selectedGrade == null)
            {
                ToastUtils.showShortToast(getActivity(), "您还没选择年级");
                return;
            }

            // Created only after every check passes, so a failed validation leaves resume null and
            // the next submit repeats the new-resume checks.
            resume = new UserResume();
        }

        // 头像
        if (!TextUtils.isEmpty(avatarUrl))
            resume.userImage = avatarUrl;

        // 姓别
        final int sex;
        // Male maps to 0 and otherwise to 1. The earlier check guarantees that one of the two
        // buttons is checked.
        if (maleBtn.isChecked())
        {
            sex = 0;
        }
        else
        {
            sex = 1;
        }

        final String email = emailEdit.getText().toString().trim();

        final String jobIntent = jobIntentEdit.getText().toString().trim();

        final String selfIntro = selfIntroEdit.getText().toString().trim();

        final String jobExperience = jobExperienceEdit.getText().toString().trim();

        final String awardExperience = awardEdit.getText().toString().trim();

        final String skills = skillsEdit.getText().toString().trim();
        final UpdateResumeTask resumeService = new UpdateResumeTask(getActivity());

        // 年龄
        if (ageIndex >= 0)
            resume.userAge = ageIndex + AGE_OFFSET;

        // The free-text fields are written even when empty, so clearing a field in the form clears
        // it in the resume.
        resume.nation = nation;

        // 邮箱
        resume.email = email;

        resume.goodSkills = skills;

        // 手机号码
        resume.mobilePhone = mobile;

        // QQ号码
        if (!TextUtils.isEmpty(qq.trim()))
        {
            try
            {
                // A non-numeric or out-of-range QQ shows a toast but does not stop the submit.
                // resume.qq keeps its earlier value and the request is still sent.
                resume.qq = Long.parseLong(qq);
            }
            catch (Exception e)
            {
                ToastUtils.showShortToast(getActivity(), "您的QQ号似乎不对");
            }
        }
        else
        {
            resume.qq = 0;
        }

        // 姓别
        resume.sex = sex;

        // 学校
        resume.userAtSchool = schoolName;

        // 在校地址
        resume.detailedAddress = schoolAddr;

        resume.ugrade = ugrade;

        // Picker choices overwrite only when one was made, so an edited resume keeps its stored
        // degree and grade otherwise.
        if (selectedDegree != null)
        {
            resume.degrees = selectedDegree;
        }

        if (selectedGrade != null)
        {
            resume.grade = selectedGrade;
        }

        // 姓名
        resume.userName = name;

        // 身高
        if (heightIndex >= 0)//已经设置了高度的要重新设置
            resume.userStature = heightIndex + HEIGHT_OFFSET + " CM";

        // 获奖经历
        resume.winnerExperience = awardExperience;

        // 工作经历
        resume.workExprience = jobExperience;

        // 求职意向
        resume.workIntention = jobIntent;

        // 个人介绍
        resume.introduce = selfIntro;

        // 所学专业
        resume.specialty = profession;

        // Province, city and area are copied independently, each only when picked in this session.
        if (selectedProvince != null)
        {
            resume.province = selectedProvince;
        }

        if (selectedCity != null)
        {
            resume.city = selectedCity;
        }

        if (selectedArea != null)
        {
            resume.district = selectedArea;
        }

        // Sends the resume under the logged-in user's id. onStart shows the loading dialog,
        // creating it once, and onFinish dismisses it before handling the outcome.
        resumeService.updateResume(UserPrefs.getInstance(getActivity()).getUser().id, resume, "", new ActivityRequestListener(getActivity())
        {
            @Override
            public void onStart()
            {
                if (loadingDialog == null)
                {
                    loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.setMessage("正在提交简历...");
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error)
            {
                loadingDialog.dismiss();
                if (error != null)
                {
                    super.onFinish(error);
                }
                else
                {
                    // A returned resume id is copied onto the local object, so the cached copy
                    // carries it.
                    if (resumeService.getResponse().result.userResume != null)
                    {
                        resume.id = resumeService.getResponse().result.userResume.id;
                    }
                    // After caching the resume, the screen closes and a local broadcast announces
                    // the change to any registered receiver.
                    UserPrefs.getInstance(getActivity()).saveUserResume(resume);
                    getActivity().onBackPressed();
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("cn.bravibex.resume.UPDATE"));
                    // Records a submit event with parameters built from the current user's type.
                    MobclickAgent.onEvent(getActivity(), "commit_resume", RoleHelper.buildRoleParams(UserPrefs.getInstance(getActivity()).getUser().userType));
                }
            }
        });
    }

    public void loadCities()
    {
        // Needs selectedProvince, which the province click sets just before calling this. Child
        // rows are looked up by the parent's id.
        List<ProvinceArea> cityList = ProvinceCityAreaUtils.getCities(getActivity(), selectedProvince.id);
        if (cityAdapter == null)
        {
            cityAdapter = new ProvinceAreaSpinnerAdapter(getActivity(), cityList);
        }
        else
        {
            cityAdapter.setItems(cityList);
        }
    }

    public void loadAreas()
    {
        // Uses the same lookup keyed by the selected city's id, which yields the rows under that
        // city.
        List<ProvinceArea> areaList = ProvinceCityAreaUtils.getCities(getActivity(), selectedCity.id);
        if (areaAdapter == null)
        {
            areaAdapter = new ProvinceAreaSpinnerAdapter(getActivity(), areaList);
        }
        else
        {
            areaAdapter.setItems(areaList);
        }
    }

    //选择身高
    public void showHeightPicker()
    {
        // Built once with content width equal to the screen width and anchored to rootView. A tap
        // records the position as heightIndex and shows its text.
        if (heightPopup == null)
        {
            heightPopup = new DropdownPopup(getActivity());
            heightPopup.setAdapter(heightAdapter);
            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            heightPopup.setContentWidth(sWidthPix);
            heightPopup.setAnchorView(rootView);
            heightPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // 身高记录
                    heightIndex = position;
                    // 显示选择的位置
                    heightText.setText((String) parent.getItemAtPosition(position));
                    heightPopup.dismiss();
                }
            });
        }
        // Tapping the layout toggles the popup. On opening, the list scrolls to the last chosen
        // height position.
        if (heightPopup != null && heightPopup.isShowing())
        {
            heightPopup.dismiss();
        }
        else
        {
            heightPopup.show();
            heightPopup.getListView().setSelection(heightIndex);
        }
    }

    public void showAgePicker()
    {
        if (agePopup == null)
        {
            agePopup = new DropdownPopup(getActivity());
            agePopup.setAdapter(ageAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            agePopup.setContentWidth(sWidthPix);
            agePopup.setAnchorView(rootView);

            agePopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // 年龄记录
                    ageIndex = position;
                    // The label shows the chosen string, such as "21岁" for position 3, while
                    // ageIndex keeps the position for submitResume.
                    ageText.setText((String) parent.getItemAtPosition(position));
                    agePopup.dismiss();
                }
            });

        }

        if (agePopup != null && agePopup.isShowing())
        {
            agePopup.dismiss();
        }
        else
        {
            agePopup.show();
            // Scrolls only when a position above 0 was chosen earlier. Position 0 is already at
            // the top.
            if (ageIndex > 0)
            {
                agePopup.getListView().setSelection(ageIndex);
            }
        }
    }

    //选择省份
    public void showProvincePicker()
    {
        if (provincePopup == null)
        {
            provincePopup = new DropdownPopup(getActivity());
            provincePopup.setAdapter(provinceAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            provincePopup.setContentWidth(sWidthPix);
            provincePopup.setAnchorView(rootView);

            provincePopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Stored on every pick, including a repeat of the same province, so reopening
                    // scrolls to it.
                    provincePosition = position;
                    // 无论什么时候，都要获取省份
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // Re-picking the same province keeps the current city. A different province
                    // empties the city list, clears selectedCity and reloads cities for the new
                    // id.
                    if (selectedProvince == null || selectedProvince.id != pArea.id)
                    {
                        selectedProvince = pArea;
                        if (cityAdapter != null)
                        {
                            cityAdapter.clearItems();
                        }
                        selectedCity = null;
                        loadCities();
                    }

                    provinceText.setText(pArea.name);

                    provincePopup.dismiss();
                }
            });
        }
        if (provincePopup != null && provincePopup.isShowing())
        {
            provincePopup.dismiss();
        }
        else
        {
            provincePopup.show();
            // Reopens scrolled to the last chosen province position.
            provincePopup.getListView().setSelection(provincePosition);
        }

    }

    //选择城市
    public void showCityPicker()
    {
        if (cityPopup == null)
        {
            cityPopup = new DropdownPopup(getActivity());
            cityPopup.setAdapter(cityAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            cityPopup.setContentWidth(sWidthPix);
            cityPopup.setAnchorView(rootView);

            cityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // A different city empties the area list, clears selectedArea and loads the
                    // areas under that city. Re-picking the same city changes nothing.
                    if (selectedCity == null || selectedCity.id != pArea.id)
                    {
                        selectedCity = pArea;
                        if (areaAdapter != null)
                        {
                            areaAdapter.clearItems();
                        }
                        selectedArea = null;
                        loadAreas();
                    }
                    cityText.setText(pArea.name);
                    cityPopup.dismiss();
                }
            });
        }
        if (cityPopup != null && cityPopup.isShowing())
        {
            cityPopup.dismiss();
        }
        else
        {
            cityPopup.show();
            // Always reopens at the top, since the list may have been refilled for another
            // province.
            cityPopup.getListView().setSelection(0);
        }
    }

    public void showAreaPicker()
    {
        if (areaPopup == null)
        {
            areaPopup = new DropdownPopup(getActivity());
            areaPopup.setAdapter(areaAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            areaPopup.setContentWidth(sWidthPix);
            areaPopup.setAnchorView(rootView);

            areaPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ProvinceArea pArea = (ProvinceArea) parent.getItemAtPosition(position);
                    // Area is the last level, so picking it only records the choice and label.
                    selectedArea = pArea;
                    areaText.setText(pArea.name);
                    areaPopup.dismiss();
                }
            });
        }

        if (areaPopup != null && areaPopup.isShowing())
        {
            areaPopup.dismiss();
        }
        else
        {
            areaPopup.show();
            areaPopup.getListView().setSelection(0);
        }

    }

    public void showEntryYearPicker()
    {
        if (entryYearPopup == null)
        {
            entryYearPopup = new DropdownPopup(getActivity());
            entryYearPopup.setAdapter(entryYearAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            entryYearPopup.setContentWidth(sWidthPix);
            entryYearPopup.setAnchorView(rootView);

            entryYearPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Only the label changes. submitResume reads the year back from entryYearText.
                    entryYearText.setText((String) parent.getItemAtPosition(position));
                    entryYearPopup.dismiss();
                }
            });
        }

        if (entryYearPopup != null && entryYearPopup.isShowing())
        {
            entryYearPopup.dismiss();
        }
        else
        {
            entryYearPopup.show();
        }

    }

    public void showDegreePicker()
    {
        if (degreePopup == null)
        {
            degreePopup = new DropdownPopup(getActivity());
            degreePopup.setAdapter(degreeAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            degreePopup.setContentWidth(sWidthPix);
            degreePopup.setAnchorView(rootView);

            degreePopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The chosen Degree object itself is kept, and submitResume assigns it to
                    // resume.degrees.
                    selectedDegree = (Degree) parent.getItemAtPosition(position);
                    degreeText.setText(selectedDegree.name);
                    degreePopup.dismiss();
                }
            });
        }

        if (degreePopup != null && degreePopup.isShowing())
        {
            degreePopup.dismiss();
        }
        else
        {
            degreePopup.show();
        }

    }

    public void showGradePicker()
    {
        if (gradePopup == null)
        {
            gradePopup = new DropdownPopup(getActivity());
            gradePopup.setAdapter(gradeAdapter);

            int sWidthPix = getResources().getDisplayMetrics().widthPixels;
            gradePopup.setContentWidth(sWidthPix);
            gradePopup.setAnchorView(rootView);

            gradePopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The chosen Grade object is kept for resume.grade, and its name is shown as
                    // the label.
                    selectedGrade = (Grade) parent.getItemAtPosition(position);
                    gradeText.setText(selectedGrade.name);
                    gradePopup.dismiss();
                }
            });
        }

        if (gradePopup != null && gradePopup.isShowing())
        {
            gradePopup.dismiss();
        }
        else
        {
            gradePopup.show();
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels outstanding requests tied to this fragment, which the load and upload calls
        // receive as an argument, so their callbacks do not run against a destroyed screen.
        RequestQueueManager.getInstance().cancelAll(this);
    }

    // 适配器类
    public static class SpinnerTextAdapter extends DataListAdapter<String>
    {
        /**
         * The inflater used in getView comes from DataListAdapter.
         */
        public SpinnerTextAdapter(Context context, List<String> dataset)
        {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Inflates a row only when there is no recycled view. An existing convertView is
                // reused and only its text is replaced.
                convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            textView.setText(getItem(position));
            return convertView;
        }
    }

    // 自定义提示框

    /**
     * 作为Spinner 的替代性控件. <br/>
     */
    public static class DropdownPopup
    {

        /**
         * Wraps a PopupWindow whose only content is a ListView. Callers set the adapter, item
         * listener and anchor, then toggle the popup with show and dismiss.
         */
        private PopupWindow popupWindow;

        private ListView listView;

        private View anchorView;

        private int contentWidth;

        private int screenHeight;

        private Context context;

        public DropdownPopup(Context context)
        {
            this.context = context;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            listView = new ListView(context);
            // The window is three quarters of the screen width wide and as tall as the screen is
            // wide. The final true makes it focusable, so the list receives key events.
            popupWindow = new PopupWindow(listView, context.getResources().getDisplayMetrics().widthPixels * 3 / 4,
                    context.getResources().getDisplayMetrics().widthPixels, true);
            listView.setBackgroundColor(Color.parseColor("#90000000"));
            listView.setSelector(android.R.color.transparent);
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.c_999999)));
            setupPopup();
        }

        public void setupPopup()
        {
            popupWindow.setFocusable(true);
            popupWindow.setContentView(listView);
            // Setting a background drawable, together with setOutsideTouchable, lets a touch
            // outside the window dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            // The back key closes the popup and consumes the event, so the activity does not also
            // go back.
            listView.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        public ListView getListView()
        {
            return listView;
        }

        public void setAdapter(BaseAdapter adapter)
        {
            listView.setAdapter(adapter);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
        {
            listView.setOnItemClickListener(onItemClickListener);
        }

        public void setAnchorView(View view)
        {
            this.anchorView = view;
        }

        public void setContentWidth(int contentWidth)
        {
            this.contentWidth = contentWidth;
        }

        public void show()
        {
            // Centers the window over the anchor's window, so setAnchorView must be called before
            // the first show.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }

        public boolean isShowing()
        {
            // Reports false rather than failing if the window is missing.
            return popupWindow != null ? popupWindow.isShowing() : false;
        }

        public void dismiss()
        {
            if (popupWindow != null)
            {
                // Calling dismiss while the window is hidden does nothing, so callers can dismiss
                // without checking first.
                if (popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
            }
        }
    }

}
