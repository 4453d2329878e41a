/*
 * Dialog that offers to call or text the phone number of a job posting. newInstance puts the
 * number into the arguments and onCreate reads it back. onCreateDialog builds a borderless dialog
 * whose three text views send taps to onClick: back closes it, dial passes the number to the call
 * helper, and SMS composes a message naming the user.
 */
package unnamed;

import android.support.annotation.NonNull;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.entity.UserResume;

public class PhoneChooseDialogFragment extends DialogFragment implements View.OnClickListener {
    private String phoneNumber;

    public static final String PHONE_NUMBER_KEY = "key_phone_number";

    /**
     * The only place the arguments are set; onCreate reads them without a null check, so the
     * fragment is meant to be built here.
     */
    public static PhoneChooseDialogFragment newInstance(RecruitInfo recruitInfo) {
        PhoneChooseDialogFragment fragment = new PhoneChooseDialogFragment();
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER_KEY, recruitInfo.phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        phoneNumber = bundle.getString(PHONE_NUMBER_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the base class view; the visible content comes from onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);
        View v = View.inflate(getActivity(), R.layout.fragment_dial_choose, null);
        v.findViewById(R.id.back_tv).setOnClickListener(this);
        TextView dialTv = (TextView) v.findViewById(R.id.dial_tv);
        // Both the dial row and the SMS row append the number after a fixed label.
        dialTv.setText("拨打电话至 " + phoneNumber);
        dialTv.setOnClickListener(this);
        TextView smsTv = (TextView) v.findViewById(R.id.sms_tv);
        smsTv.setText("发送短信至 " + phoneNumber);
        smsTv.setOnClickListener(this);
        dialog.setContentView(v);
        dialog.setTitle(null);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                dismiss();
                break;
            case R.id.dial_tv:
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                ScreenHelper.callPhone(getActivity(), phoneNumber);
                dismiss();
                break;
            case R.id.sms_tv:
                String message = null;
                UserResume userResume = UserPrefs.getInstance(getActivity()).getUserResume();
                // The SMS names the sender by the resume's userName when a resume is stored,
                // otherwise by the account nickname; both paths fill send_message_content with
                // that name and the number.
                if (userResume != null) {
                    message = getString(R.string.send_message_content, userResume.userName, phoneNumber);
                } else {
                    message = getString(R.string.send_message_content, UserPrefs.getInstance(getActivity()).getUser().nickName, phoneNumber);
                }
                ScreenHelper.sendSms(getActivity(), phoneNumber, message);
                dismiss();
                break;
            default:
                break;
        }
    }
}
