/*
 * Shows a list in an XListView with pull-to-refresh and load-more turned on. onCreate wires the
 * back button, finds the list views, sets the refresh options, and then attaches an adapter over
 * twenty generated strings. The back button closes the screen with a slide animation.
 */
package cn.bravibex.mobile.android.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.BaseActivity;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DataListAdapter;

/**
 * 我的报名
 * 
 */
public class JobApplyActivity extends BaseActivity implements View.OnClickListener {
    private XListView listView;
    private JobApplyAdapter adapter;
    protected LinearLayout topLayout;
    private LinearLayout loadingLayout;
    private TextView clickTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_apply);
        findViewById(R.id.back_layout).setOnClickListener(this);
        initViews();
        initRefresh();
        // The list holds "item0" through "item19", so the list shows twenty rows.
        List<String> strList = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            strList.add("item" + i);
        }
        adapter = new JobApplyAdapter(this, strList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.xlistview);
        topLayout = (LinearLayout) findViewById(R.id.xlistview_linearlayout_top);
        loadingLayout = (LinearLayout) findViewById(R.id.xlistview_linearlayout_loading);
        clickTipView = (TextView) findViewById(R.id.xlistview_textview_click_tip);
    }

    private void initRefresh() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Dividers are not drawn before footer views added to the list.
        listView.setFooterDividersEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // ActivityLauncher.finish closes the screen using the left-in, right-out animation
                // pair.
                ActivityLauncher.finish(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
        }
    }

    class JobApplyAdapter extends DataListAdapter<String> {

        public JobApplyAdapter(Context ctx, List<String> dataset) {
            super(ctx, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_job_apply, parent, false);
            }

            return convertView;
        }

    }
}
