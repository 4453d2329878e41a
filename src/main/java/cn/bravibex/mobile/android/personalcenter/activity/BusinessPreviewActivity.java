/*
 * Displays an enterprise profile, taken from the "enterprise" intent extra or else from UserPrefs.
 * onCreate loads the data, then bindViews looks up the views, fills them and wires the back, edit
 * and share buttons. Edit opens BusinessIntroduceEditActivity with REQUEST_EDIT, and a RESULT_OK
 * reply with an "enterprise" extra replaces the stored entity and refills the views. The
 * "fromOthers" extra hides the edit button.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import unnamed.ImageLoaderHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.Enterprise;

import unnamed.ApiUrls;
import com.umeng.analytics.MobclickAgent;
import unnamed.ActivityLauncher;
import unnamed.ToastUtils;

public class BusinessPreviewActivity extends NoImageTitleActivity implements
		View.OnClickListener {

	private RoundImageView headIcon;

	private TextView businessName;

	private TextView companyName;

	private TextView industry;

	private TextView nature;

	private TextView scale;

	private TextView address;

	private TextView website;

	private TextView contactName;

	private TextView contactNumber;

	private TextView email;

	private TextView philosophy;

	private TextView introduction;

	private Enterprise enterprise;

	/**
	 * Read from the "fromOthers" extra, false by default; when it is true the edit button is
	 * hidden.
	 */
	private boolean fromOthers;
	
	/**
	 * The request code onActivityResult matches to refresh after editing.
	 */
	public static final int REQUEST_EDIT= 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_preview);
		fromOthers = getIntent().getBooleanExtra("fromOthers", false);
		enterprise = (Enterprise) getIntent().getSerializableExtra("enterprise");
		// Without an extra, the enterprise stored in UserPrefs is shown.
		if (enterprise == null) {
			enterprise = UserPrefs.getInstance(this).getEnterprise();
		}
		// Runs after enterprise is set, because bindViews fills the views from it right away.
		bindViews();
	}

	private void bindViews() {
		headIcon = (RoundImageView) findViewById(R.id.img_head_icon);
		businessName = (TextView) findViewById(R.id.tv_business_name);
		companyName = (TextView) findViewById(R.id.tv_company_name);
		industry = (TextView) findViewById(R.id.tv_industry);
		nature = (TextView) findViewById(R.id.tv_nature);
		scale = (TextView) findViewById(R.id.tv_count);
		address = (TextView) findViewById(R.id.tv_address);
		website = (TextView) findViewById(R.id.tv_website);
		contactName = (TextView) findViewById(R.id.tv_contact_name);
		contactNumber = (TextView) findViewById(R.id.tv_contact_number);
		email = (TextView) findViewById(R.id.tv_email);
		philosophy = (TextView) findViewById(R.id.tv_enterprise_phil);
		introduction = (TextView) findViewById(R.id.tv_introduct);

		showEnterprise(enterprise);
		setClickListeners();
		
		if (fromOthers) {
			// Hidden after its listener is set; a GONE view cannot be clicked.
			findViewById(R.id.edit_btn).setVisibility(View.GONE);
		}
	}

	public void showEnterprise(Enterprise enterprise) {
		// A null enterprise leaves every view as inflated, or as the last refresh left it.
		if (enterprise != null) {
			String headImgUrl = enterprise.logoImage;
			if (!TextUtils.isEmpty(headImgUrl)) {
				// The stored logo path is made absolute through ApiUrls; an empty path leaves the
				// current image in place.
				ImageLoaderHelper.display(headIcon, ApiUrls.toAbsoluteImageUrl(headImgUrl));
			}

			businessName.setText(enterprise.name);
			// The name appears twice: plain in one view and through a formatted string resource in
			// the other.
			companyName.setText(getString(R.string.business_preview_name,
					enterprise.name));
			// Industry, nature and scale are nested objects; when one is null its view keeps
			// whatever text it already had.
			if (enterprise.industry != null) {
				industry.setText(getString(R.string.business_preview_industry,
						enterprise.industry.name));
			}
			if (enterprise.companyNature != null) {
				nature.setText(getString(R.string.company_preview_nature,
						enterprise.companyNature.name));
			}
			if (enterprise.quantityScale != null) {
				scale.setText(getString(R.string.business_preview_count,
						enterprise.quantityScale.name));
			}
			address.setText(getString(R.string.company_preview_address,
					enterprise.detailedAddress));
			contactName.setText(getString(R.string.business_preview_contact,
					enterprise.contacts));
			contactNumber.setText(getString(
					R.string.business_preview_contact_umber, enterprise.phone));
			email.setText(getString(R.string.company_preview_email,
					enterprise.email));

			// The philosophy view shows only non-empty text, so a refresh with empty text hides it.
			if (!TextUtils.isEmpty(enterprise.enterprisePhil)) {
				philosophy.setVisibility(View.VISIBLE);
				philosophy.setText(enterprise.enterprisePhil);
			} else {
				philosophy.setVisibility(View.GONE);
			}

			introduction.setText(enterprise.enterpriseDesc);
			// 判断不为空吧
			if (!TextUtils.isEmpty(enterprise.websiteAddress)) {
				website.setText(enterprise.websiteAddress);
			} else {
				// Clearing the text here means a refresh with no website does not keep the earlier
				// address.
				website.setText(null);
			}
		}
	}

	public void setClickListeners() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.edit_btn).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// Closes with slide animations that mirror the ones used when opening the editor.
			ActivityLauncher.finish(
					this,
					R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
			break;
		case R.id.edit_btn:
			Bundle params = new Bundle();
			// Passes the current entity so the editor starts from the values shown.
			params.putSerializable("enterprise", enterprise);
			ActivityLauncher.start(this,
					BusinessIntroduceEditActivity.class, params, REQUEST_EDIT,
						R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			break;
		case R.id.share_btn:
			// The share button only shows a toast.
			ToastUtils.showShortToast(this, "分享。。。");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BusinessPreviewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BusinessPreviewActivity");
		MobclickAgent.onPause(this);
	}
	/*
	 * 刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor must return the updated entity in "enterprise"; if that extra is missing, the
		// field becomes null and showEnterprise changes nothing.
		if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT) {
			Enterprise enterprise = (Enterprise) data.getSerializableExtra("enterprise");
			this.enterprise = enterprise;
			showEnterprise(enterprise);
		}
	}
}
