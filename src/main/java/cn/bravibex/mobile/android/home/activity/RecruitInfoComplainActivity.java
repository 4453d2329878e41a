/*
 * Lets the user complain about a recruitment entry. It reads recruitInfoId from the intent,
 * fetches the complaint types from the server and lists them between a header and a footer that
 * holds the text input and submit button. Tapping a type marks it as selected. Submitting checks
 * that a type is chosen and that the text is at least ten characters long, then sends the
 * complaint and closes the screen on success. The footer controls exist only after the type list
 * has loaded, so a submission cannot start before then.
 */
package cn.bravibex.mobile.android.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.ComplainType;
import cn.bravibex.mobile.android.common.entity.dto.ComplainTypeListResponse;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.DataListAdapter;
import unnamed.ComplainTypeListRequester;
import com.umeng.analytics.MobclickAgent;
import unnamed.RecruitInfoComplainService;
import com.android.volley.VolleyError;
import unnamed.ToastUtils;

/**
 * 用于工作的投诉界面
 * 
 *
 */
public class RecruitInfoComplainActivity extends ImageTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private LoadingDialog loadingDialog;
	private ComplainTypeAdapter adapter;
	/**
	 * -1 means no type is selected yet. submitComplaint refuses to send while it stays -1, and
	 * getView compares it with each type's id to show the mark.
	 */
	private int selectedTypeId = -1;
	private long recruitInfoId;
	private View headerView;
	private View footerView;
	private EditText inputEdit;
	private Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field itself is passed as the default, so a missing extra leaves recruitInfoId at 0.
		recruitInfoId = getIntent().getLongExtra("recruitInfoId", recruitInfoId);
		inflateContentLayout(R.layout.activity_recruit_info_complain);
		listView = (ListView) findViewById(R.id.listview);
		setTitle(R.string.conplain);      
		loadComplainTypes();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			submitComplaint();
			break;
		default:
			break;
		}
	}

	public void submitComplaint() {
		// The checks run in the order type, empty text, short text, and only the first one that
		// fails is shown.
		if (selectedTypeId == -1) {
			ToastUtils.showToastResId(this, R.string.complain_type_empty);
		} else {
			String content = inputEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToastResId(this, R.string.complain_content_empty);
			} else if (content.length() < 10) {
				ToastUtils.showToastResId(this, R.string.complain_content_short);
			} else {
				RecruitInfoComplainService recruitInfoComplainService = new RecruitInfoComplainService(this);
				recruitInfoComplainService.submitComplain(recruitInfoId, selectedTypeId, content, this, new ActivityRequestListener(this) {

							@Override
							public void onStart() {
								if (null == loadingDialog) {
									loadingDialog = new LoadingDialog(RecruitInfoComplainActivity.this);
								}

								loadingDialog.show();
							}

							@Override
							public void onFinish(VolleyError error) {
								loadingDialog.dismiss();
								if (error == null) {
									ToastUtils.showToastResId(RecruitInfoComplainActivity.this, R.string.complain_success);
									ActivityLauncher.finish(RecruitInfoComplainActivity.this,R.anim.slide_in_from_left, R.anim.slide_out_to_right);
								}else{
									// On error the screen stays open and the listener's default
									// error handling runs.
									super.onFinish(error);
								}
							}

						});
			}
		}
	}

	/**
	 * 举报类型列表Adapter
	 * 
	 *
	 */
	class ComplainTypeAdapter extends DataListAdapter<ComplainType> {

		public ComplainTypeAdapter(Context context, List<ComplainType> dataset) {
			super(context, dataset);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_report_item, parent, false);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.textview);
			ImageView selectView = (ImageView) convertView.findViewById(R.id.select);
			ComplainType complainType = getItem(position);
			// Only the row whose id equals selectedTypeId shows the mark. INVISIBLE keeps the
			// image's space, so the row text does not shift.
			if (selectedTypeId == complainType.id) {
				selectView.setVisibility(View.VISIBLE);
			} else {
				selectView.setVisibility(View.INVISIBLE);
			}
			tvName.setText(complainType.name);
			return convertView;
		}

	}

	public void loadComplainTypes() {
		ComplainTypeListRequester complainTypeListService = new ComplainTypeListRequester(this);
		complainTypeListService.fetchComplainTypes(this, new ActivityRequestListener(this) {
					@Override
					public void onFinish(VolleyError error) {
						if (error == null) {
							// The adapter is rebuilt from the response each time the load
							// succeeds.
							adapter = new ComplainTypeAdapter(RecruitInfoComplainActivity.this, complainTypeListService.getResponse().result);

							// Removes any header and footer left by an earlier load so a reload
							// does not stack duplicates; new ones must be added before setAdapter.
							listView.removeHeaderView(headerView);
							listView.removeFooterView(footerView);
							LayoutInflater inflater = LayoutInflater.from(RecruitInfoComplainActivity.this);
							headerView = inflater.inflate(R.layout.recruit_complain_head_view, listView, false);
							footerView = inflater.inflate(R.layout.recruit_complain_foot_view, listView, false);
							listView.addHeaderView(headerView);//必须要在setadapter方法之前调用
							listView.addFooterView(footerView);//必须要在setadapter方法之前调用
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(RecruitInfoComplainActivity.this);
							
							// inputEdit and commitButton come from the footer, so onClick and
							// submitComplaint can only run after this point.
							inputEdit = (EditText)footerView.findViewById(R.id.input);
							commitButton = (Button)footerView.findViewById(R.id.btn_commit);
							commitButton.setOnClickListener(RecruitInfoComplainActivity.this);
						}else{
							super.onFinish(error);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header, so the item is taken through parent.getItemAtPosition rather
		// than by indexing the type list directly.
		ComplainType complainType = (ComplainType)parent.getItemAtPosition(position);
		// 点击头部或底部视图时没有对应的投诉类型
		if (complainType == null) {
			return;
		}
		selectedTypeId = complainType.id;
		// notifyDataSetChanged redraws the visible rows so the mark moves from the old type to the
		// new one.
		adapter.notifyDataSetChanged();
	}
	
	  @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("RecruitInfoComplainActivity");
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("RecruitInfoComplainActivity");
	        MobclickAgent.onPause(this);
	    }

}
