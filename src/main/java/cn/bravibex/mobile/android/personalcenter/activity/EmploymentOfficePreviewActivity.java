/*
 * Shows an employment office's profile (an Enterprise) read-only and lets the user open an editor
 * for it. onCreate takes the enterprise from the launching intent's "enterprise" extra, falling
 * back to the one stored in UserPrefs. initViews then binds the views, fills them through
 * showEnterprise and wires the buttons. The edit button starts the editor with REQUEST_CODE_EDIT,
 * and onActivityResult reads the edited enterprise back from the result's "enterprise" extra and
 * redraws the same views. When the "fromOthers" extra is true the edit button is hidden.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.app.Activity;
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

import unnamed.ActivityLauncher;
import unnamed.ApiUrls;
import unnamed.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;
import unnamed.ToastUtils;

public class EmploymentOfficePreviewActivity extends NoImageTitleActivity
        implements View.OnClickListener {
    /**
     * Request code for the editor launch; onActivityResult ignores results carrying any other
     * code.
     */
    public static final int REQUEST_CODE_EDIT = 1; //编辑就业处

    private TextView nameView;
    private RoundImageView headIcon;
    private TextView schoolNameView;
    private TextView addressView;
    private TextView contactNameView;
    private TextView contactNumberView;
    private TextView emailView;
    private TextView websiteView;
    private TextView schoolMottoView;
    private TextView introductView;
    /**
     * The enterprise on screen; it is replaced after a successful edit, so a second edit starts
     * from the edited values.
     */
    private Enterprise enterprise;
    /**
     * Read once from the "fromOthers" extra, which defaults to false when absent; true hides the
     * edit button in initViews.
     */
    private boolean fromOthers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_office_preview);

        fromOthers = getIntent().getBooleanExtra("fromOthers", false);

        // The intent extra takes priority; the stored enterprise is used only when the extra is
        // missing or null.
        enterprise = (Enterprise) getIntent().getSerializableExtra("enterprise");

        if (enterprise == null) {
            enterprise = UserPrefs.getInstance(this).getEnterprise();
        }

        initViews();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_employ_office_name);
        headIcon = (RoundImageView) findViewById(R.id.img_head_icon);
        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        addressView = (TextView) findViewById(R.id.tv_address);
        contactNameView = (TextView) findViewById(R.id.tv_contact_name);
        contactNumberView = (TextView) findViewById(R.id.tv_contact_number);
        emailView = (TextView) findViewById(R.id.tv_email);
        websiteView = (TextView) findViewById(R.id.tv_website);
        schoolMottoView = (TextView) findViewById(R.id.tv_school_motto);
        introductView = (TextView) findViewById(R.id.tv_introduct);

        // Every view must be bound before showEnterprise runs, since it writes into each of them.
        showEnterprise(enterprise);
        setClickListeners();

        // With the button gone its click case cannot be reached, even though setClickListeners
        // still attaches the listener.
        if (fromOthers) {
            findViewById(R.id.edit_btn).setVisibility(View.GONE);
        }
    }

    /**
     * A null enterprise leaves every view as inflated. Logo, website and school name are set only
     * when non-empty, so otherwise the layout's text stays; an empty motto is hidden. Address,
     * contact, phone and email are always formatted, and a null one comes out as the text "null"
     * through String.format.
     */
    public void showEnterprise(Enterprise enterprise) {
        if (enterprise != null) {
            nameView.setText(getString(R.string.employment_office_name, enterprise.name));

            String headImgUrl = enterprise.logoImage;
            if (!TextUtils.isEmpty(headImgUrl)) {
                ImageLoaderHelper.display(headIcon, ApiUrls.toAbsoluteImageUrl(headImgUrl));
            }

            if (!TextUtils.isEmpty(enterprise.schoolMotto)) {
                schoolMottoView.setVisibility(View.VISIBLE);
                schoolMottoView.setText(enterprise.schoolMotto);
            } else {
                schoolMottoView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(enterprise.websiteAddress)) {
                websiteView.setText(
                        getString(R.string.website_address, enterprise.websiteAddress));
            }

            if (!TextUtils.isEmpty(enterprise.name)) {
                schoolNameView.setText(getString(R.string.school_name_format, enterprise.name));
            }
            addressView.setText(getString(R.string.school_address_format, enterprise.detailedAddress));
            contactNameView.setText(getString(R.string.contact_name_format, enterprise.contacts));

            contactNumberView.setText(getString(R.string.contact_number_format, enterprise.phone));
            emailView.setText(getString(R.string.contact_email_format, enterprise.email));
            introductView.setText(enterprise.enterpriseDesc);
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
                // Closes with a left-to-right slide, the reverse of the right-to-left slide used
                // when the editor opens.
                ActivityLauncher.finish(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.edit_btn:
                Bundle bundle = new Bundle();
                // The editor receives the enterprise under the same "enterprise" key that onCreate
                // and onActivityResult read.
                bundle.putSerializable("enterprise", enterprise);
                ActivityLauncher.start(this, EmploymentOfficeIntroduceEditActivity.class, bundle,
                        REQUEST_CODE_EDIT, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.share_btn:
                // Share shows only a short toast here; no data is sent anywhere.
                ToastUtils.showShortToast(this, "分享。。。");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MobclickAgent analytics page start and resume is paired with the page end and pause
        // in onPause, using the same page name.
        MobclickAgent.onPageStart("EmploymentOfficePreviewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmploymentOfficePreviewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled edit, leaves the current enterprise
        // and views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                // If the returned extra is null, showEnterprise returns without touching the
                // views, so the previous values stay on screen.
                enterprise = (Enterprise) data.getSerializableExtra("enterprise");
                showEnterprise(enterprise);
            }
        }
    }
}
