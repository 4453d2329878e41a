/*
 * Shows the current user's recruit posts in an XListView, fetching each page through
 * MyRecruitInfoListTask and appending later pages when the list is scrolled to its end while the
 * server reports more. The header refresh control switches the inner adapter into select mode,
 * where rows gain a check column and the chosen posts' ids go out in one RecruitInfoRefreshTask
 * call. A successful call leaves select mode and reloads page 1. Each row also has a delete
 * control that calls RecruitInfoDeleteTask for that post and drops it from the adapter on success.
 * pageIndex, hasNextPage and the adapter's selection are shared by these paths, and employment
 * office users never see the refresh control.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import cn.bravibex.library.widget.ScrollTitleWithNum;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.RecruitInfo;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.MyRecruitInfoListResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import unnamed.ApiUrls;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.ImageLoaderHelper;
import unnamed.MyRecruitInfoListTask;
import com.umeng.analytics.MobclickAgent;
import unnamed.RecruitInfoRefreshTask;
import unnamed.RecruitInfoDeleteTask;
import com.android.volley.VolleyError;
import unnamed.ToastUtils;

/**
 * Screen listing the current user's recruit posts, paged 20 at a time, with a select mode where
 * rows can be checked and their ids submitted together.
 */
public class RecruitInfoHistoryActivity extends NoImageTitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh list whose footer indicator also marks the loading of later pages.
     */
    private XListView listView;
    private RecruitInfoAdapter adapter;

    /**
     * Select-all bar, visible only in select mode; tapping it toggles check-all.
     */
    private RelativeLayout searchLayout;
    /**
     * Bound to R.id.delete_btn, it calls refreshSelected and is visible only in select mode.
     */
    private Button refreshSelectedButton;
    /**
     * Header control that toggles select mode; hidden for employment office users and when page 1
     * comes back empty.
     */
    private TextView refreshView;

    /**
     * Placeholder the list shows when it has no rows; its publish button opens the posting screen.
     */
    private View emptyView;

    /**
     * Created on the first refresh request and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    public static final int pageSize = 20;
    /**
     * 1-based page last requested; refresh resets it to 1 and loadMore increments it before the
     * request.
     */
    private int pageIndex = 1;
    /**
     * Set from each successful response; while false, scrolling to the end starts no further load.
     */
    private boolean hasNextPage = false;

    /**
     * Created lazily in loadList and reused, so its getResponse holds the latest page when
     * onFinish runs.
     */
    private MyRecruitInfoListTask listService;
    /**
     * Created lazily on the first refreshSelected call.
     */
    private RecruitInfoRefreshTask refreshService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_info_history);

        initViews();
    }

    public void initViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        refreshSelectedButton = (Button) findViewById(R.id.delete_btn);
        refreshSelectedButton.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.xlistview);
        adapter = new RecruitInfoAdapter(this, null);
        listView.setAdapter(adapter);

        // Footer pull loading is off; later pages start only from the scroll listener below.
        listView.setPullLoadEnable(false);

        emptyView = findViewById(R.id.empty_view);
        emptyView.findViewById(R.id.publish_btn).setOnClickListener(this);

        refreshView = (TextView) findViewById(R.id.refresh);
        refreshView.setOnClickListener(this);

        findViewById(R.id.back_layout).setOnClickListener(this);

        listView.setXListViewListener(listViewListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasNextPage) {
                    // The last row is on screen when the rows above the window equal the total
                    // minus the visible rows, e.g. total 20, visible 8, first 12.
                    if (totalItemCount - visibleItemCount == firstVisibleItem) {
                        listView.startLoadMore();
                    }
                }
            }
        });
        listView.setOnItemClickListener(this);

        //判断用户是否是就业办，如果是，不显示刷新按钮
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        User user = userPrefs.getUser();
        if(user.isEmploymentOffice()) {
            refreshView.setVisibility(View.GONE);
        }

        // Shows the refresh indicator for the first load; stopRefresh in loadList hides it once
        // page 1 finishes.
        listView.startRefresh();
        refresh();
    }

    XListView.XListViewListener listViewListener = new XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    /**
     * Page 1's response replaces all rows in the adapter.
     */
    public void refresh() {
        pageIndex = 1;
        loadList();
    }

    /**
     * On failure loadList steps the index back, e.g. page 3 fails and it returns to 2, so the next
     * call asks for 3 again.
     */
    public void loadMore() {
        pageIndex++;
        loadList();
    }

    public void loadList(){
        if (listService == null) {
            listService = new MyRecruitInfoListTask(this);
        }

        // onFinish reads the shared pageIndex to decide between replacing the rows for page 1 and
        // appending for any later page.
        listService.fetchMyRecruitInfoList(pageIndex, pageSize, this, new ActivityRequestListener(this) {
            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    MyRecruitInfoListResponseData recruitInfoListResponseData = listService.getResponse().result;
                    hasNextPage = recruitInfoListResponseData.hasNextPage;
                    if(pageIndex == 1) {
                        listView.stopRefresh();
                        // Replaces the whole list, dropping rows from earlier pages.
                        adapter.setItems(recruitInfoListResponseData.recordList);

                        // The header refresh button, which toggles select mode, is hidden when
                        // page 1 came back empty.
                        if(adapter.getCount() <= 0){
                            refreshView.setVisibility(View.GONE);
                        }else if (adapter.showRefresh) {
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        adapter.addItems(recruitInfoListResponseData.recordList);
                    }

                    // The load-more footer is stopped after every page, so the next one can start.
                    listView.stopLoadMore();
                } else {
                    // Both indicators stop, and a failed later page is asked for again next time.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    // Passes the error on to the base listener's own handling.
                    super.onFinish(error);
                }
                // Runs after success and failure alike, so the empty view also covers a failed
                // first load.
                if(pageIndex == 1) {
                    //设置空白页面
                    listView.setEmptyView(emptyView);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item opens nothing; otherwise the post goes to RecruitInfoDetailActivity under
        // the key recruitInfo.
        RecruitInfo recruitInfo = (RecruitInfo) parent.getItemAtPosition(position);
        if(recruitInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recruitInfo", recruitInfo);
            ActivityLauncher.start(this, RecruitInfoDetailActivity.class, bundle, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end are reported under the same page name in onResume and onPause, so each
        // visible stretch is tracked as one page.
        MobclickAgent.onPageStart("RecruitInfoHistoryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecruitInfoHistoryActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout :
                onBackPressed();
                break;
            case R.id.search_layout:
            // The select-all bar and all_check_layout share one toggle.
            case R.id.all_check_layout:
                if(adapter.isCheckAll()) {
                    // Turning check-all off clears the selection and redraws explicitly, since
                    // clearSelection does not notify the list.
                    adapter.setCheckAll(false);
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }else {
                    // selectAll copies the current items and redraws by itself when there are any.
                    adapter.selectAll();
                    adapter.setCheckAll(true);
                }
                break;
            case R.id.delete_btn :
                refreshSelected();
                break;
            // Toggles select mode, which shows or hides the check column on every row.
            case R.id.refresh :
                if(adapter.isSelectMode()){
                    hideSelectMode();
                }else{
                    showSelectMode();
                }
                // The selection is dropped on every mode switch. setSelectMode has already
                // triggered the redraw.
                adapter.clearSelection();
                break;
            case R.id.publish_btn :
                // Posting needs an enterprise on the stored profile; without one a toast explains
                // why, worded by whether the user is an employment office.
                if (UserPrefs.getInstance(this).getEnterprise() == null) {
                    ToastUtils.showToastResId(this, UserPrefs.getInstance(this).getUser().isEmploymentOffice()
                            ? R.string.employment_office_enterprise_empty : R.string.business_enterprise_empty);
                    break;
                }
                ActivityLauncher.start(this, PostRecruitInfoActivity.class, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }

    /**
     * Rows lose their check column and the select-all bar and submit button are hidden; the
     * selection itself is left for the caller to clear.
     */
    public void hideSelectMode() {
        adapter.setSelectMode(false);
        searchLayout.setVisibility(View.GONE);
        refreshSelectedButton.setVisibility(View.GONE);
    }

    /**
     * Rows are redrawn with a check column, and the select-all bar and submit button appear.
     */
    public void showSelectMode(){
        adapter.setSelectMode(true);
        searchLayout.setVisibility(View.VISIBLE);
        refreshSelectedButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the ids of every selected post in one request; with nothing selected no request is
     * made.
     */
    public void refreshSelected(){
        if(refreshService == null) {
            refreshService = new RecruitInfoRefreshTask(this);
        }

        if(!adapter.getSelectedItems().isEmpty()){
            List<RecruitInfo> recruitInfoList = adapter.getSelectedItems();
            // Ids keep the selection order; three selected posts give an array of length 3.
            long[] recruitInfoIds = new long[recruitInfoList.size()];

            int index = 0;
            for(RecruitInfo recruitInfo  : recruitInfoList){
                recruitInfoIds[index++] = recruitInfo.id;
            }

            // The analytics event is recorded before the request, whether it later succeeds or
            // not.
            MobclickAgent.onEvent(this,"refresh_recruit_info");

            refreshService.refreshRecruitInfos(recruitInfoIds, this, new ActivityRequestListener(this) {
                @Override
                public void onStart() {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(RecruitInfoHistoryActivity.this);
                    }
                    loadingDialog.show();
                }

                @Override
                public void onFinish(VolleyError error) {
                    // Dismissed before the result is checked, so the dialog closes on failure too.
                    loadingDialog.dismiss();
                    if (error == null) {
                        ToastUtils.showToastResId(RecruitInfoHistoryActivity.this, R.string.refresh_success);
                        // On success the list leaves select mode, drops the selection, scrolls to
                        // the top and reloads page 1.
                        hideSelectMode();
                        adapter.clearSelection();
                        listView.setSelection(0);
                        listView.startRefresh();
                        refresh();
                    }else {
                        super.onFinish(error);
                    }
                }
            });
        }
    }

    /**
     * Binds each post row and holds the select-mode flag, the check-all flag and the selected
     * posts, which the activity reads and changes through its methods.
     */
    class RecruitInfoAdapter extends DataListAdapter<RecruitInfo> {

        /**
         * When true, rows are drawn wider with a visible check column.
         */
        private boolean selectMode = false;
        /**
         * Only records the state of the select-all toggle; it selects nothing by itself.
         */
        private boolean checkAll = false;
        /**
         * Selected posts as objects; membership is tested with List.contains, so it depends on
         * RecruitInfo equality.
         */
        private List<RecruitInfo> selectedItems = new ArrayList<RecruitInfo>();

        /**
         * Read by the activity after page 1 loads and by getView to hide each row's refresh
         * control.
         */
        boolean showRefresh = true;

        /**
         * Section names from R.array.section_list, indexed by section id minus one.
         */
        private String[] sectionNames;
        /**
         * Screen width in pixels, used to size the row layouts in getView.
         */
        private int screenWidth;

        public RecruitInfoAdapter(Context context, List<RecruitInfo> dataset) {
            super(context, dataset);
            this.sectionNames = context.getResources().getStringArray(R.array.section_list);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            //判断用户是否是就业办，如果是，不显示刷新按钮
            UserPrefs userPrefs = UserPrefs.getInstance(context);
            User user = userPrefs.getUser();
            if(user.isEmploymentOffice()) {
                showRefresh = false;
            }
        }

        /**
         * Replaces the selection with every loaded item; with no items the selection stays empty
         * and no redraw happens.
         */
        public void selectAll() {
            selectedItems.clear();
            if(items != null){
                selectedItems.addAll(items);
                //全选时，通知当前的view刷新一下，不然checkbox状态不能刷新
                notifyDataSetChanged();
            }
        }

        /**
         * Does not redraw; callers notify the list themselves when the checkboxes must update.
         */
        public void clearSelection() {
            selectedItems.clear();
        }

        public void setCheckAll(boolean checkAll) {
            this.checkAll = checkAll;
        }

        public boolean isCheckAll() {
            return this.checkAll;
        }

        /**
         * Redraws so every row picks up the new width and check column.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }

        public boolean isSelectMode() {
            return this.selectMode;
        }

        /**
         * Returns the adapter's own list, so changes made by callers alter the selection.
         */
        public List<RecruitInfo> getSelectedItems() {
            return this.selectedItems;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the binding below resets the width, check state and listeners
            // each time.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_recruit_info_history, parent, false);
            }

            final RelativeLayout checkLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
            final CheckBox cbDelete = (CheckBox) checkLayout.findViewById(R.id.delete_checkbox);

            LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            final RecruitInfo recruitInfo = getItem(position);

            // In select mode the content stays at screen width and the root grows by 60 dp, which
            // makes room for the check column. Otherwise the root goes back to screen width.
            if (selectMode) {

                LinearLayout mainConentLayout = (LinearLayout) convertView.findViewById(R.id.item_main_layout);
                ViewGroup.LayoutParams layoutParams = mainConentLayout.getLayoutParams();
                layoutParams.width = screenWidth;
                mainConentLayout.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
                // With screenWidth 1080 px and 60 dp at a density of 3, the root becomes 1080 +
                // 180 = 1260 px.
                rootLayoutParams.width = screenWidth + ScrollTitleWithNum.dipToPx(context,60.0F);
                checkLayout.setVisibility(View.VISIBLE);
            }else {
                ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
                rootLayoutParams.width = screenWidth;
                checkLayout.setVisibility(View.GONE);
            }

            // Check state comes from selectedItems on every bind, not from the recycled checkbox.
            if (selectedItems.contains(recruitInfo)) {
                cbDelete.setChecked(true);

                //选中后，调整布局的背景色
                updateCheckState(cbDelete,checkLayout);
            } else {
                cbDelete.setChecked(false);

                //取消选中后，调整布局的背景色
                updateCheckState(cbDelete,checkLayout);
            }

            // Tapping the check column toggles this post's membership, then flips the checkbox and
            // its background to match.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedItems.contains(getItem(position))) {
                        selectedItems.remove(getItem(position));
                    } else {
                        selectedItems.add(recruitInfo);
                    }
                    cbDelete.setChecked(!cbDelete.isChecked());

                    //选中或取消选中后，调整布局的背景色
                    updateCheckState(cbDelete,checkLayout);
                }
            });

            RoundImageView portrait = (RoundImageView) convertView.findViewById(R.id.portrait);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);

            // Logo, title and date are set only when the post has an enterprise.
            if(recruitInfo.enterprise != null) {
                if (!TextUtils.isEmpty(recruitInfo.enterprise.logoImage)) {
                    ImageLoaderHelper.display(portrait, ApiUrls.toAbsoluteImageUrl(recruitInfo.enterprise.logoImage), R.drawable.portrait_default);
                } else {
                    portrait.setImageResource(R.drawable.portrait_default);
                }

                // Section ids are 1-based: with five names, id 2 uses sectionNames[1] in the title
                // format, while id 6 shows the plain title.
                if(recruitInfo.section.id > sectionNames.length) {
                    tvTitle.setText(recruitInfo.title);
                }else {
                    tvTitle.setText(RecruitInfoHistoryActivity.this.getString(R.string.recruit_title_format, sectionNames[recruitInfo.section.id - 1], recruitInfo.title));
                }

                tvDate.setText(DateFormatUtils.formatDate(recruitInfo.createTime));
            }

            View refreshView = convertView.findViewById(R.id.refresh);
            View deleteView = convertView.findViewById(R.id.delete);

            if(!showRefresh){
                refreshView.setVisibility(View.GONE);
            }

            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Each bind attaches a new listener tied to this row's post.
            deleteView.setOnClickListener(new RecruitInfoDeleteListener(position,recruitInfo));

            return convertView;
        }

        /**
         * Checked rows get a blue check column, unchecked ones white.
         */
        public void updateCheckState(CheckBox cbDelete,RelativeLayout checkLayout) {
            if(cbDelete.isChecked()){
                checkLayout.setBackgroundColor(Color.parseColor("#00AAFF"));
            }else {
                checkLayout.setBackgroundColor(RecruitInfoHistoryActivity.this.getResources().getColor(android.R.color.white));
            }
        }

        /**
         * Click handler that deletes one post on the server and removes it from the adapter.
         */
        class RecruitInfoDeleteListener implements View.OnClickListener {
            private int position;
            private RecruitInfo recruitInfo;

            public RecruitInfoDeleteListener(int position,RecruitInfo recruitInfo){
                this.position = position;
                this.recruitInfo = recruitInfo;
            }

            @Override
            public void onClick(View v) {
                // A new task is created for each click.
                RecruitInfoDeleteTask delRecruitInfoService = new RecruitInfoDeleteTask(context);
                delRecruitInfoService.deleteRecruitInfo(recruitInfo.id, RecruitInfoHistoryActivity.this, new ActivityRequestListener(RecruitInfoHistoryActivity.this) {
                    @Override
                    public void onFinish(VolleyError error) {
                        if (error == null) {
                            // Removes this post itself, wherever the list has since moved it.
                            adapter.removeItems(Collections.singletonList(recruitInfo));
                        } else {
                            super.onFinish(error);
                        }
                    }
                });
            }
        }
    }
}
