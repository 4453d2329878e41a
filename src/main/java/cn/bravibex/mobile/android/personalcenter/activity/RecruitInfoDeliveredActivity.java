/*
 * Shows a paged list of delivery records (UserResumeItem), loaded on open, refreshed by pull and
 * extended when the last row scrolls into view. refresh and loadMore set currentPage and call
 * loadData, and its callback replaces or appends items, stops the list indicators and keeps
 * hasNextPage for the scroll listener. ResumeAdapter shows each record's section name and title,
 * plus its send date.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.UserResumeItem;
import cn.bravibex.mobile.android.common.entity.dto.UserResumeLogResponseData;

import java.util.List;

import unnamed.ActivityRequestListener;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import com.android.volley.VolleyError;
import unnamed.ResumeLogManager;

/**
 * 投递记录
 */
public class RecruitInfoDeliveredActivity extends ImageTitleActivity {
    private XListView listView;
    private ResumeAdapter adapter;
    private ResumeLogManager service;
    /**
     * 1-based page to request next; refresh resets it, loadMore increments it and a failed later
     * page steps it back.
     */
    private int currentPage = 1;
    private boolean hasNextPage = false;
    public static  final int PAGE_SIZE = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_recruit_info_posted);
        findViews();

    }

    public void findViews() {
        setTitle(R.string.recruit_info_posted);
        listView = (XListView) findViewById(R.id.xlistview);
        adapter = new ResumeAdapter(this, null);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(listener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts the next page once the last row is visible, e.g. 30 rows, 10 visible and
                // the first visible at index 20.
                if (hasNextPage && (totalItemCount - visibleItemCount) == firstVisibleItem) {
                    listView.startLoadMore();
                }
            }
        });
        listView.startRefresh();
        refresh();
    }

    public void refresh() {
        currentPage = 1;
        loadData();
    }

    public void loadMore() {
        currentPage++;
        loadData();
    }

    public void loadData() {
        if (service == null) {
            service = new ResumeLogManager(this);
        }

        // The same service instance is reused across pages because the callback reads its result
        // through getResponse.
        service.requestLogs(currentPage,PAGE_SIZE,this, new ActivityRequestListener(this) {
            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    UserResumeLogResponseData responseData = service.getResponse().result;
                    hasNextPage = responseData.hasNextPage;
                    // Uses the locally requested page, so page 1 replaces the list and stops the
                    // refresh indicator, while later pages append.
                    if (currentPage == 1) {
                        listView.stopRefresh();
                        adapter.setItems(responseData.recordList);
                    } else {
                        adapter.addItems(responseData.recordList);
                    }
                    // The load-more state is ended after every page, so the next one can start.
                    listView.stopLoadMore();
                } else {
                    // Both indicators stop, and a failed later page is asked for again next time.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    super.onFinish(error);
                }
            }
        });
    }

    XListView.XListViewListener listener = new XListView.XListViewListener() {

        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    private class ResumeAdapter extends DataListAdapter<UserResumeItem> {

        /**
         * Section names are loaded once from R.array.section_list and indexed by section id.
         */
        private String[] sectionNames;

        public ResumeAdapter(Context context, List<UserResumeItem> dataset) {
            super(context, dataset);
            sectionNames = context.getResources().getStringArray(R.array.section_list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_recruit_info_posted, parent, false);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.divider = convertView.findViewById(R.id.top_divider);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == 0) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            UserResumeItem userResumeItem = getItem(position);
            // A record with no recruitInfo or section keeps the title text left from the row's
            // previous use.
            if (userResumeItem != null) {
                if (userResumeItem.recruitInfo != null && userResumeItem.recruitInfo.section != null) {
                    // Section ids count from 1 and the array from 0, so section id 1 uses
                    // sectionNames[0].
                    viewHolder.titleText.setText(getResources().getString(R.string.recruit_info_posted_format, sectionNames[userResumeItem.recruitInfo.section.id - 1], userResumeItem.recruitInfo.title));
                }
                viewHolder.dateText.setText(DateFormatUtils.formatDate(userResumeItem.sendTime));
            }
            return convertView;
        }
    }

    private class ViewHolder {
        public TextView titleText;
        public View divider;
        public TextView dateText;
    }

}
