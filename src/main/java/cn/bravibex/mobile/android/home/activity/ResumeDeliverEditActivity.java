/*
 * Lets the user edit a job application's cover message and target email, submits it, and moves to
 * a confirmation screen. onCreate reads the email, recruit id and job name from the launching
 * intent. initViews pre-fills both fields from those extras and from the saved user resume.
 * deliverResume validates the input and sends it through a lazily created RecruitApplyTask. Its
 * listener shows a shared loading dialog on start, then either opens ResumeDeliveredActivity and
 * finishes, or hands the error to the base listener; onDestroy cancels outstanding requests.
 */
package cn.bravibex.mobile.android.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.UserResume;

import unnamed.ActivityRequestListener;
import unnamed.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;
import unnamed.RecruitApplyTask;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.ToastUtils;

public class ResumeDeliverEditActivity extends ImageTitleActivity implements View.OnClickListener {

    private String email;
    private EditText emailEditText;
    private EditText contentEditText;
    private long recruitInfoId;// 招聘id
    private RecruitApplyTask recruitApplyTask;// 申请招聘接口服务类
    private LoadingDialog loadingDialog;
    private String jobName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_deliver_resume);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        // -1 marks a missing recruit id; deliverResume treats any negative id as "no posting", and
        // that is the only case where the email becomes mandatory.
        recruitInfoId = intent.getLongExtra("recruitInfoId", -1);
        jobName = intent.getStringExtra("jobName");
        initViews();
    }

    public void initViews() {
        setTitleText("投递简历");
        emailEditText = (EditText) findViewById(R.id.email);
        contentEditText = (EditText) findViewById(R.id.et_contant);
        findViewById(R.id.btn_deliver).setOnClickListener(this);
        emailEditText.setText(email);
        UserResume userResume = UserPrefs.getInstance(this).getUserResume();
        // With no job name, the shorter template takes only the user name; otherwise the template
        // takes the user name and the job name in that order.
        if (TextUtils.isEmpty(jobName)) {
            contentEditText.setText(getString(R.string.resume_deliver_content1, userResume.userName));
        } else {
            contentEditText.setText(getString(R.string.resume_deliver_content, userResume.userName, jobName));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_deliver:
            deliverResume();
            break;
        }
    }

    public void deliverResume() {
        String emailAddress = emailEditText.getText().toString().trim();
        // The email is required only when there is no recruit id. Id 42 with an empty email still
        // submits, while id -1 with an empty email stops here with a toast.
        if (recruitInfoId < 0 && TextUtils.isEmpty(emailAddress)) {
            ToastUtils.showShortToast(this, "投递简历的邮箱地址不能为空");
            return;
        }
        if (recruitApplyTask == null) {
            recruitApplyTask = new RecruitApplyTask(this);
        }
        MobclickAgent.onEvent(this, "deliver_resume");
        String introduce = contentEditText.getText().toString().trim();
        // Passes this activity to apply as well, the same object onDestroy later hands to
        // cancelAll.
        recruitApplyTask.apply(introduce, recruitInfoId, emailAddress, this, new ActivityRequestListener(this) {
            @Override
            public void onStart() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ResumeDeliverEditActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish(VolleyError error) {
                loadingDialog.dismiss();
                if (error == null) {
                    // The two 0 arguments are the animation resources given to the launcher;
                    // finishing the edit screen keeps it out of the back stack behind the
                    // confirmation.
                    ActivityLauncher.start(ResumeDeliverEditActivity.this, ResumeDeliveredActivity.class, 0, 0);
                    ResumeDeliverEditActivity.this.finish();
                } else {
                    super.onFinish(error);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResumeDeliverEditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResumeDeliverEditActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and cancels requests registered under this activity.
        RequestQueueManager.getInstance().cancelAll(this);
    }
}
