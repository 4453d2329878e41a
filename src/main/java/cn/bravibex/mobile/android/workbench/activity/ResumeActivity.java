/*
 * Picks one fragment when the activity is created and places it in the content area: a resume
 * preview when a user id or a stored resume is available, otherwise the resume editor.
 * showEditResume swaps the editor in on the fragment back stack, and onBackPressed pops that entry
 * before finishing the activity, so preview and edit form a two-step flow. Page analytics start in
 * onResume and end in onPause.
 */
package cn.bravibex.mobile.android.workbench.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.UserResume;

import unnamed.ActivityLauncher;
import unnamed.ResumePreviewFragment;
import com.umeng.analytics.MobclickAgent;
import unnamed.ResumeEditFragment;

/**
 * Hosts a single fragment in android.R.id.content: either ResumePreviewFragment, which gets all
 * intent extras, or ResumeEditFragment.
 */
public class ResumeActivity extends NoImageTitleActivity {
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        // -1 is the default when no userId extra is present; any other value, e.g. 42, goes
        // straight to the preview.
        long userId = getIntent().getLongExtra("userId", -1);
        Fragment fragment;
        if (userId == -1) {
            UserResume userResume = (UserResume) getIntent().getSerializableExtra("userResume");
            if (userResume == null) {
                // Falls back to the resume saved in preferences; if neither source has one, the
                // user has no resume yet and gets the editor.
                userResume = UserPrefs.getInstance(this).getUserResume();
            }
            if (userResume != null) {
                fragment = new ResumePreviewFragment();
                fragment.setArguments(getIntent().getExtras());
            } else {
                fragment = new ResumeEditFragment();
            }
        } else {
            fragment = new ResumePreviewFragment();
            fragment.setArguments(getIntent().getExtras());
        }

        fragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void showEditResume() {
        // The editor replaces the current fragment but is pushed onto the back stack, so back
        // returns to the previous fragment with the reverse slide animations.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(android.R.id.content, new ResumeEditFragment())
                .addToBackStack("editReusme").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResumeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResumeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // A back-stack entry exists only after showEditResume; popping it returns to the previous
        // fragment instead of leaving the activity.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            super.onBackPressed();
            ActivityLauncher.finish(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }
}
