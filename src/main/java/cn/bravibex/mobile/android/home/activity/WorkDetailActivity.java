/*
 * Shows one recruit posting on two swipeable pages, job details and company info, with a radio
 * group kept in step with the pager and a star icon that toggles whether the posting is collected.
 * sectionId and recruitInfo come from the launching intent or from saved state. onCreate then runs
 * initView, initListener and initData in that order, because listeners and the adapter need the
 * views looked up first. The star's tag holds the collected flag, which the check, add and remove
 * requests update. onDestroy cancels queued requests for this activity, and the back press reports
 * to the caller when the item ends up not collected.
 */
package cn.bravibex.mobile.android.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.entity.dto.CollectionCheckResponse;

import unnamed.ViewInitializer;
import unnamed.ActivityLauncher;
import unnamed.ToastUtils;
import unnamed.CustomToastUtils;
import unnamed.EmptyRequestListener;
import unnamed.RequestQueueManager;
import unnamed.ActivityRequestListener;
import unnamed.CompanyInfoFragment;
import unnamed.JobDetailFragment;
import unnamed.CollectionAddTask;
import unnamed.CollectionCheckTask;
import unnamed.CollectionDeleteRequester;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

/**
 * 兼职、实习、全职详情
 */
public class WorkDetailActivity extends NoImageTitleActivity implements
		ViewInitializer, OnClickListener {

	private int sectionId;

	private RecruitInfo recruitInfo;

	private TextView titleView;

	private ViewPager viewPager;

	private ImageView starView;

	private RadioGroup radioGroup;

	private RadioButton jobRadioButton;

	private RadioButton companyRadioButton;

	private WorkDetailPagerAdapter pagerAdapter;

	private int checkedId;

	private CollectionAddTask collectionAddTask;

	private CollectionDeleteRequester collectionDeleteTask;

	private CollectionCheckTask collectionCheckTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_work_detail);

		// A null bundle means a first launch, so values come from the intent, and a missing
		// sectionId falls back to 1, the part-time title. After recreation the values come from
		// what onSaveInstanceState wrote.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			sectionId = intent.getIntExtra("sectionId", 1);
			recruitInfo = (RecruitInfo) intent.getSerializableExtra("recruitInfo");
		} else {
			sectionId = savedInstanceState.getInt("sectionId");
			recruitInfo = (RecruitInfo) savedInstanceState.getSerializable("recruitInfo");
		}

		initView();
		initListener();
		initData();
	}

	public void initView() {
		titleView = (TextView) findViewById(R.id.title);
		
		updateTitle();
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		starView = (ImageView) findViewById(R.id.iv_star);
		
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		
		jobRadioButton = (RadioButton) findViewById(R.id.job_radiobtn);
		
		companyRadioButton = (RadioButton) findViewById(R.id.company_radiobtn);
	}
	
	public void updateTitle() {
		// Only the values 1 to 4 set a title. Any other sectionId leaves whatever text the layout
		// gives the title view.
		if (sectionId == 4) {
			titleView.setText(R.string.righteouts_brigade_section);
		} else if (sectionId == 3) {
			titleView.setText(R.string.full_time_section);
		} else if (sectionId == 2) {
			titleView.setText(R.string.enterprise_intership_section);
		} else if (sectionId == 1) {
			titleView.setText(R.string.part_time_section);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("sectionId", sectionId);
		outState.putSerializable("recruitInfo", recruitInfo);
	}

	public void initListener() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		starView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void initData() {
		// Page 0 is shown first, so checkedId starts on the job button. The radio listener
		// compares against it to skip moving the pager to the page it already shows.
		checkedId = R.id.job_radiobtn;
		pagerAdapter = new WorkDetailPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 means the job page and any other position means the company page,
				// matching the order in getItem. setChecked fires the radio listener, which only
				// asks the pager for the page already current.
				if (position == 0) {
					jobRadioButton.setChecked(true);
					checkedId = R.id.job_radiobtn;
				} else {
					companyRadioButton.setChecked(true);
					checkedId = R.id.company_radiobtn;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Until the check request answers, the star counts as not collected, so a tap in that
		// window sends an add.
		starView.setTag(false);
		checkCollectionState();
	}
	
	public void checkCollectionState() {
		if (collectionCheckTask == null) {
			collectionCheckTask = new CollectionCheckTask(this);
		}
		
		// The type 1 must match the value passed to add and delete. Note that check takes type
		// then id, while add and delete take id then type.
		collectionCheckTask.fetch(1, recruitInfo.id, this, new EmptyRequestListener() {

			@Override
			public void onFinish(VolleyError error) {
				// Errors go to the base listener. A successful reply with a null response leaves
				// the star and its tag unchanged.
				if (error != null) {
					super.onFinish(error);
				} else {
					CollectionCheckResponse resp = collectionCheckTask.getResponse();
					if (resp != null) {
						starView.setTag(resp.result);
						if (resp.result) {
							starView.setBackgroundResource(R.drawable.star);
						} else {
							starView.setBackgroundResource(R.drawable.un_star);
						}
					}
				}
			}
			
		});
	}
	
	public void addCollection() {
		if (collectionAddTask == null) {
			collectionAddTask = new CollectionAddTask(this);
		}
		
		// The analytics event is sent before the request, so it is counted even when the add
		// fails.
		MobclickAgent.onEvent(this, "recruit_info_collection");
		collectionAddTask.addCollection(recruitInfo.id, 1, this, new ActivityRequestListener(this) {

			@Override
			public void onFinish(VolleyError error) {
				// The icon and tag change only on success. After a failure the tag is unchanged,
				// so the next tap tries the same action again.
				if (error == null) {
					starView.setBackgroundResource(R.drawable.star);
					starView.setTag(true);
					
					CustomToastUtils.showToast(WorkDetailActivity.this, 
							getString(R.string.collection_success));
				} else {
					super.onFinish(error);
				}
			}
			
		});
	}
	
	public void removeCollection() {
		if (collectionDeleteTask == null) {
			collectionDeleteTask = new CollectionDeleteRequester(this);
		}
		
		collectionDeleteTask.deleteCollection(recruitInfo.id, 1, this, new ActivityRequestListener(this) {

			@Override
			public void onFinish(VolleyError error) {
				// This mirrors addCollection with the opposite icon and tag. Unlike the add, no
				// analytics event is recorded here.
				if (error == null) {
					starView.setBackgroundResource(R.drawable.un_star);
					starView.setTag(false);
					
					CustomToastUtils.showToast(WorkDetailActivity.this, 
							getString(R.string.collection_del_success));
				} else {
					super.onFinish(error);
				}
			}
			
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WorkDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WorkDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			ActivityLauncher.finish(this, R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
			break;

		case R.id.iv_star:
			Boolean collected = (Boolean) starView.getTag();
			// A null tag skips the tap. The tag is set to false in initData before any tap can
			// arrive.
			if (collected != null) {
				if (collected) {
					removeCollection();
				} else {
					addCollection();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs in onDestroy after the base call. It asks the shared queue manager to cancel
		// the requests for this activity, the same object passed to each request.
		RequestQueueManager.getInstance().cancelAll(this);
	}

	OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int newCheckedId) {
			// When a swipe has already updated checkedId, the ids match and the pager is not moved
			// again.
			if (newCheckedId != checkedId) {
				checkedId = newCheckedId;
				if (checkedId == R.id.job_radiobtn) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(1);
				}
			}
		}
	};

	class WorkDetailPagerAdapter extends FragmentPagerAdapter {

		public WorkDetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if (position == 0) {
				fragment = new JobDetailFragment();

				// Both pages get all of the launching intent's extras, recruitInfo included,
				// rather than the values restored from saved state.
				fragment.setArguments(getIntent().getExtras());
			} else {

				fragment = new CompanyInfoFragment();

				fragment.setArguments(getIntent().getExtras());
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// There are exactly two pages, and the index mapping must agree with onPageSelected
			// and the radio listener.
			return 2;
		}

	}

	@Override
	public void onBackPressed() {
		// Opened from a list: report back when the item is no longer collected
		if (getIntent().getIntExtra("position", -1) != -1) {
			Boolean checked = (Boolean) starView.getTag();
			if (!checked) {
				Intent intent = new Intent();
				intent.putExtras(getIntent().getExtras());
				setResult(Activity.RESULT_OK, intent);
			}
		}
		super.onBackPressed();
	}
}
