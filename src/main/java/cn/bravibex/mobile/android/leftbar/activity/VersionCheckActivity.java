/*
 * Shows the installed version name and lets the user check for updates, share the app, and choose
 * whether updates download only over Wi-Fi. The Wi-Fi choice is kept in UserPrefs under
 * "isWifiUpdate" and read again on each update check. onCreate must call initViews, then
 * initTitle, then initListeners. initTitle fills in the views that initViews found and sets
 * context, which every listener uses.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import unnamed.ActivityInitializer;
import unnamed.DeviceInfoUtils;
import com.umeng.analytics.MobclickAgent;
import unnamed.ShareLauncher;

/**
 * 版本检测页面
 */
public class VersionCheckActivity extends ImageTitleActivity implements ActivityInitializer {
	/**
	 * @field @Desc:版本检测
	 */
	private RelativeLayout updateLayout;

	/**
	 * @field @Desc:版本检测结果
	 */
	private TextView versionText;

	/**
	 * @field @Desc:推荐给朋友
	 */
	private RelativeLayout shareLayout;

	/**
	 * Set to this activity in initTitle and null until then, so listeners that read it must be
	 * attached afterwards.
	 */
	private Context context;

	private CheckBox wifiCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContentLayout(R.layout.activity_version_check);
		initViews();
		initTitle();
		initListeners();

	}

	/**
	 * @Desc：初始化标题、版本号和仅wifi更新选项
	 */
	public void initTitle() {
		setTitleText("版本检测");
		versionText.setText(DeviceInfoUtils.getVersionName(this));
		context = this;
		// The checkbox is filled in before initListeners attaches its listener, so loading the
		// saved value does not write it back; the default is false when nothing is stored.
		if (UserPrefs.getInstance(context).getBoolean("isWifiUpdate", false)) {
			wifiCheckBox.setChecked(true);
		} else {
			wifiCheckBox.setChecked(false);
		}

	}

	/**
	 * @Desc： 初始化控件
	 */
	public void initViews() {
		updateLayout = (RelativeLayout) findViewById(R.id.update_version_layout);
		versionText = (TextView) findViewById(R.id.version_check_tv);
		shareLayout = (RelativeLayout) findViewById(R.id.version_check_share_us);
		wifiCheckBox = (CheckBox) findViewById(R.id.wifi_update_checkbox);
	}

	/**
	 * @Desc：初始化按钮监听事件
	 */
	public void initListeners() {
		updateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Auto popup is off so that the listener below decides what each result shows,
				// including calling showUpdateDialog itself.
				UmengUpdateAgent.setUpdateAutoPopup(false);

				// The preference is read when the row is tapped rather than cached, so a toggle
				// made just before tapping applies to this check.
				if (UserPrefs.getInstance(VersionCheckActivity.this)
						.getBoolean("isWifiUpdate", false)) {
					UmengUpdateAgent.setUpdateOnlyWifi(true);
				} else {
					UmengUpdateAgent.setUpdateOnlyWifi(false);
				}

				// The listener is set on the static agent on every tap, replacing the one from the
				// previous tap; status values not listed in the switch show nothing.
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						// 0: 有更新, 1: 没有更新, 2: 非wifi, 3: 超时
						switch (updateStatus) {
						case 0:
							UmengUpdateAgent.showUpdateDialog(context, updateInfo);
							break;
						case 1:
							Toast.makeText(context, "没有更新", Toast.LENGTH_SHORT)
									.show();
							break;
						case 2:
							Toast.makeText(context, "没有wifi连接， 只在wifi下更新",
									Toast.LENGTH_SHORT).show();
							break;
						case 3:
							Toast.makeText(context, "超时", Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}

				});

				// This only starts the check; the result arrives later through the listener set
				// above.
				UmengUpdateAgent.update(context);

			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareLauncher.showDefaultShare(context);
			}
		});

		wifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Each toggle writes the preference at once; it takes effect on the next
					// update check.
					UserPrefs.getInstance(context).putBoolean("isWifiUpdate",
							true);
				} else {
					UserPrefs.getInstance(context).putBoolean("isWifiUpdate",
							false);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VersionCheckActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VersionCheckActivity");
		MobclickAgent.onPause(this);
	}
}
