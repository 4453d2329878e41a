/*
 * Hosts two news lists, school and graduate, as TypeNewsFragment instances with newsType 1 and 2,
 * each in its own frame. A radio group switches between them. initFragments adds both once,
 * reusing any the fragment manager already holds in those frames, and shows the school list first.
 * The fragmentManager and fragmentTransaction fields are shared: the radio listener begins a
 * transaction that the show helpers then configure and commit.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.bravibex.mobile.android.R;

public class NewsMainFragment extends CommonTitleFragment implements ActivityInitializer
{

	private ImageView menuButton;
	
	/**
	 * Set from getActivity() in initData and cast to FragmentActivity in initFragments, so the
	 * host must be a FragmentActivity.
	 */
	private Context activity;
	
	private TypeNewsFragment schoolFragment;
	private TypeNewsFragment graduateFragment;
	
	private FragmentManager fragmentManager;
	/**
	 * Carries the open transaction from the radio listener, which begins it, to showGraduateTab or
	 * showSchoolTab, which commit it. Every commit therefore needs a fresh beginTransaction first.
	 */
	private FragmentTransaction fragmentTransaction;
	
	private RadioGroup tabRadioGroup;
	private FrameLayout schoolFrame;
	private FrameLayout graduateFrame;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    // initViews must run first, because bindListeners attaches listeners to the menu button
	    // and radio group it finds, and initData then builds the fragments.
	    setContentLayout(R.layout.fragment_news_main);
	    initViews();
	    bindListeners();
	    initData();
	    super.onActivityCreated(savedInstanceState);
	}

    public void initViews()
	{
	    menuButton = getLeftImageView();
	    tabRadioGroup = (RadioGroup) getRootView().findViewById(R.id.news_radio_group);
	    schoolFrame = (FrameLayout) getRootView().findViewById(R.id.news_layoutContent_school_frameLayout);
	    graduateFrame = (FrameLayout) getRootView().findViewById(R.id.news_layoutContent_graduate_frameLayout);
	}
	
    public void initData()
	{
	    activity = getActivity();
	    setTitle("快讯");
		setLeftImageResource(R.drawable.setting);
		hideBack();
		showLeftImage();
		initFragments();
	}

    public void bindListeners()
	{
		menuButton.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("cn.bravibex.leftbar.workbench.OPEN"));
			}
		});
		tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
			  // The two ids are distinct, so only one branch below runs. Each branch looks for the
			  // fragment already in its frame and builds one with the right newsType only when
			  // none is there.
			  fragmentTransaction = fragmentManager.beginTransaction();
			  //毕业生快讯
			  if(checkedId == R.id.news_graduate_radiobtn)
			  {
				  graduateFragment =(TypeNewsFragment) fragmentManager.findFragmentById(R.id.news_layoutContent_graduate_frameLayout);
				  if(graduateFragment == null)
				  {
					  graduateFragment = new TypeNewsFragment();
					  Bundle bundle = new Bundle();
					  bundle.putInt("newsType", 2);
					  graduateFragment.setArguments(bundle);
				  }
				  showGraduateTab();
			  }
			  //学校快讯
			  if(checkedId== R.id.news_school_radiobtn)
			  {
				  schoolFragment = (TypeNewsFragment) fragmentManager.findFragmentById(R.id.news_layoutContent_school_frameLayout);
				  if(schoolFragment == null)
				  {
					  schoolFragment = new TypeNewsFragment();
					  Bundle bundle = new Bundle();
					  bundle.putInt("newsType", 1);
					  schoolFragment.setArguments(bundle);
				  }
				  showSchoolTab();
			  }
			}
		});
	}

	/**
	 * 初始化fragment
	 */
	private void initFragments()
	{
	    // Looking up each frame with findFragmentById first means that, after recreation, the
	    // restored fragments are reused instead of a second copy being added.
	    fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
	    fragmentTransaction = fragmentManager.beginTransaction();
	    //添加学校头条Fragment
	    schoolFragment =(TypeNewsFragment) fragmentManager.findFragmentById(R.id.news_layoutContent_school_frameLayout);
	    if(schoolFragment == null)
	    {
	    	schoolFragment = new TypeNewsFragment();
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("newsType", 1);
	    	schoolFragment.setArguments(bundle);
	    	fragmentTransaction.add(R.id.news_layoutContent_school_frameLayout, schoolFragment);
	        }
	    //添加毕业生快讯Fragment
	    graduateFragment = (TypeNewsFragment) fragmentManager.findFragmentById(R.id.news_layoutContent_graduate_frameLayout);
		if(graduateFragment == null)
		{
			graduateFragment = new TypeNewsFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("newsType", 2);
			graduateFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.news_layoutContent_graduate_frameLayout, graduateFragment);
		}
		// The graduate list starts hidden and the school list shown, so the school list is the
		// first one seen. commitAllowingStateLoss lets this commit run even after state has been
		// saved, at the cost of the change being lost if that state is restored.
		fragmentTransaction.hide(graduateFragment);
		fragmentTransaction.show(schoolFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
     * 切换到毕业生快讯
     */
    private void showGraduateTab()
    {
    	// Frame visibility is switched directly as well as through the transaction, so the
    	// graduate frame shows and the school frame leaves the layout at once.
    	graduateFrame.setVisibility(View.VISIBLE);
    	schoolFrame.setVisibility(View.GONE);
    	fragmentTransaction
        .setCustomAnimations(cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
        fragmentTransaction.hide(schoolFragment);
        fragmentTransaction.show(graduateFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    /**
     * 切换到学校快讯
     */
    private void showSchoolTab() 
    {
    	schoolFrame.setVisibility(View.VISIBLE);
    	graduateFrame.setVisibility(View.GONE);
    	// Slides the opposite way to showGraduateTab: in from the left and out to the right.
    	fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    	fragmentTransaction.hide(graduateFragment);
    	fragmentTransaction.show(schoolFragment);
    	fragmentTransaction.commitAllowingStateLoss();
	}
}
