/*
 * Personal-center screen for job-seeker users. It inflates fragment_job_seek_center, registers
 * itself as click listener on seven rows and, on a click, starts the activity mapped to that row
 * with the slide-in-from-right, slide-out-to-left transition. Unlike the employment-office screen,
 * no row checks stored user data before opening. onResume and onPause report page start and end to
 * Umeng analytics.
 */
package unnamed;

import android.support.annotation.NonNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.personalcenter.activity.HighSchoolOfficeActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyCollectionActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyMessageActivity;
import cn.bravibex.mobile.android.personalcenter.activity.MyPostHistoryActivity;
import cn.bravibex.mobile.android.personalcenter.activity.RecruitInfoDeliveredActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;
import com.umeng.analytics.MobclickAgent;

public class JobSeekCenterFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_job_seek_center, container, false);
		bindClickListeners(rootView);
		return rootView;
	}

	/**
	 * Each id must exist in fragment_job_seek_center, since a null result from findViewById would
	 * throw here.
	 */
	public void bindClickListeners(View rootView) {
		rootView.findViewById(R.id.resume_layout).setOnClickListener(this);
		rootView.findViewById(R.id.private_msg_layout).setOnClickListener(this);
		rootView.findViewById(R.id.recruit_info_posted_layout).setOnClickListener(this);
		rootView.findViewById(R.id.my_collect_layout).setOnClickListener(this);
		rootView.findViewById(R.id.history_layout).setOnClickListener(this);
		rootView.findViewById(R.id.employment_office_layout).setOnClickListener(this);
		rootView.findViewById(R.id.enterprise_layout).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name reported is "JobSeekPCFragment", not the class name; onPageEnd uses the
		// same string so the two calls pair up.
		MobclickAgent.onPageStart("JobSeekPCFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JobSeekPCFragment");
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id, so each id bound above leads to at most one target
		// activity.
		switch (v.getId()) {
		case R.id.resume_layout:
			// Job seekers get ResumeActivity from the workbench package directly, with no
			// stored-data check before it opens.
			ActivityLauncher.start(getActivity(), ResumeActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.private_msg_layout:
			ActivityLauncher.start(getActivity(), MyMessageActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.history_layout:
			ActivityLauncher.start(getActivity(), MyPostHistoryActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.recruit_info_posted_layout:
			ActivityLauncher.start(getActivity(), RecruitInfoDeliveredActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.my_collect_layout:
			ActivityLauncher.start(getActivity(), MyCollectionActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.employment_office_layout:
			ActivityLauncher.start(getActivity(), HighSchoolOfficeActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		}
	}
}
