/*
 * Shows the company behind a job posting, taken from the RecruitInfo in the fragment arguments,
 * and lets the user start a chat with that company's account. onCreate reads the posting.
 * onCreateView inflates the layout and hands it to bindViews, which fills the fields and decides
 * which rows and whether the chat button are shown. A chat tap runs startChat, stores the contact
 * locally and opens ChatActivity. onDestroy cancels requests tagged with this fragment.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.android.volley.VolleyError;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatActivity;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CompanyInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Read once in onCreate under the "recruitInfo" key; it stays null without arguments, and then
	 * bindViews leaves every view at its layout default.
	 */
	private RecruitInfo recruitInfo;
	// 环信相关
	private ContactRelationService chatStarter;// 建立对话链接
	// 正在加载
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			recruitInfo = (RecruitInfo) bundle.getSerializable("recruitInfo");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_job_company, container, false);
		bindViews(rootView);
		return rootView;
	}

	public void bindViews(View rootView) {
		TextView tvCompanyName = (TextView) rootView.findViewById(R.id.tv_company_name);
		TextView tvCompanyIndustry = (TextView) rootView.findViewById(R.id.tv_company_industry);
		TextView tvCompanyNature = (TextView) rootView.findViewById(R.id.tv_company_style);
		TextView tvQuantityScale = (TextView) rootView.findViewById(R.id.tv_company_scale);
		TextView tvWebsite = (TextView) rootView.findViewById(R.id.tv_website);
		TextView tvDetailedAddress = (TextView) rootView.findViewById(R.id.tv_detail_address);
		TextView tvCompanyDesc = (TextView) rootView.findViewById(R.id.tv_company_detail);
		View companyNatureLayout = rootView.findViewById(R.id.company_nature_layout);
		View companyWebsiteLayout = rootView.findViewById(R.id.company_website_layout);

		// All filling depends on the enterprise; when it is missing the views keep their layout
		// text, but the three listeners below are still attached.
		if (recruitInfo != null && recruitInfo.enterprise != null) {

			tvCompanyName.setText(recruitInfo.enterprise.name);
			rootView.findViewById(R.id.image_v).setVisibility(View.VISIBLE);
			if (recruitInfo.enterprise.industry != null) {
				tvCompanyIndustry.setText(recruitInfo.enterprise.industry.name);
			}

			// A missing nature hides its whole row, whereas a missing industry or scale only
			// leaves that text view unchanged.
			if (recruitInfo.enterprise.companyNature != null) {
				tvCompanyNature.setText(recruitInfo.enterprise.companyNature.name);
			} else {
				companyNatureLayout.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(recruitInfo.enterprise.websiteAddress)) {
				companyWebsiteLayout.setVisibility(View.GONE);
			} else {
				tvWebsite.setText(recruitInfo.enterprise.websiteAddress);
			}

			if (recruitInfo.enterprise.quantityScale != null) {
				tvQuantityScale.setText(recruitInfo.enterprise.quantityScale.name);
			}

			tvDetailedAddress.setText(recruitInfo.enterprise.detailedAddress);
			tvCompanyDesc.setText(recruitInfo.enterprise.enterpriseDesc);
			// The chat button is hidden when no account is attached to the enterprise, or when
			// that account's id equals the logged-in user's id, so the posting's own account sees
			// no chat button.
			if (recruitInfo.enterprise.userVo != null) {
				long currentUserId = UserPrefs.getInstance(getActivity()).getUser().id;
				if (recruitInfo.enterprise.userVo.id == currentUserId) {
					rootView.findViewById(R.id.btn_chat).setVisibility(View.GONE);
				}
			} else {
				rootView.findViewById(R.id.btn_chat).setVisibility(View.GONE);
			}

		}
		rootView.findViewById(R.id.btn_add_friends).setOnClickListener(this);
		rootView.findViewById(R.id.btn_chat).setOnClickListener(this);
		rootView.findViewById(R.id.btn_all_job).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chat:

			Bundle bundle = new Bundle();
			// Needs recruitInfo, its enterprise and userVo; otherwise the tap does nothing.
			if (recruitInfo != null && recruitInfo.enterprise != null && recruitInfo.enterprise.userVo != null) {
				// The contact request runs asynchronously behind a loading dialog; the chat screen
				// is opened right after it, without waiting for the request to finish.
				startChat(recruitInfo.enterprise.userVo.easemobName, UserPrefs.getInstance(getActivity()).getUser().easemobName);
				try {
					Dao dao = DatabaseManager.getInstance().getDao(SimpleUser.class);
					// createOrUpdate inserts the user or updates the row with the same id; a
					// failed save is only printed, so the chat still opens.
					dao.createOrUpdate(recruitInfo.enterprise.userVo);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				String id = recruitInfo.enterprise.userVo.easemobName;
				 String nickName = recruitInfo.enterprise.userVo.nickName;
				 // ChatActivity receives the display nickname as "userName" and the chat account
				 // name as "userId".
				 bundle.putString("userName", nickName);
				 bundle.putString("userId", id);
				 ActivityLauncher.start(getActivity(), ChatActivity.class, bundle, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			}
			break;
		default:
			break;
		}
	}

	public void startChat(String easemobNameSource, String easemobNameObject) {
		// Created lazily on the first chat tap and reused for later taps.
		if (chatStarter == null) {
			chatStarter = new ContactRelationService(getActivity());
		}
		// The fragment itself is passed to addContact as the tag, the same object onDestroy hands
		// to cancelAll.
		chatStarter.addContact(easemobNameSource, easemobNameObject, this, new ActivityRequestListener(getActivity()) {
			@Override
			public void onStart() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(getActivity());
				}
				loadingDialog.show();
			}

			@Override
			public void onFinish(VolleyError error) {
				// The dialog is dismissed only while the fragment is still attached, and the base
				// listener's onFinish runs only for a non-null error.
				if (getActivity() != null) {
					loadingDialog.dismiss();
				}
				if (error != null) {
					super.onFinish(error);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels queued requests tagged with this fragment, the tag startChat passes to
		// addContact.
		RequestQueueManager.getInstance().cancelAll(this);
	}

}
