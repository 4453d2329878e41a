/*
 * Opens a JobDetailFragment for the RecruitInfo passed in the "recruitInfo" extra and titles the
 * screen with that record's section name. All incoming extras are forwarded to the fragment with
 * fromPersonalCenter set to true. Page-view analytics start in onResume and end in onPause.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import unnamed.JobDetailFragment;
import com.umeng.analytics.MobclickAgent;

public class RecruitInfoDetailActivity extends ImageTitleActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.container);
        RecruitInfo recruitInfo = (RecruitInfo) getIntent().getSerializableExtra("recruitInfo");
        setTitleText(recruitInfo.section.name);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = new JobDetailFragment();

        // The fragment receives the activity's own extras bundle, so it also sees the recruitInfo
        // entry.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("fromPersonalCenter",true);
        fragment.setArguments(bundle);
        // replace puts this fragment in place of any fragment already in R.id.container.
        fm.beginTransaction().replace(R.id.container,fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecruitInfoDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecruitInfoDetailActivity");
        MobclickAgent.onPause(this);
    }
}
