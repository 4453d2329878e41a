/*
 * Displays a resume page and wires up its buttons. onCreate decides where the resume comes from
 * and whether the page is read-only, onCreateView inflates the layout into rootView, and bindViews
 * fills that root from the userResume field on every onResume and again when a fetched resume
 * arrives. Toggling the show-info box saves the logged-in user's stored resume locally and on the
 * server through saveResume. Clicks open the editor, the share sheet, a chat with the passed user
 * or the deliver screen.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.support.annotation.Nullable;

import com.android.volley.VolleyError;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatActivity;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.common.entity.dto.FindUserResumeResponseData;
import cn.bravibex.mobile.android.home.activity.ResumeDeliverEditActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.j256.ormlite.dao.Dao;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;

/**
 * Shows one resume in one of three modes, picked in onCreate. A userId argument fetches that
 * user's resume from the server, read-only. A serialized "userResume" argument is shown read-only.
 * With neither, the current user's stored resume is shown and can be edited.
 */
public class ResumePreviewFragment extends Fragment implements View.OnClickListener {

    public static final int MODE_PREVIEW = 2;
    public static final int MODE_EDIT = 3;

    /**
     * Set only in onCreateView. bindViews needs it, both from onResume and from the fetch
     * callback.
     */
    private View rootView;
    /**
     * Created on the first fetch start and reused by later ones.
     */
    private LoadingDialog loadingDialog;
    private ImageView photoView;
    private CheckBox checkBox;

    /**
     * The resume on screen, taken from the "userResume" argument, from UserPrefs or from the
     * server fetch. It may stay null.
     */
    private UserResume userResume;
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * True when another resume is shown, whether passed in or fetched. bindViews then hides edit,
     * share, deliver and the contact settings.
     */
    private boolean isReadOnly = false;
    /**
     * -1 means no userId argument was given.
     */
    private long userId = -1;
    /**
     * Set from the "userVo" argument. Only its presence enables the chat button and the chat
     * click.
     */
    private SimpleUser simpleUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of checks matters. A userId other than -1 wins, and any "userResume" or
        // "userVo" argument is then ignored, so simpleUser stays null and the chat button never
        // appears in that case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns the default -1 when the key is absent, the same as an explicit -1.
            userId = bundle.getLong("userId", -1);
            if (userId != -1) {
                // The fetch starts before the view exists. Its callback calls bindViews(rootView),
                // which depends on onCreateView having set rootView.
                loadUserResume();
                isReadOnly = true;
                return;
            }
            // Both reads return null when the key is absent. An argument of another type throws
            // ClassCastException at the cast.
            userResume = (UserResume) bundle.getSerializable("userResume");
            simpleUser = (SimpleUser) bundle.getSerializable("userVo");
            if (userResume != null) {
                isReadOnly = true;
                return;
            }
        }
        // Reached with no arguments, or with neither a userId nor a "userResume". isReadOnly stays
        // false here, and the stored resume may be null.
        userResume = UserPrefs.getInstance(getActivity()).getUserResume();
    }

    /**
     * Fetches the resume for userId, replaces userResume with the result and rebinds rootView. A
     * successful reply with no resume still rebinds, leaving the layout's default texts, and then
     * shows a toast.
     */
    public void loadUserResume() {
        // Kept final so the callback can read the parsed reply from this same task once it
        // finishes.
        final FindUserResumeTask findUserResumeTask = new FindUserResumeTask(getActivity());
        findUserResumeTask.fetch(userId, this, new ActivityRequestListener(getActivity()) {

            @Override
            public void onStart() {
                // The dialog is created lazily, so repeated loads reuse one instance.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ResumePreviewFragment.this.getActivity());
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error) {
                // A reply that arrives after the fragment has left its activity is dropped without
                // touching views or the dialog.
                if (ResumePreviewFragment.this.getActivity() != null) {
                    loadingDialog.dismiss();
                    if (error == null) {
                        // The reply is read from the task only on the no-error path.
                        FindUserResumeResponseData userResumeResponse = findUserResumeTask.getResponse().result;
                        userResume = userResumeResponse.userResume;
                        bindViews(rootView);
                        if (userResume == null) {
                            ToastUtils.showShortToast(ResumePreviewFragment.this.getActivity(), "暂时还没有简历");
                        }
                        return;
                    }
                    // Errors are left to ActivityRequestListener's own onFinish handling.
                    super.onFinish(error);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container. Binding happens later in onResume, not here.
        rootView = inflater.inflate(R.layout.fragment_my_resume, container, false);
        return rootView;
    }

    /**
     * Views are rebound on every resume, so texts, visibility and listeners are reapplied each
     * time the page returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page-start event, paired with the page-end event of the same name in onPause.
        MobclickAgent.onPageStart("MyResumePreviewFragment");
        bindViews(rootView);
    }

    /**
     * Always saves under the logged-in user's id, never under userId. Only failures are handled;
     * success gives no feedback.
     */
    public void saveResume(final UserResume userResume) {
        // A stored logged-in user is required, since user.id is read at once.
        final User user = UserPrefs.getInstance(getActivity()).getUser();
        UpdateResumeTask userResumeService = new UpdateResumeTask(getActivity());
        // Tagged with the fragment, so onDestroy's cancelAll also drops a pending save.
        userResumeService.updateResume(user.id, userResume, this, new ActivityRequestListener(getActivity()) {
            @Override
            public void onFinish(VolleyError error) {
                if (error != null) {
                    super.onFinish(error);
                    return;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyResumePreviewFragment");
    }

    /**
     * Can run more than once on the same root; every lookup and listener is simply set again.
     */
    public void bindViews(View rootView) {
        photoView = ((ImageView) rootView.findViewById(R.id.imageview));
        rootView.findViewById(R.id.back_layout).setOnClickListener(this);
        View editView = rootView.findViewById(R.id.edit_btn);
        editView.setOnClickListener(this);
        View shareView = rootView.findViewById(R.id.share_btn);
        shareView.setOnClickListener(this);

        TextView tvName = ((TextView) rootView.findViewById(R.id.tv_name));
        TextView tvAge = (TextView) rootView.findViewById(R.id.tv_age_info);
        TextView tvHeight = (TextView) rootView.findViewById(R.id.tv_height_info);
        TextView tvUgrade = (TextView) rootView.findViewById(R.id.tv_ugrade_info);
        TextView tvGrade = (TextView) rootView.findViewById(R.id.tv_grade_info);
        TextView tvDegree = (TextView) rootView.findViewById(R.id.tv_degree_info);
        TextView tvCity = (TextView) rootView.findViewById(R.id.tv_city_info);
        TextView tvSchoolName = (TextView) rootView.findViewById(R.id.tv_school_info);
        TextView tvProfession = (TextView) rootView.findViewById(R.id.tv_profession_info);
        TextView tvWorkExperience = (TextView) rootView.findViewById(R.id.tv_work_experience);
        TextView tvWinnerExperience = (TextView) rootView.findViewById(R.id.tv_winner_experience);
        TextView tvGoodSkills = (TextView) rootView.findViewById(R.id.tv_good_skills);
        TextView tvQQ = (TextView) rootView.findViewById(R.id.tv_qq_info);
        TextView tvMobile = (TextView) rootView.findViewById(R.id.tv_mobile_info);
        TextView tvEmail = (TextView) rootView.findViewById(R.id.tv_email_info);
        TextView tvJobIntent = (TextView) rootView.findViewById(R.id.tv_intent_info);
        checkBox = (CheckBox) rootView.findViewById(R.id.check_box);
        // On the first bind no listener is attached yet, so this does not save. On later binds the
        // listener from the previous bind is still attached, so a changed value here fires it and
        // saves.
        checkBox.setChecked(userResume != null && userResume.infoForShow);
        View deliverResumeView = rootView.findViewById(R.id.btn_deliver_resume);
        deliverResumeView.setOnClickListener(this);
        View chatView = rootView.findViewById(R.id.btn_chat);
        chatView.setOnClickListener(this);
        // Each bind replaces the previous listener with a new one.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This reads the stored resume of the logged-in user, not the userResume field.
                // Toggling the box therefore always changes and saves the user's own resume, even
                // when someone else's is displayed.
                UserResume userResume = UserPrefs.getInstance(getActivity()).getUserResume();
                // Without a stored resume there is nothing to change or save.
                if (userResume == null) {
                    return;
                }
                userResume.infoForShow = isChecked;
                UserPrefs.getInstance(getActivity()).saveUserResume(userResume);
                saveResume(userResume);
            }
        });
        // Any userId other than -1 also sets isReadOnly, so the read-only block below hides these
        // views as well.
        if (userId > 0) {
            // A stored user is required here too. The ids are compared, and when they differ these
            // views are hidden before the isReadOnly block runs.
            long currentUserId = UserPrefs.getInstance(getActivity()).getUser().id;
            if (currentUserId != userId) {
                editView.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                deliverResumeView.setVisibility(View.GONE);
                // 隐藏设置联系方式
                rootView.findViewById(R.id.set_contact_layout).setVisibility(View.GONE);
            }
        }
        if (isReadOnly) {
            shareView.setVisibility(View.GONE);
            deliverResumeView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            rootView.findViewById(R.id.set_contact_layout).setVisibility(View.GONE);
            // The chat button is made visible only in read-only mode and only when a "userVo" user
            // was passed.
            if (simpleUser != null) {
                chatView.setVisibility(View.VISIBLE);
            }
        }
        // With no resume, every field keeps the text from the layout.
        if (userResume != null) {
            if (!TextUtils.isEmpty(userResume.userImage)) {
                // Relative image paths are turned into full URLs before loading. An empty path
                // leaves the layout's photo.
                ImageLoader.getInstance().displayImage(ApiUrls.toAbsoluteImageUrl(userResume.userImage), photoView);
            }
            ImageView sexView = (ImageView) rootView.findViewById(R.id.iv_sex);
            // A sex of 0 shows the male icon; any other value shows the female one.
            if (userResume.sex == 0) {
                sexView.setImageResource(R.drawable.male);
            } else {
                sexView.setImageResource(R.drawable.female);
            }

            // userName is set as is; a null name shows as empty text.
            tvName.setText(userResume.userName);
            if (!TextUtils.isEmpty(userResume.introduce)) {
                TextView tvIntroduce = ((TextView) rootView.findViewById(R.id.tv_remark_info));
                tvIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(userResume.introduce);
            }
            // Optional fields that are empty or null keep their layout text rather than showing an
            // empty formatted line.
            if (!TextUtils.isEmpty(userResume.ugrade))
                tvUgrade.setText(getString(R.string.ugrade_format, userResume.ugrade));

            if (userResume.grade != null)
                tvGrade.setText(getString(R.string.grade_format, userResume.grade.name));

            if (userResume.degrees != null)
                tvDegree.setText(getString(R.string.degree_format, userResume.degrees.name));

            // Age and height are always written, even when zero; age gets a unit suffix appended
            // before formatting.
            tvAge.setText(getString(R.string.age_format, (userResume.userAge + "岁")));

            // userStature goes to the format as is, with no unit added here.
            tvHeight.setText(getString(R.string.height_format, (userResume.userStature)));

            if (userResume.city != null)
                tvCity.setText(getString(R.string.city_format, userResume.city.name));

            // School, mobile, email and job intent are always written, whatever their value,
            // unlike the optional fields above.
            tvSchoolName.setText(getString(R.string.school_format, userResume.userAtSchool));

            if (!TextUtils.isEmpty(userResume.specialty))
                tvProfession.setText(getString(R.string.profession_format, userResume.specialty));

            if (!TextUtils.isEmpty(userResume.workExprience))
                tvWorkExperience.setText(getString(R.string.work_experience, userResume.workExprience));
            if (!TextUtils.isEmpty(userResume.winnerExperience))
                tvWinnerExperience.setText(getString(R.string.winner_experience, userResume.winnerExperience));
            if (!TextUtils.isEmpty(userResume.goodSkills))
                tvGoodSkills.setText(getString(R.string.good_skills, userResume.goodSkills));

            // A QQ number of 0 or less is treated as absent.
            if (userResume.qq > 0L) {
                tvQQ.setText(getString(R.string.qq_format, ("" + userResume.qq)));
            }

            tvMobile.setText(getString(R.string.mobile_format, (userResume.mobilePhone)));

            tvEmail.setText(getString(R.string.email_format, (userResume.email)));

            tvJobIntent.setText(getString(R.string.job_intent_format, (userResume.workIntention)));

        }

    }


    @Override
    public void onClick(View v) {
        // Each id belongs to a view wired in bindViews; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.back_layout:
                // Closes the host activity with slide animations back toward the left.
                ActivityLauncher.finish(getActivity(), R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.edit_btn:
                // Assumes the host is a ResumeActivity; any other host throws ClassCastException
                // here.
                ResumeActivity fragmentActivity = (ResumeActivity) getActivity();
                fragmentActivity.showEditResume();
                break;
            case R.id.share_btn:
                shareResume(userResume);
                break;
            case R.id.btn_chat:
                if(simpleUser!=null){
                    // The chat partner is stored in the database and the in-memory cache before
                    // the chat opens. A SQLException is only printed, and the chat still starts.
                    try {
                        Dao userDao = DatabaseManager.getInstance().getDao(SimpleUser.class);
                        userDao.createOrUpdate(simpleUser);
                        SimpleUserCache.getInstance().addUser(simpleUser);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // This local userId shadows the field. The chat screen's "userId" extra
                    // carries easemobName, not the numeric id.
                    String userId = simpleUser.easemobName;
                    String userName = simpleUser.nickName;
                    // Keys read by the chat screen; "userName" carries nickName.
                    bundle.putString("userName", userName);
                    bundle.putString("userId", userId);
                    ActivityLauncher.start(getActivity(), ChatActivity.class, bundle,
                            cn.bravibex.library.R.anim.slide_in_from_right,
                            cn.bravibex.library.R.anim.slide_out_to_left);
                }
                break;
            case R.id.btn_deliver_resume:
                // Opens the deliver screen with no extras. This button is hidden whenever the page
                // is read-only.
                ActivityLauncher.start(getActivity(), ResumeDeliverEditActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right,
                        cn.bravibex.library.R.anim.slide_out_to_left);
                break;
        }

    }

    public void shareResume(final UserResume userResume) {
        // A null resume shares nothing.
        if (userResume != null) {

            // the resume id is encrypted before it goes into the shared link
            final String resumeUrl = ApiUrls.buildResumeUrl(AesUtils.encrypt("CHANGEME", "" + userResume.id));
            // The built link is logged at error level, so it appears only when that LevelLogger
            // bit is set.
            LevelLogger.error(getClass().getSimpleName(), "resumeUrl=> " + resumeUrl);

            // These fields are the defaults every share platform gets; onShare below overrides
            // some of them per platform.
            ShareRequest shareRequest = new ShareRequest();
            shareRequest.title = getString(R.string.share_resume_format, userResume.userName);
            shareRequest.titleUrl = resumeUrl;
            shareRequest.text = getString(R.string.default_share_msg);
            shareRequest.context = getActivity();
            shareRequest.url = resumeUrl;
            shareRequest.dialogMode = true;
            shareRequest.notificationIcon = R.drawable.logo;
            // The logo bitmap is decoded again on each share.
            shareRequest.imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            ShareManager.getInstance().showShare(getActivity(), shareRequest, new ShareContentCustomizeCallback() {

                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Only these three platforms get overrides. Any other platform uses the
                    // ShareRequest fields as set above.
                    String platformName = platform.getName();
                    // The site name is set for every platform before the per-platform branches.
                    paramsToShare.setSite(getString(cn.bravibex.library.R.string.app_name));
                    LevelLogger.error("MyResumePreviewFragment", "showShare:=>" + paramsToShare.toString());

                    // 微信朋友圈
                    if (WechatMoments.NAME.equals(platformName)) {
                        paramsToShare.setTitle(shareRequest.title);
                        // On these platforms the link is also appended to the text, right after
                        // the title.
                        paramsToShare.setText(shareRequest.title + resumeUrl);
                        paramsToShare.setImageUrl("http://img.wdjimg.com/mms/icon/v1/3/4b/b401e1be4d7620dc096151a05bd854b3_256_256.png");

                    }// QQ空间
                    else if ("QZone".equals(platformName)) {
                        // QZone gets the default message as its text and the default logo file,
                        // with no link appended to the text.
                        paramsToShare.setSite(getString(cn.bravibex.library.R.string.app_name));
                        paramsToShare.setText(getString(R.string.default_share_msg));
                        paramsToShare.setImagePath(ShareLauncher.getDefaultLogoPath(getActivity()));

                    } // 新浪微博
                    else if (SinaWeibo.NAME.equals(platformName)) {
                        // Weibo gets the link as its title link, as its url and appended to its
                        // text.
                        paramsToShare.setTitleUrl(resumeUrl);
                        paramsToShare.setTitle(shareRequest.title);
                        paramsToShare.setUrl(resumeUrl);
                        paramsToShare.setImagePath(ShareLauncher.getDefaultLogoPath(getActivity()));
                        paramsToShare.setText(shareRequest.title + resumeUrl);
                    }
                }
            }, null);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this fragment, which covers the fetch and the save, so
        // their callbacks do not run after destroy.
        RequestQueueManager.getInstance().cancelAll(this);
        // Requests are cancelled before the superclass teardown runs.
        super.onDestroy();
    }

}
