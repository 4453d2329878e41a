/*
 * Holds string constants naming screens and analytics events, plus two helpers for the Umeng
 * MobclickAgent analytics SDK. configureTracking sets global SDK flags, so it affects only
 * tracking done after it runs. buildRoleParams turns a numeric role type into a one-entry String
 * map describing the user's role. The nested classes hold only constants and share no state with
 * the methods.
 */
package unnamed;

import cn.bravibex.mobile.android.common.entity.User;

import java.util.HashMap;
import com.umeng.analytics.MobclickAgent;

public class RoleHelper {


    /**
     * Each value equals its constant's name with the first letter upper-cased, matching activity
     * and fragment class names such as LoginActivity; they are plain literals, so renaming a class
     * does not update them.
     */
    public static final class ComponentNames {

        public static final String employmentOfficeIntroduceEditActivity = "EmploymentOfficeIntroduceEditActivity";
        public static final String employmentOfficePreviewActivity = "EmploymentOfficePreviewActivity";

        public static final String businessIntroduceEditActivity = "BusinessIntroduceEditActivity";
        public static final String businessPreviewActivity = "BusinessPreviewActivity";

        public static final String resumeDeliverEditActivity = "ResumeDeliverEditActivity";

        public static final String myPostHistoryActivity = "MyPostHistoryActivity";


        public static final String versionCheckActivity = "VersionCheckActivity";
        public static final String aboutUsActivity = "AboutUsActivity";
        public static final String authorityActivity = "AuthorityActivity";
        public static final String settingActivity = "SettingActivity";
        public static final String modifyNickNameActivity = "ModifyNickNameActivity";
        public static final String modifyPasswordActivity = "ModifyPasswordActivity";
        public static final String feedbackActivity = "FeedbackActivity";
        public static final String wxEntryActivity = "WXEntryActivity";
        public static final String showWebpageActivity = "ShowWebpageActivity";

        /**
         * Fragment names sit beside activity names in the same flat set of strings; all values
         * here are distinct, and a new entry repeating one could not be told apart from it where
         * the names are compared.
         */
        public static final String workbenchFragment = "WorkbenchFragment";
        public static final String quickNewsFragment = "QuickNewsFragment";
        public static final String quickChatFragment = "QuickChatFragment";
        public static final String individualFragment = "IndividualFragment";
        public static final String myResumeEditFragment = "MyResumeEditFragment";
        public static final String myResumePreviewFragment = "MyResumePreviewFragment";
        public static final String chatListFragment = "ChatListFragment";
        public static final String friendCircleFragment = "FriendCircleFragment";
        public static final String settingFragment = "SettingFragment";

        public static final String jobSeekPCFragment = "JobSeekPCFragment";
        public static final String businessCenterFragment = "BusinessCenterFragment";


        public static final String splashActivity = "SplashActivity";
        public static final String employmentOfficeCenterFragment = "EmploymentOfficeCenterFragment";
        public static final String guideActivity = "GuideActivity";
        public static final String loginActivity = "LoginActivity";
        public static final String registerActivity = "RegisterActivity";
        public static final String workbenchNavigationActivity = "WorkbenchNavigationActivity";
        public static final String forgetPasswordActivity = "ForgetPasswordActivity";
        public static final String passwordResetActivity = "PasswordResetActivity";
        public static final String workSectionActivity = "WorkSectionActivity";
        public static final String brigadeWorkGuidActivity = "BrigadeWorkGuidActivity";
        public static final String provinceCityChooseActivity = "ProvinceCityChooseActivity";
        public static final String workConditionChooseActivity = "WorkConditionChooseActivity";
        public static final String workDetailActivity = "WorkDetailActivity";
        public static final String jobApplyActivity = "JobApplyActivity";
        public static final String resumeDeliveredActivity = "ResumeDeliveredActivity";
        public static final String recruitInfoComplainActivity = "RecruitInfoComplainActivity";
        public static final String resumeActivity = "ResumeActivity";
        public static final String newsDetailActivity = "NewsDetailActivity";
        public static final String multiImageSelectorActivity = "MultiImageSelectorActivity";
        public static final String commentListActivity = "CommentListActivity";
        public static final String chatActivity = "ChatActivity";
        public static final String imageViewerActivity = "ImageViewerActivity";
        public static final String publishCircleActivity = "PublishCircleActivity";
        public static final String postRecruitInfoActivity = "PostRecruitInfoActivity";
        public static final String myCollectionActivity = "MyCollectionActivity";
        public static final String recruitInfoHistoryActivity = "RecruitInfoHistoryActivity";
        public static final String recruitInfoDetailActivity = "RecruitInfoDetailActivity";

    }

    /**
     * Event identifiers in lower snake case; unlike ComponentNames, the values differ from the
     * constant names, e.g. forgetPasswordEvent holds forget_password, so search by value when
     * matching them against analytics reports.
     */
    public static final class EventNames {

        /**
         * Account lifecycle events: register, login, password recovery and exit.
         */
        public static final String registerEvent = "register";
        public static final String loginEvent = "login";
        public static final String forgetPasswordEvent = "forget_password";
        public static final String exitEvent = "exit";

        /**
         * Content interaction events: picture clicks on the home and news screens, resume and
         * recruit-info actions, friend-circle likes and comments, and collections.
         */
        public static final String homePollingPicClickEvent = "home_polling_pic_click";
        public static final String newsPollingPicClickEvent = "news_polling_pic_click";
        public static final String commitResumeEvent = "commit_resume";
        public static final String friendCircleLikeEvent = "friend_circle_like";
        public static final String friendCircleCommentEvent = "friend_circle_comment";
        public static final String newsCollectionEvent = "news_collection";
        public static final String recruitInfoCollectionEvent = "recruit_info_collection";
        public static final String deliverResumeEvent = "deliver_resume";
        public static final String postRecruitInfoEvent = "post_recruit_info";
        public static final String refreshRecruitInfoEvent = "refresh_recruit_info";

    }



    /**
     * Sets global MobclickAgent flags: debug mode on, which makes the SDK log what it does, and
     * automatic per-activity duration tracking off, so the SDK records no activity durations on
     * its own.
     */
    public static void configureTracking() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Builds a fresh map with exactly one key, role. The User predicates are tried in order and
     * the first that accepts roleType wins, so a type matching several gets the earliest label.
     */
    public static HashMap<String, String> buildRoleParams(int roleType) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (User.isEmploymentOffice(roleType)) {
            params.put("role", "employmentOffice");
        }
        else if (User.isJobSeeker(roleType)) {
            params.put("role", "jobSeeker");
        }
        else if (User.isBusinessCenter(roleType)) {
            params.put("role", "business");
        }
        else {
            // Fallback for any roleType none of the three predicates accepts; the value is spelled
            // unknow, and anything matching on it must use that exact string.
            params.put("role", "unknow");
        }

        // The caller owns the returned map and may add further entries without affecting later
        // calls.
        return params;
    }


}
