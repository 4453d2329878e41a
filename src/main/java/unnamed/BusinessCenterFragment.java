/*
 * Shows the business user's center screen: a set of entries that each open another activity, plus
 * a badge with the count of unread resumes. All nine entry views send clicks to this fragment's
 * onClick, which picks the target screen by view id. For some entries it first checks whether an
 * enterprise profile is stored. The badge is redrawn from the stored user after the activity is
 * created, on every resume, and when the resume screen started for a result returns RESULT_OK.
 */
package unnamed;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessIntroduceEditActivity;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessPreviewActivity;
import cn.bravibex.mobile.android.personalcenter.activity.HighSchoolOfficeActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyCollectionActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyMessageActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyPostHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.PostRecruitInfoActivity;
import cn.bravibex.mobile.android.personalcenter.activity.RecruitInfoHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.ResumePostedActivity;
import com.umeng.analytics.MobclickAgent;

public class BusinessCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code passed when starting ResumePostedActivity from the view_resume_layout entry;
     * onActivityResult matches on it to know the unread count may have changed.
     */
    public static final int REQUEST_RESUME_POSTED = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself; listeners are bound before returning so every entry is
        // clickable as soon as it is shown.
        View view = inflater.inflate(R.layout.fragment_business_center, container, false);
        bindClickListeners(view);
        return view;
    }

    /**
     * 为各入口设置点击监听
     */
    public void bindClickListeners(View view) {
        // Every entry shares this fragment as its listener and onClick tells them apart by view
        // id, so a new entry needs both a line here and a case there.
        view.findViewById(R.id.resume_layout).setOnClickListener(this);
        view.findViewById(R.id.post_recruitinfo_layout).setOnClickListener(this);
        view.findViewById(R.id.history_layout).setOnClickListener(this);
        view.findViewById(R.id.recruit_info_layout).setOnClickListener(this);
        view.findViewById(R.id.private_msg_layout).setOnClickListener(this);
        view.findViewById(R.id.collection_layout).setOnClickListener(this);
        view.findViewById(R.id.view_resume_layout).setOnClickListener(this);
        view.findViewById(R.id.employment_office_layout).setOnClickListener(this);
        view.findViewById(R.id.enterprise_layout).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is already non-null at this point because onCreateView has run, which
        // refreshUnreadCount relies on.
        refreshUnreadCount();
    }

    /**
     * Reads the cached user from UserPrefs and shows its unreadResumeCount in the badge, or hides
     * the badge when the count is zero or less; a count of 3, for example, shows the text "3". It
     * must only run while the fragment has a view, because it calls getView() without a null
     * check.
     */
    public void refreshUnreadCount() {
        User user = UserPrefs.getInstance(getActivity()).getUser();
        TextView resumeCountView = (TextView) getView().findViewById(R.id.job_seek_resume_count);
        if (user.unreadResumeCount > 0) {
            resumeCountView.setVisibility(View.VISIBLE);
            resumeCountView.setText(String.valueOf(user.unreadResumeCount));
        } else {
            resumeCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the cancel result from backing out, leave the
        // badge as it is; unknown request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RESUME_POSTED:
                    refreshUnreadCount();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page name here must match the one passed in onPause so both calls are counted
        // as the same page.
        MobclickAgent.onPageStart("BusinessCenterFragment");
        // Re-reads the count on every return to this screen, so a count updated in UserPrefs while
        // another screen was on top is shown.
        refreshUnreadCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BusinessCenterFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resume_layout:
                // With a stored enterprise, the preview screen receives it under the key
                // "enterprise". Without one, the user is sent to the introduction edit screen
                // instead.
                Enterprise enterprise = UserPrefs.getInstance(getActivity()).getEnterprise();
                if (enterprise != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enterprise", enterprise);
                    ActivityLauncher.start(getActivity(), BusinessPreviewActivity.class, bundle,
                            cn.bravibex.library.R.anim.slide_in_from_right,
                            cn.bravibex.library.R.anim.slide_out_to_left);
                } else {
                    ActivityLauncher.start(getActivity(), BusinessIntroduceEditActivity.class,
                            cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }
                break;
            case R.id.post_recruitinfo_layout:
                // Posting recruitment info requires a stored enterprise; without one only a toast
                // is shown and nothing is started.
                Enterprise postingEnterprise = UserPrefs.getInstance(getActivity()).getEnterprise();
                if (postingEnterprise == null) {
                    ToastUtils.showToastResId(getActivity(), R.string.business_enterprise_empty);
                } else {
                    ActivityLauncher.start(getActivity(), PostRecruitInfoActivity.class,
                            cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }
                break;
            case R.id.private_msg_layout:
                ActivityLauncher
                        .start(getActivity(), MyMessageActivity.class, cn.bravibex.library.R.anim.slide_in_from_right,
                                cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.history_layout:
                ActivityLauncher.start(getActivity(), MyPostHistoryActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.recruit_info_layout:
                ActivityLauncher.start(getActivity(), RecruitInfoHistoryActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.collection_layout:
                ActivityLauncher.start(getActivity(), MyCollectionActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.view_resume_layout:
                // Passes this fragment and REQUEST_RESUME_POSTED, the code onActivityResult checks
                // before refreshing the badge.
                ActivityLauncher.start(null, this, ResumePostedActivity.class, null, REQUEST_RESUME_POSTED,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.employment_office_layout:
                ActivityLauncher.start(getActivity(), HighSchoolOfficeActivity.class,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
        }
    }
}
