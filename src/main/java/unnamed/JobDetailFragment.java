/*
 * Shows the full details of one job posting passed as a RecruitInfo argument and handles the
 * actions below it: report, phone or SMS contact, chat, opening JobApplyActivity and sending a
 * resume. onCreate reads the arguments and keeps the instance across configuration changes.
 * onCreateView inflates the layout and calls bindViews, which fills the fields and hides rows that
 * have no data or that the user's role or the entry point rule out. onClick routes each tap to a
 * screen launch, the contact dialog or startChat, which keeps its contact service and loading
 * dialog in fields for reuse.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.android.volley.VolleyError;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.home.activity.JobApplyActivity;
import cn.bravibex.mobile.android.home.activity.RecruitInfoComplainActivity;
import cn.bravibex.mobile.android.home.activity.ResumeDeliverEditActivity;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class JobDetailFragment extends Fragment implements View.OnClickListener {

    // 环信相关
    private ContactRelationService chatStarter;// 建立对话链接
    // 正在加载
    private LoadingDialog loadingDialog;

    /**
     * Set from the "fromPersonalCenter" argument and false when absent; when true, bindViews makes
     * the report button and the email divider invisible.
     */
    private boolean fromPersonalCenter;

    /**
     * Read from the "recruitInfo" argument; when it is null bindViews fills nothing from it.
     */
    private RecruitInfo recruitInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on configuration changes, so onCreate runs once and
        // the fields it sets carry over.
        this.setRetainInstance(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPersonalCenter = bundle.getBoolean("fromPersonalCenter", false);
            recruitInfo = (RecruitInfo) bundle.getSerializable("recruitInfo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_job_detail, container, false);
        bindViews(rootView);
        return rootView;
    }

    public void bindViews(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvPay = (TextView) rootView.findViewById(R.id.tv_pay);
        TextView tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
        TextView tvJobTitle = (TextView) rootView.findViewById(R.id.tv_job_title);
        TextView tvCompanyStyle = (TextView) rootView.findViewById(R.id.tv_company_style);
        TextView tvCompanyScale = (TextView) rootView.findViewById(R.id.tv_company_scale);
        TextView tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publish_date);
        TextView tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        TextView tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        TextView tvDetailAddress = (TextView) rootView.findViewById(R.id.tv_detail_address);
        TextView tvWorkTime = (TextView) rootView.findViewById(R.id.tv_work_time);
        TextView tvWorkContent = (TextView) rootView.findViewById(R.id.tv_work_content);
        TextView tvContacts = (TextView) rootView.findViewById(R.id.tv_contants);
        TextView tvContactsMobile = (TextView) rootView.findViewById(R.id.tv_contants_mobile);
        View contactsEmailView = rootView.findViewById(R.id.contacts_email_layout);
        TextView tvContactEmail = (TextView) rootView.findViewById(R.id.tv_contants_email);
        View workTimeView = rootView.findViewById(R.id.work_time_layout);
        View workContentView = rootView.findViewById(R.id.work_content_layout);
        View othersView = rootView.findViewById(R.id.others_layout);
        if (recruitInfo != null) {
            tvTitle.setText(recruitInfo.title);
            // Pay is salaryDay followed directly by the metering mode's name, e.g. "120" and mode
            // name "X" give "120X"; a missing mode, a missing salary or the value "0" shows the
            // salary_talk string instead.
            if (recruitInfo.meteringMode != null && recruitInfo.salaryDay != null && !recruitInfo.salaryDay.equals("0")) {
                tvPay.setText(recruitInfo.salaryDay + recruitInfo.meteringMode.name);
            } else {
                tvPay.setText(R.string.salary_talk);
            }
            if (recruitInfo.enterprise != null) {
                tvCompany.setText(recruitInfo.enterprise.name);
                tvJobTitle.setText(recruitInfo.position.name);
                if (recruitInfo.enterprise.industry != null) {
                    tvCompanyStyle.setText(recruitInfo.enterprise.industry.name);
                }
                if (recruitInfo.enterprise.quantityScale != null) {
                    tvCompanyScale.setText(recruitInfo.enterprise.quantityScale.name);
                }
                // City and district names are joined with no separator, e.g. "A" and "B" give
                // "AB", and a null part is skipped; the address is only set while an enterprise is
                // present.
                StringBuilder sb = new StringBuilder();
                if (recruitInfo.city != null) {
                    sb.append(recruitInfo.city.name);
                }
                if (recruitInfo.district != null) {
                    sb.append(recruitInfo.district.name);
                }
                tvAddress.setText(sb.toString());
            }
            tvPublishTime.setText(DateFormatUtils.formatDate(recruitInfo.createTime));
            // Concatenating with an empty string yields text, so setText shows the number itself
            // rather than looking it up as a resource id.
            tvCount.setText("" + recruitInfo.needNum);
            tvDetailAddress.setText(recruitInfo.detailedAddress);
            // The work time row is hidden when recruitEnableTime is empty; otherwise its text is
            // the working_time format string filled with workingWeek.
            if (TextUtils.isEmpty(recruitInfo.recruitEnableTime)) {
                workTimeView.setVisibility(View.GONE);
            } else {
                tvWorkTime.setText(getString(R.string.working_time, recruitInfo.workingWeek));
            }

            // The description is parsed as HTML, so tags in workDesc render as formatting; the row
            // is only made visible here and otherwise keeps its layout visibility.
            if (!TextUtils.isEmpty(recruitInfo.workDesc)) {
                workContentView.setVisibility(View.VISIBLE);
                tvWorkContent.setText(Html.fromHtml(recruitInfo.workDesc));
            }
            // For platform type id 5 only the tip line inside the work content row is hidden; the
            // row keeps the visibility chosen above.
            if (recruitInfo.infoPlatformType != null && recruitInfo.infoPlatformType.id == 5) {
                workContentView.findViewById(R.id.tv_work_content_tip).setVisibility(View.GONE);
            }

            tvContacts.setText(recruitInfo.contacts);
            tvContactsMobile.setText(recruitInfo.phone);
            // Visibility is set in both branches, so the email row always matches whether an email
            // exists.
            if (!TextUtils.isEmpty(recruitInfo.email)) {
                contactsEmailView.setVisibility(View.VISIBLE);
                tvContactEmail.setText(recruitInfo.email);
            } else {
                contactsEmailView.setVisibility(View.GONE);
            }

            // bindViews sets no text for the others row; it only hides it when supplementary is
            // empty.
            if (TextUtils.isEmpty(recruitInfo.supplementary)) {
                othersView.setVisibility(View.GONE);
            }
        }

        // Listeners are attached whether or not recruitInfo was present.
        rootView.findViewById(R.id.share_layout).setOnClickListener(this);
        rootView.findViewById(R.id.phone_layout).setOnClickListener(this);
        rootView.findViewById(R.id.talk_layout).setOnClickListener(this);
        rootView.findViewById(R.id.btn_report).setOnClickListener(this);
        rootView.findViewById(R.id.iv_more).setOnClickListener(this);
        rootView.findViewById(R.id.tv_delever_resume).setOnClickListener(this);

        // Accounts for which isEmploymentOffice or isBusinessCenter is true get no bottom action
        // bar.
        User user = UserPrefs.getInstance(getActivity()).getUser();
        if (user.isEmploymentOffice() || user.isBusinessCenter()) {
            rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
        if (fromPersonalCenter) {
            // INVISIBLE rather than GONE keeps the space these views take, so the surrounding
            // layout does not shift.
            rootView.findViewById(R.id.email_divider).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_report).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The dialog takes only the phone number from the posting and is shown through the activity's
     * fragment manager under the tag "dialog".
     */
    void showContactDialog(RecruitInfo recruitInfo) {
        PhoneChooseDialogFragment newFragment = PhoneChooseDialogFragment.newInstance(recruitInfo);
        newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // Opened with no extras, so the activity receives nothing about this posting.
                ActivityLauncher.start(getActivity(), JobApplyActivity.class, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.btn_report:
                Bundle complainBundle = new Bundle();
                // The complaint screen gets only the posting id, under "recruitInfoId".
                complainBundle.putLong("recruitInfoId", recruitInfo.id);
                ActivityLauncher.start(getActivity(), RecruitInfoComplainActivity.class, complainBundle, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            case R.id.phone_layout:
                // Without a phone number the tap does nothing.
                if (recruitInfo != null && !TextUtils.isEmpty(recruitInfo.phone)) {
                    showContactDialog(recruitInfo);
                }
                break;
            case R.id.talk_layout:
                Bundle bundle = new Bundle();
                // Same order as CompanyInfoFragment's chat tap: start the contact request, store
                // the account locally, then open ChatActivity at once with the nickname as
                // "userName" and the chat account name as "userId".
                if (recruitInfo.enterprise != null && recruitInfo.enterprise.userVo != null) {
                    startChat(recruitInfo.enterprise.userVo.easemobName, UserPrefs.getInstance(getActivity()).getUser().easemobName);
                    try {
                        Dao dao = DatabaseManager.getInstance().getDao(SimpleUser.class);
                        // A failed save is only printed, so the chat screen still opens.
                        dao.createOrUpdate(recruitInfo.enterprise.userVo);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    String id = recruitInfo.enterprise.userVo.easemobName;
                    String nickName = recruitInfo.enterprise.userVo.nickName;
                    bundle.putString("userName", nickName);
                    bundle.putString("userId", id);
                    ActivityLauncher.start(getActivity(), ChatActivity.class, bundle, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }
                break;
            case R.id.tv_delever_resume:
                // Sending needs a resume stored in the user prefs; without one the
                // user_resume_empty toast is shown and nothing opens.
                UserResume userResume = UserPrefs.getInstance(getActivity()).getUserResume();
                if (userResume == null) {
                    ToastUtils.showToastResId(getActivity(), R.string.user_resume_empty);
                } else {
                    Bundle deliverBundle = new Bundle();
                    // The editor receives the posting's email and id, plus its title under
                    // "jobName".
                    deliverBundle.putString("email", recruitInfo.email);
                    deliverBundle.putLong("recruitInfoId", recruitInfo.id);
                    deliverBundle.putString("jobName", recruitInfo.title);
                    ActivityLauncher.start(getActivity(), ResumeDeliverEditActivity.class, deliverBundle, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 环信聊天
     */
    public void startChat(String easemobNameSource, String easemobNameObject) {
        // Created on the first chat tap and reused afterwards; the retained instance keeps it
        // across configuration changes.
        if (chatStarter == null) {
            chatStarter = new ContactRelationService(getActivity());
        }

        // The fragment is passed to addContact as the request tag.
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
                // The dialog is dismissed only while the fragment is attached, and the base
                // onFinish runs only when the request failed.
                if (getActivity() != null) {
                    loadingDialog.dismiss();
                }
                if (error != null) {
                    super.onFinish(error);
                }
            }
        });
    }

}
