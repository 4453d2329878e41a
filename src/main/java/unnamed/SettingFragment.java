/*
 * Settings page that shows the signed-in user's nickname, avatar and located city, and opens the
 * settings, version-check and about screens or a logout confirmation. Views are looked up in
 * onCreateView, filled from UserPrefs and LocationManager once the activity exists, and filled
 * again whenever a local user-info update broadcast arrives. Logout clears stored user data,
 * records an analytics event, and after a short delay opens the login screen and finishes the host
 * activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.library.widget.AppDialog;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.lbs.LocationManager;
import cn.bravibex.mobile.android.leftbar.activity.AboutUsActivity;
import cn.bravibex.mobile.android.leftbar.activity.SettingActivity;
import cn.bravibex.mobile.android.leftbar.activity.VersionCheckActivity;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class SettingFragment extends Fragment implements View.OnClickListener {

	private LinearLayout settingLayout;
	private LinearLayout versionCheckLayout;
	private LinearLayout aboutUsLayout;
	private LinearLayout logoutLayout;

	/**
	 * The user last read from UserPrefs by refreshUserInfo; bindUser accepts it being null.
	 */
	private User user;

	/**
	 * Inflated layout root; initViews looks up every child view through it, so it must be set
	 * first.
	 */
	private View rootView;

	private TextView usernameView;

	private RoundImageView avatarView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and removed in onDestroy, so "cn.bravibex.userinfo.UPDATE"
		// broadcasts refresh the page for its whole life, not only while it is visible.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				userInfoReceiver,
				new IntentFilter("cn.bravibex.userinfo.UPDATE"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.workbench_setting, container,
				false);
		// initViews must run before bindClickListeners, which uses the layouts it assigns.
		initViews();
		bindClickListeners();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// refreshUserInfo is called here rather than in onCreateView because it uses getView(),
		// which is only non-null after onCreateView has returned.
		refreshUserInfo();
	}

	public void bindUser(User user) {
		// A null user leaves the name and avatar as the layout defined them; a relative headImage
		// path is made absolute before loading, and an empty one skips loading.
		if (user != null) {
			usernameView.setText(user.nickName);
			if (!TextUtils.isEmpty(user.headImage))
				ImageLoaderHelper.display(avatarView,
						ApiUrls.toAbsoluteImageUrl(user.headImage));
		}
	}

	public void initViews() {
		settingLayout = (LinearLayout) rootView
				.findViewById(R.id.workbench_setting);
		versionCheckLayout = (LinearLayout) rootView
				.findViewById(R.id.workbench_version_check);
		aboutUsLayout = (LinearLayout) rootView
				.findViewById(R.id.workbench_about_us);
		logoutLayout = (LinearLayout) rootView
				.findViewById(R.id.workbench_logout);
		usernameView = (TextView) rootView.findViewById(R.id.setting_username);
		avatarView = (RoundImageView) rootView
				.findViewById(R.id.setting_user_imageview);
	}

	public void bindClickListeners() {
		versionCheckLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	public void refreshUserInfo(){
		user = UserPrefs.getInstance(getActivity()).getUser();
		bindUser(user);
		String locationCity = LocationManager.getInstance(getActivity())
				.getLocationCity();
		// A null or empty city hides the whole location row rather than showing a blank label.
		if (TextUtils.isEmpty(locationCity)) {
			getView().findViewById(R.id.location_layout).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.location_layout).setVisibility(
					View.VISIBLE);
			TextView tvCityName = (TextView) getView().findViewById(
					R.id.tv_location);
			tvCityName.setText(locationCity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause, so the analytics time covers only
		// the periods the page is resumed.
		MobclickAgent.onPageStart("SettingFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingFragment");
	}

	@Override
	public void onClick(View v) {
		// The clicked row's id picks the target; the three navigation rows share the same
		// slide-in-from-right, slide-out-to-left transition.
		switch (v.getId()) {
		case R.id.workbench_setting:
			ActivityLauncher.start(getActivity(),
					SettingActivity.class, cn.bravibex.library.R.anim.slide_in_from_right,
					cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.workbench_version_check:// 版本检查
			ActivityLauncher.start(getActivity(),
					VersionCheckActivity.class, cn.bravibex.library.R.anim.slide_in_from_right,
					cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.workbench_about_us:
			ActivityLauncher.start(getActivity(),
					AboutUsActivity.class, cn.bravibex.library.R.anim.slide_in_from_right,
					cn.bravibex.library.R.anim.slide_out_to_left);
			break;
		case R.id.workbench_logout:// 注销
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	public void showLogoutDialog() {
		AppDialog.Builder builder = new AppDialog.Builder(getActivity());
		builder.setTitle("注销");
		builder.setMessage("确定注销登录？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Only the confirm button calls logout; cancel just dismisses the dialog and the session
		// stays intact.
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						logout();
					}

				});
		builder.create().show();
	}

	public void logout() {
		// 退出时清除用户相关信息
		UserPrefs.getInstance(getActivity()).logout(getActivity());
		MobclickAgent.onEvent(getActivity(), "exit");
		// The login screen opens 500 ms later through a handler on the current thread, and the
		// host activity is then finished so back navigation does not return to the signed-out
		// settings page.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ActivityLauncher.start(getActivity(),
						LoginActivity.class, cn.bravibex.library.R.anim.slide_in_from_right,
						cn.bravibex.library.R.anim.slide_out_to_left);
				getActivity().finish();
			}
		}, 500);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				userInfoReceiver);
	}

	/**
	 * Created with the fragment instance, so it already exists when onCreate registers it and is
	 * the same object that onDestroy unregisters.
	 */
	BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The receiver outlives the view, which refreshUserInfo needs.
			if ("cn.bravibex.userinfo.UPDATE".equals(action) && getView() != null) {
				refreshUserInfo();
			}
		}
	};
}
