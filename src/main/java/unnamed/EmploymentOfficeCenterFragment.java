/*
 * Personal-center screen for employment-office users. It inflates
 * fragment_employment_offic_center, makes this fragment the click listener of seven rows, and
 * opens a different activity per row with a slide-in-from-right, slide-out-to-left transition. Two
 * rows depend on the enterprise saved in UserPrefs: the resume row previews it, or opens the
 * editor when none exists, and the post-recruit-info row refuses with a toast until one exists.
 * onResume and onPause report page start and end to Umeng analytics under one fixed page name.
 */
package unnamed;

import android.support.annotation.NonNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficeIntroduceEditActivity;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficePreviewActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyCollectionActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyMessageActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyPostHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.PostRecruitInfoActivity;
import cn.bravibex.mobile.android.personalcenter.activity.RecruitInfoHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.ResumePostedActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 就业办系列用户的个人中心Fragment
 */
public class EmploymentOfficeCenterFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container,
			@NonNull Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_employment_offic_center, container, false);
		bindClickListeners(rootView);
		return rootView;
	}

	/**
	 * Each of these seven ids has a matching case in onClick. The layout must contain every id,
	 * because a null from findViewById would throw on setOnClickListener.
	 */
	public void bindClickListeners(View rootView) {
		rootView.findViewById(R.id.resume_layout).setOnClickListener(this);
		rootView.findViewById(R.id.post_recruitinfo_layout).setOnClickListener(this);
		rootView.findViewById(R.id.collection_layout).setOnClickListener(this);
		rootView.findViewById(R.id.private_msg_layout).setOnClickListener(this);
		rootView.findViewById(R.id.history_layout).setOnClickListener(this);
		rootView.findViewById(R.id.recruit_info_layout).setOnClickListener(this);// 职位信息管理
		rootView.findViewById(R.id.resume_received_layout).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause using the same string; changing one without the other
		// leaves the page start and end unmatched.
		MobclickAgent.onPageStart("EmploymentOfficeCenterFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EmploymentOfficeCenterFragment");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_layout:
			// The enterprise is re-read from UserPrefs on each click, so one saved elsewhere takes
			// effect without recreating the fragment.
			Enterprise enterprise = UserPrefs.getInstance(getActivity()).getEnterprise();
			if (enterprise != null) {
				Bundle bundle = new Bundle();
				// Sent under the key "enterprise" as a Serializable, so Enterprise must stay
				// Serializable for this bundle to be built.
				bundle.putSerializable("enterprise", enterprise);
				ActivityLauncher.start(getActivity(), EmploymentOfficePreviewActivity.class, bundle, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			} else {
				// With no saved enterprise the editor activity opens with no bundle at all.
				ActivityLauncher.start(getActivity(), EmploymentOfficeIntroduceEditActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			}
			break;
		case R.id.post_recruitinfo_layout:
			// Reuses the local declared in the resume_layout case. A switch body is one scope in
			// Java, so that declaration covers this case too, and the variable must be assigned
			// here before use.
			enterprise = UserPrefs.getInstance(getActivity()).getEnterprise();
			if (enterprise == null) {
				ToastUtils.showToastResId(getActivity(), R.string.employment_office_enterprise_empty);
				// Returning instead of breaking keeps PostRecruitInfoActivity from opening until
				// an enterprise has been saved.
				return;
			}
			ActivityLauncher.start(getActivity(), PostRecruitInfoActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.private_msg_layout:
			ActivityLauncher.start(getActivity(), MyMessageActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.history_layout:
			ActivityLauncher.start(getActivity(), MyPostHistoryActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.recruit_info_layout:
			ActivityLauncher.start(getActivity(), RecruitInfoHistoryActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.collection_layout:
			ActivityLauncher.start(getActivity(), MyCollectionActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.resume_received_layout:
			ActivityLauncher.start(getActivity(), ResumePostedActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		}
	}
}
