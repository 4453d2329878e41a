/*
 * Shows the home workbench screen: an auto-scrolling banner of images read from the local
 * database, a header card with the stored user's avatar, name and profile completion, four section
 * entries and a settings button. onActivityCreated fixes the call order: it sets the layout, finds
 * views and attaches listeners. Then initData fills the banner and header and registers a local
 * broadcast receiver that reruns refreshUserInfo when the resume changes. The activity field is
 * shared by refreshUserInfo, the click handlers and onDestroy, which unregisters the receiver.
 * onResume and onPause start and stop the banner scrolling.
 */
package unnamed;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.autoscrollviewpager.AutoScrollViewPager;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.MessageImage;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.home.activity.BrigadeWorkGuidActivity;
import cn.bravibex.mobile.android.home.activity.UrlConfigActivity;
import cn.bravibex.mobile.android.home.activity.WorkSectionActivity;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessIntroduceEditActivity;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessPreviewActivity;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficeIntroduceEditActivity;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficePreviewActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;

import com.j256.ormlite.dao.Dao;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.List;

public class WorkbenchFragment extends CommonTitleFragment implements
        ViewInitializer {
    /**
     * Set in initData and used afterwards for UserPrefs lookups and the broadcast manager. It is
     * null until initData runs, and refreshUserInfo relies on it being set first.
     */
    private Activity activity;

    private LinearLayout partTimeLayout, practiceLayout, fullTimeLayout,
            travelLayout;
    private RoundImageView avatarImage;
    private TextView nameText, detailText;
    private AutoScrollViewPager viewPager;
    private RelativeLayout informationLayout;
    private ImageView settingButton;
    private ProgressBar progressBar;
    /**
     * Rows from the MessageImage table whose type column equals 1; this stays null if the first
     * query fails.
     */
    private List<MessageImage> messageImages;

    /**
     * Tap counter and time of the last title tap, both read and updated only by onHeaderTap.
     * lastClickTime starts at 0, so the first tap takes the reset branch.
     */
    private int clickCount = 0;
    private long lastClickTime;

    /**
     * Section codes put under the "section" key when WorkSectionActivity is started from the four
     * entries.
     */
    public static final int SECTION_PART_TIME = 1;
    public static final int SECTION_PRACTICE = 2;
    public static final int SECTION_FULL_TIME = 3;
    public static final int SECTION_TRAVEL = 4;

    private MessageImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: findViews must fill the view fields before setListeners and initData
        // use them, and initData sets activity before it calls refreshUserInfo.
        setContentLayout(R.layout.workbench_home);
        findViews();
        setListeners();
        initData();
        loadMessageImages();
    }

    public void initData() {
        setTitleRes(cn.bravibex.library.R.string.app_name);
        setLeftImageResource(R.drawable.setting);
        hideBack();
        showLeftImage();

        activity = getActivity();
        // Must run before the adapter is built, since the adapter is given the list this query
        // produces.
        loadMessageImages();

        adapter = new MessageImagePagerAdapter(messageImages,"home",activity);

        viewPager.setAdapter(adapter);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        // The banner is sized to the full screen width at a 5:3 ratio. For example, a
        // 1080-pixel-wide screen gives 1080 * 3 / 5 = 648 pixels of height, with integer division
        // dropping any fraction.
        int height = width * 3 / 5;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);

        // Pages change every 2000 ms; onPause stops this scrolling and onResume restarts it.
        viewPager.setInterval(2000);
        viewPager.startAutoScroll();

        refreshUserInfo();

        // Registered here with the activity context and removed in onDestroy through the activity
        // field, which holds the same activity.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resumeUpdateReceiver,
                new IntentFilter("cn.bravibex.resume.UPDATE"));
    }

    public void loadMessageImages() {
        DatabaseHelper helper = DatabaseManager.getInstance();
        try {
            Dao<MessageImage, Long> messageImageDao = helper
                    .getDao(MessageImage.class);
            // An SQLException leaves messageImages with its previous value, which is null on the
            // first load.
            messageImages = messageImageDao.queryBuilder().where()
                    .eq("type", 1).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header card from the stored user, choosing by userType. With no stored user, or a
     * type other than the three handled, the views stay as they are.
     */
    public void refreshUserInfo() {
        User user = UserPrefs.getInstance(activity).getUser();
        if (user != null) {
            if (user.userType == User.JOB_SEEK_USER) {
                UserResume userResume = UserPrefs.getInstance(activity)
                        .getUserResume();
                // With no stored resume, the name is hidden with INVISIBLE, which keeps its space,
                // and the avatar is not changed.
                if (userResume != null) {
                    ImageLoaderHelper.display(avatarImage,
                            ApiUrls.toAbsoluteImageUrl(userResume.userImage));
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(userResume.userName);
                } else {
                    nameText.setVisibility(View.INVISIBLE);
                }

                progressBar.setProgress(user.resumeIntrodPercent);

                // The percent picks one of three texts: 0 gives the empty text, values below 100
                // the incomplete text, and 100 or more the complete text. For 45, the "[s]" marker
                // in the incomplete text becomes "45".
                if(user.resumeIntrodPercent == 0){
                    detailText.setText(R.string.resume_empty1);
                }else if(user.resumeIntrodPercent < 100){
                    String msg = getString(R.string.resume_not_complete1);
                    msg = msg.replace("[s]",""+user.resumeIntrodPercent);
                    detailText.setText(msg);
                }else{
                    detailText.setText(R.string.personal_resume_complete);
                }


            } else if (user.userType == User.BUSINESS_CENTER_USER) {
                // Business users show the enterprise logo and name, with completion taken from
                // enterpriseInfoPercent rather than the resume percent.
                Enterprise ent = UserPrefs.getInstance(activity).getEnterprise();
                if (ent != null) {
                    ImageLoaderHelper.display(avatarImage,
                            ApiUrls.toAbsoluteImageUrl(ent.logoImage));
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(ent.name);
                } else {
                    nameText.setVisibility(View.INVISIBLE);
                }
                progressBar.setProgress(user.enterpriseInfoPercent);

                // Same three-way split as for job seekers, using the texts numbered 2; for
                // example, 80 turns "[s]" into "80".
                if(user.enterpriseInfoPercent == 0){
                    detailText.setText(R.string.resume_empty2);
                }else if(user.enterpriseInfoPercent < 100){
                    String msg = getString(R.string.resume_not_complete2);
                    msg = msg.replace("[s]",""+user.enterpriseInfoPercent);
                    detailText.setText(msg);
                }else{
                    detailText.setText(R.string.enterprise_resume_complete);
                }

            } else if (user.userType == User.EMPLOYMENT_OFFICE_USER) {
                // Employment-office users follow the business branch step for step and differ only
                // in using the texts numbered 3.
                Enterprise ent = UserPrefs.getInstance(activity).getEnterprise();
                if (ent != null) {
                    ImageLoaderHelper.display(avatarImage,
                            ApiUrls.toAbsoluteImageUrl(ent.logoImage));
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(ent.name);
                } else {
                    nameText.setVisibility(View.INVISIBLE);
                }
                progressBar.setProgress(user.enterpriseInfoPercent);

                if(user.enterpriseInfoPercent == 0){
                    detailText.setText(R.string.resume_empty3);
                }else if(user.enterpriseInfoPercent < 100){
                    String msg = getString(R.string.resume_not_complete3);
                    msg = msg.replace("[s]",""+user.enterpriseInfoPercent);
                    detailText.setText(msg);
                }else{
                    detailText.setText(R.string.employment_office_resume_complete);
                }
            }
        }
    }

    /**
     * Looks up every view the fragment keeps. The settings button is the title bar's left image
     * rather than a view from this layout.
     */
    public void findViews() {
        View view = getRootView();

        viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);

        partTimeLayout = (LinearLayout) view
                .findViewById(R.id.parttime_linearlayout);
        practiceLayout = (LinearLayout) view
                .findViewById(R.id.practice_linearlayout);
        fullTimeLayout = (LinearLayout) view
                .findViewById(R.id.fullTime_linearlayout);
        travelLayout = (LinearLayout) view
                .findViewById(R.id.travel_linearlayout);
        informationLayout = (RelativeLayout) view
                .findViewById(R.id.imfomation_relativelayout);
        avatarImage = (RoundImageView) view.findViewById(R.id.imageview);
        nameText = (TextView) view.findViewById(R.id.txt_name);
        detailText = (TextView) view.findViewById(R.id.txt_detail);
        settingButton = getLeftImageView();

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
    }

    public void setListeners() {
        // Title taps go to onHeaderTap, which counts fast repeated taps.
        setTitleClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onHeaderTap();
            }
        });
        // The first three entries each open WorkSectionActivity with their own section code and
        // the same slide-in and slide-out animations.
        partTimeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("section", SECTION_PART_TIME);
                ActivityLauncher.start(getActivity(),
                        WorkSectionActivity.class, args,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            }
        });

        practiceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("section", SECTION_PRACTICE);
                ActivityLauncher.start(getActivity(),
                        WorkSectionActivity.class, args,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            }
        });

        fullTimeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("section", SECTION_FULL_TIME);
                ActivityLauncher.start(getActivity(),
                        WorkSectionActivity.class, args,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            }
        });

        travelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored flag defaults to false, so until it is set the travel entry opens
                // BrigadeWorkGuidActivity instead of the section screen.
                boolean bridageHasAgree = UserPrefs.getInstance(activity)
                        .getBoolean("bridageHasAgree", false);

                if(bridageHasAgree){
                    Bundle args = new Bundle();
                    args.putInt("section", SECTION_TRAVEL);
                    ActivityLauncher.start(getActivity(),
                            WorkSectionActivity.class, args,
                            cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }else{
                    ActivityLauncher.start(getActivity(),
                            BrigadeWorkGuidActivity.class,
                            cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }

            }
        });

        informationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                User user = UserPrefs.getInstance(activity).getUser();
                // As in refreshUserInfo, with no stored user there is nothing to open.
                if (user != null) {
                    startUserActivity(getActivity(), user);
                }
            }
        });
        // Sends a local broadcast with the left-bar open action and records an analytics event for
        // the tap; the fragment itself opens nothing.
        settingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(
                        new Intent("cn.bravibex.leftbar.workbench.OPEN"));
                MobclickAgent.onEvent(getActivity(), "workbench_home_setting_btn", "侧滑按钮");
            }
        });

    }

    /**
     * Opens the screen for the user's type. Job seekers go to ResumeActivity. Business and
     * employment-office users go to their edit screen when no Enterprise is stored, and to their
     * preview screen when one is. Other user types open nothing, and user must not be null.
     */
    public static void startUserActivity(Activity activity, User user) {
        if (user.userType == User.JOB_SEEK_USER) {
            ActivityLauncher.start(activity, ResumeActivity.class,
                    cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
        } else if (user.userType == User.BUSINESS_CENTER_USER) {
            Enterprise ent = UserPrefs.getInstance(activity).getEnterprise();
            if (ent == null) {
                ActivityLauncher.start(activity,
                        BusinessIntroduceEditActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            } else {
                ActivityLauncher.start(activity,
                        BusinessPreviewActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            }
        } else if (user.userType == User.EMPLOYMENT_OFFICE_USER) {
            Enterprise ent = UserPrefs.getInstance(activity).getEnterprise();
            if (ent == null) {
                ActivityLauncher.start(activity,
                        EmploymentOfficeIntroduceEditActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            } else {
                ActivityLauncher.start(activity,
                        EmploymentOfficePreviewActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
            }
        }
    }

    // More than six title taps, each within 500 ms of the last, open the URL config screen.
    public void onHeaderTap() {
        long now = System.currentTimeMillis();
        // A tap within 500 ms of the previous one extends the run, and a slower tap starts a new
        // run at 1. Over seven fast taps the count goes from 1 to 7. The seventh tap passes the
        // more-than-6 check, opens UrlConfigActivity and resets the count.
        if (now - lastClickTime < 500) {
            lastClickTime = now;
            clickCount++;
            if (clickCount > 6) {
                // Reset to 0 rather than 1, so after a launch a further fast tap counts as 1 and
                // another full run is needed.
                clickCount = 0;
                ActivityLauncher.start(getActivity(),
                        UrlConfigActivity.class, cn.bravibex.library.R.anim.slide_in_from_right,
                        cn.bravibex.library.R.anim.slide_out_to_left);
            }
        } else {
            lastClickTime = now;
            clickCount = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner scrolling stopped in onPause; the analytics page start here pairs
        // with the page end in onPause.
        viewPager.startAutoScroll();

        MobclickAgent.onPageStart("WorkbenchFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.stopAutoScroll();

        MobclickAgent.onPageEnd("WorkbenchFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver added in initData. It goes through the activity field, so
        // initData must have run.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(resumeUpdateReceiver);
    }

    /**
     * Reruns refreshUserInfo when a local broadcast with the resume-update action arrives; the
     * action check inside matches the filter used at registration.
     */
    BroadcastReceiver resumeUpdateReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            if("cn.bravibex.resume.UPDATE".equals(intent.getAction())){
                refreshUserInfo();
            }

        }
    };
}
