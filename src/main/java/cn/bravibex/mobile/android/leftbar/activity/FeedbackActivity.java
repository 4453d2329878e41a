/*
 * Collects free-text feedback and sends it to the server. Tapping send checks the text with
 * StringValidator. Valid text goes to a FeedbackTask, whose listener shows a shared loading dialog
 * while the request runs. It then either thanks the user and closes the screen, or hands the error
 * to the base listener. Invalid text only shows a prompt. onDestroy cancels pending requests.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.CleanableEditText;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;

import unnamed.ActivityInitializer;
import unnamed.ActivityRequestListener;
import unnamed.FeedbackTask;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;
import unnamed.StringValidator;
import unnamed.ToastUtils;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends ImageTitleActivity  implements ActivityInitializer{

    /**
     * @field @Desc:意见反馈输入框
     */
    private CleanableEditText opinionEdit;
    /**
     * @field @Desc:发送按钮
     */
    private Button sendButton;
    /**
     * @field @Desc:等待加载
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_opinion);
        initViews();
        initTitle();
        initListeners();
    }

    /**
     * @Desc：初始化标题
     */
    public void initTitle() {
        setTitleText("意见反馈");
    }

    /**
     * @Desc： 初始化控件
     */
    public void initViews() {
        opinionEdit = (CleanableEditText) findViewById(R.id.opinion_ed);
        sendButton = (Button) findViewById(R.id.message_send_btn);
    }

    /**
     * @Desc：初始化按钮监听事件
     */
    public void initListeners() {
        // Each tap builds a fresh FeedbackTask and listener; the only state they share with
        // earlier taps is the loadingDialog field.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is validated and then read again for sending within the same click, so
                // the sent text is the text that passed StringValidator.isValid.
                if (opinionEdit != null
                        && StringValidator.isValid(opinionEdit.getText()
                                .toString())) {
                    // 发送反馈
                    FeedbackTask feedbackTask = new FeedbackTask(
                            FeedbackActivity.this);
                    // The request is tagged with the activity, which onDestroy's cancelAll matches.
                    feedbackTask.sendFeedback(opinionEdit.getText().toString(),
                            FeedbackActivity.this, new ActivityRequestListener(
                                    FeedbackActivity.this) {
                                @Override
                                public void onStart() {
                                    // The dialog is created on the first request and reused
                                    // afterwards; onFinish dismisses it without a null check, so
                                    // it relies on onStart having run first.
                                    if (loadingDialog == null) {
                                        loadingDialog = new LoadingDialog(
                                                FeedbackActivity.this);
                                    }
                                    loadingDialog.show();
                                }

                                @Override
                                public void onFinish(VolleyError error) {
                                    loadingDialog.dismiss();
                                    // A null error means success: the thanks toast shows and
                                    // finish closes the screen. Any non-null error goes to
                                    // ActivityRequestListener's own onFinish, and the screen stays
                                    // open with the typed text intact.
                                    if (error == null) {
                                        ToastUtils.showShortToast(
                                                FeedbackActivity.this,
                                                "感谢您对我们的支持，我们会记录下您的宝贵意见。");
                                        finish();
                                    } else {
                                        super.onFinish(error);
                                    }
                                }
                            });
                } else {
                    // Reached when the field is missing or the text fails StringValidator.isValid;
                    // nothing is sent and no dialog is shown.
                    ToastUtils.showShortToast(FeedbackActivity.this,
                            "请输入您的反馈意见后再点击发送。");
                }

            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged with this activity are cancelled.
        RequestQueueManager.getInstance().cancelAll(this);
    }
}
