/*
 * Developer screen for switching the API environment between dev, test and release. onCreate
 * checks the radio button matching ServerConfig's current state. Each radio change writes the new
 * state into ServerConfig, applies it, persists it under "cur_env" in AppConfig and refreshes the
 * shown host. initialState is taken when the activity object is built, and onBackPressed compares
 * against it. A logged-in user who changed environment is logged out and the app is restarted
 * through SplashActivity, while anyone else just leaves with a slide animation.
 */
package cn.bravibex.mobile.android.home.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppConfig;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.login.activity.SplashActivity;

import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import unnamed.ServerConfig;

public class UrlConfigActivity extends ImageTitleActivity {
    private RadioButton devRadio;
    private RadioButton preProductRadio;
    private RadioButton releaseRadio;
    private RadioGroup radioGroup;

    private TextView apiHostUrlText;

    /**
     * Captured at construction, before any radio change, so onBackPressed can tell whether the
     * environment was switched during this visit.
     */
    private int initialState = ServerConfig.getState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_url_config);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        devRadio = (RadioButton) radioGroup.findViewById(R.id.dev_radio);
        preProductRadio = (RadioButton) radioGroup.findViewById(R.id.pre_product_radio);
        releaseRadio = (RadioButton) radioGroup.findViewById(R.id.release_radio);
        // A state outside the three constants leaves every button unchecked.
        if (ServerConfig.getState() == ServerConfig.STATE_DEV) {
            devRadio.setChecked(true);
        } else if (ServerConfig.getState() == ServerConfig.STATE_TEST) {
            preProductRadio.setChecked(true);
        } else if (ServerConfig.getState() == ServerConfig.STATE_RELEASE) {
            releaseRadio.setChecked(true);
        }

        apiHostUrlText = (TextView) findViewById(R.id.tv_apihost_url);
        setTitleText("接口配置");
        showApiHostUrl();
        setLogoClickListener(backClickListener);
        // The listener is attached only after the initial button is checked, so the setChecked
        // calls above do not write a state.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.dev_radio:
                    ServerConfig.setState(ServerConfig.STATE_DEV);
                    break;
                case R.id.pre_product_radio:
                    ServerConfig.setState(ServerConfig.STATE_TEST);
                    break;
                case R.id.release_radio:
                    ServerConfig.setState(ServerConfig.STATE_RELEASE);
                    break;
                }
                // Applies and persists the state after every change; "cur_env" stores the integer
                // state constant, not the host.
                ServerConfig.applyState(ServerConfig.getState());
                AppConfig.getInstance(UrlConfigActivity.this).putInt("cur_env", ServerConfig.getState());
                showApiHostUrl();
            }
        });
    }

    public void showApiHostUrl() {
        // Each of the three known states shows ServerConfig.getHost(); any other state leaves the
        // text as it was.
        int currentState = ServerConfig.getState();
        switch (currentState) {
        case ServerConfig.STATE_DEV:
            apiHostUrlText.setText(ServerConfig.getHost());
            break;
        case ServerConfig.STATE_TEST:
            apiHostUrlText.setText(ServerConfig.getHost());
            break;
        case ServerConfig.STATE_RELEASE:
            apiHostUrlText.setText(ServerConfig.getHost());
            break;
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // Only a logged-in user whose environment differs from initialState takes the restart
        // path; a logged-out user keeps the new environment with no restart.
        if (UserPrefs.getInstance(this).isLoggedIn() && initialState != ServerConfig.getState()) {
            UserPrefs.getInstance(this).logout(this);
            setResult(RESULT_OK);
            Intent restartIntent = new Intent(this, SplashActivity.class);
            int restartRequestCode = 123456;
            // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so
            // repeated exits schedule a single restart.
            PendingIntent restartPendingIntent = PendingIntent.getActivity(this, restartRequestCode, restartIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 200 ms from now on the wall clock, after the process is killed
            // below, so SplashActivity starts in a fresh process.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartPendingIntent);// 重新启动应用

            // Gives the analytics SDK its chance to save session data before the process is
            // killed.
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Without a restart, the screen just closes with a slide-in-from-left,
            // slide-out-to-right animation.
            ActivityLauncher.finish(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

}
