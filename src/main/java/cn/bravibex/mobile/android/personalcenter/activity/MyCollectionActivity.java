/*
 * Shows the user's collected job postings (type 1, recruitInfo) and news items (type 2,
 * infomation) in a paged pull-to-refresh list with a multi-select delete mode. refresh and
 * loadMore set pageNumber and call loadCollections, which replaces or appends the adapter's rows.
 * The scroll listener starts load-more when the last row shows and the server reported another
 * page. CollectionAdapter holds the delete-mode flag and a selectedItems list that the activity
 * fills, reads and clears. deleteSelected sends that list to CollectionDeleteRequester and removes
 * the rows on success. Tapping a row opens its detail screen; a RESULT_OK there with a "position"
 * extra removes that row.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import cn.bravibex.library.widget.ScrollTitleWithNum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.Section;
import cn.bravibex.mobile.android.common.entity.CollectionDeleteItem;
import cn.bravibex.mobile.android.common.entity.CollectionItem;
import cn.bravibex.mobile.android.common.entity.dto.CollectionListResponseData;
import cn.bravibex.mobile.android.home.activity.WorkDetailActivity;
import cn.bravibex.mobile.android.news.activity.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import unnamed.ApiUrls;
import unnamed.CollectionDeleteRequester;
import unnamed.CollectionListRequester;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;

/***
 * 我的收藏界面
 */
public class MyCollectionActivity extends NoImageTitleActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes telling onActivityResult which detail screen returned; both lead to the same
     * row removal.
     */
    public static final int REQUEST_CODE_WORK_DETAIL = 1;
    public static final int REQUEST_CODE_NEWS_DETAIL = 2;
    /**
     * Rows asked for per page; pages are counted from 1.
     */
    public static final int PAGE_SIZE = 20;

    private XListView listView;
    private CollectionAdapter adapter;
    private RelativeLayout searchLayout;
    private CheckBox deleteCheckBox;
    private Button deleteButton;
    private CollectionListRequester listRequest;
    private LoadingDialog loadingDialog;
    private CollectionDeleteRequester deleteRequest;
    /**
     * Page of the latest request. refresh resets it to 1, loadMore raises it before asking, and a
     * failed load-more lowers it back.
     */
    private int pageNumber = 1;
    /**
     * Copied from the last successful response; the scroll listener starts load-more only while it
     * is true.
     */
    private boolean hasNextPage = false;

    /**
     * Connects XListView's pull gestures to refresh and loadMore.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collection);

        initViews();
    }

    public void initViews() {
        // right_layout stays hidden until a refresh returns at least one row (see
        // loadCollections).
        findViewById(R.id.right_layout).setVisibility(View.GONE);//删除按钮隐藏
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.xlistview);
        // Starts with a null dataset; the first refresh supplies rows through setItems.
        adapter = new CollectionAdapter(this, null);
        listView.setAdapter(adapter);

        View emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        // Pull-up loading is turned off in XListView; the scroll listener below starts load-more
        // itself instead.
        listView.setPullLoadEnable(false);
        deleteCheckBox = (CheckBox) findViewById(R.id.delete_checkbox);
        // Each change flips delete mode from the adapter's own flag, without reading isChecked.
        // Entering or leaving the mode also drops any selection.
        deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter.isShowDelete()) {
                    adapter.setShowDelete(false);
                    // search_layout works as the select-all control in onClick, so it is shown
                    // only together with the delete button.
                    searchLayout.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    adapter.setShowDelete(true);
                    searchLayout.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                adapter.clearSelection();
            }
        });

        findViewById(R.id.back_layout).setOnClickListener(this);

        listView.setXListViewListener(listener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (hasNextPage) {
                    // Triggers when the last row is in view. For example, 25 rows with 8 visible
                    // starting at index 17 gives 25 - 8 == 17. Only an exact match triggers.
                    if (totalItemCount - visibleItemCount == firstVisibleItem) {
                        listView.startLoadMore();
                    }
                }
            }
        });

        listView.setOnItemClickListener(this);

        // The first load runs as a refresh, so the list and right_layout are set from page 1.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCollectionActivity");
        MobclickAgent.onResume(MyCollectionActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCollectionActivity");
        MobclickAgent.onPause(MyCollectionActivity.this);
    }

    public void refresh() {
        // Going back to page 1 makes the response replace the whole list instead of appending to
        // it.
        pageNumber = 1;
        loadCollections(true);
    }

    public void loadMore() {
        // Raised before the request; the failure branch in loadCollections lowers it again, so the
        // same page is asked for next time.
        pageNumber++;
        loadCollections(false);
    }

    /**
     * The refresh flag decides which XListView indicator is stopped and whether the page replaces
     * or extends the adapter's rows.
     */
    public void loadCollections(final boolean refresh) {
        // The requester is created on first use and reused; the callback reads getResponse from
        // this same instance.
        if (listRequest == null) {
            listRequest = new CollectionListRequester(this);
        }
        listRequest.fetchCollections(pageNumber, PAGE_SIZE, this, new ActivityRequestListener(this) {
            @Override
            public void onFinish(VolleyError error) {
                if (refresh) {
                    // The indicator is stopped before the result is checked, so it also ends on
                    // failure.
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
                if (error == null) {
                    CollectionListResponseData responseData = listRequest.getResponse().result;

                    if (refresh) {
                        adapter.setItems(responseData.recordList);
                        // Only a refresh that returns at least one row shows right_layout; nothing
                        // in this class hides it again.
                        if (adapter.getCount() > 0) {
                            findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.addItems(responseData.recordList);
                    }

                    if (responseData.hasNextPage) {
                        hasNextPage = true;
                    } else {
                        hasNextPage = false;
                    }

                } else {
                    // Errors are handed to the base listener. A failed load-more is asked for
                    // again next time.
                    if (!refresh) {
                        pageNumber--;
                    }
                    super.onFinish(error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:// 返回
                this.onBackPressed();
                break;
            case R.id.search_layout:
            case R.id.all_check_layout:// 全选
                // Toggles select-all. When checkAll is set, the selection is cleared and rows
                // redraw unchecked; otherwise selectAll copies every row into the selection.
                // checkAll is separate from the selection: ticking each row by hand leaves it
                // false.
                if (adapter.isCheckAll()) {
                    adapter.setCheckAll(false);
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.selectAll();
                    adapter.setCheckAll(true);
                }

                break;
            case R.id.delete_btn:// 删除
                deleteSelected();
                break;
        }
    }

    /**
     * The dialog is created on first use and reused; the delete request's onFinish dismisses it.
     */
    public void showDeleteProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void deleteSelected() {
        // This is the adapter's own selection list, not a copy; the callback below keeps using it
        // through deleteCollectionItems.
        final List<CollectionItem> deleteCollectionItems = adapter.getSelectedItems();
        // With nothing selected, no request is sent and no dialog appears.
        if (deleteCollectionItems == null || deleteCollectionItems.isEmpty()) {
            return;
        }

        List<CollectionDeleteItem> collectionDeleteItems = new ArrayList<CollectionDeleteItem>(
                deleteCollectionItems.size());
        CollectionDeleteItem item = null;
        // Each selected item becomes an (id, type) pair: type 2 uses the news item's id and type 1
        // the posting's id. Items of any other type, or whose matching object is null, are not
        // sent.
        for (CollectionItem collectionItem : deleteCollectionItems) {
            if (collectionItem.type == 2 && collectionItem.infomation != null) {
                item = new CollectionDeleteItem(collectionItem.infomation.id, collectionItem.type);
                collectionDeleteItems.add(item);
            } else if (collectionItem.type == 1 && collectionItem.recruitInfo != null) {
                item = new CollectionDeleteItem(collectionItem.recruitInfo.id, collectionItem.type);
                collectionDeleteItems.add(item);
            }
        }
        if (deleteRequest == null) {
            deleteRequest = new CollectionDeleteRequester(this);
        }
        deleteRequest.submitDelete(collectionDeleteItems, this, new ActivityRequestListener(this) {
            @Override
            public void onStart() {
                // The progress dialog appears only once the request actually starts.
                showDeleteProgress();
            }

            @Override
            public void onFinish(VolleyError error) {
                loadingDialog.dismiss();
                if (error == null) {
                    // This must run before clearSelection, because deleteCollectionItems is the
                    // same list object that clearSelection empties.
                    adapter.removeItems(deleteCollectionItems);
                    // The removed rows leave the selection too.
                    adapter.clearSelection();
                    // Resetting checkAll makes the next select-all tap select rows instead of
                    // clearing them.
                    adapter.setCheckAll(false);
                } else {
                    super.onFinish(error);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs the tapped position at error level on every row tap.
        Log.e(MyCollectionActivity.class.getSimpleName(), "position: " + position);
        CollectionItem collectionItem = (CollectionItem) parent.getItemAtPosition(position);
        if (collectionItem.type == 2 && collectionItem.infomation != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position - 1);//注意这里的-1 ，解决listview添加header的问题
            bundle.putSerializable("newsDetail", collectionItem.infomation);
            ActivityLauncher.start(this, NewsDetailActivity.class, bundle, REQUEST_CODE_NEWS_DETAIL,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (collectionItem.type == 1 && collectionItem.recruitInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position - 1);//注意这里的-1 ，解决listview添加header的问题
            // The section id is added only when the posting has a section; otherwise the key is
            // absent from the bundle.
            if (collectionItem.recruitInfo.section != null) {
                bundle.putInt("sectionId", collectionItem.recruitInfo.section.id);
            }
            bundle.putSerializable("recruitInfo", collectionItem.recruitInfo);
            ActivityLauncher.start(this, WorkDetailActivity.class, bundle, REQUEST_CODE_WORK_DETAIL,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_WORK_DETAIL: {
                    // A missing "position" extra, read as -1, removes nothing. Otherwise the value
                    // is taken as an adapter index, matching the position minus one sent in
                    // onItemClick.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        adapter.removeItemAt(position);
                    }
                    break;
                }
                case REQUEST_CODE_NEWS_DETAIL: {
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        adapter.removeItemAt(position);
                    }
                    break;
                }
            }
        }
        // The superclass gets every result after the removals above, whatever the request and
        // result codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    class CollectionAdapter extends DataListAdapter<CollectionItem> {
        /**
         * Delete mode: rows are widened and show their check column.
         */
        private boolean showDelete = false;
        /**
         * Set only by the activity; it is never derived from selectedItems.
         */
        private boolean checkAll = false;
        /**
         * Shared with the activity through getSelectedItems. contains and remove match items
         * through CollectionItem's equals.
         */
        private List<CollectionItem> selectedItems = new ArrayList<CollectionItem>();
        /**
         * Screen width in pixels, read once in the constructor; row widths are computed from it.
         */
        private int screenWidth;

        public CollectionAdapter(Context context, List<CollectionItem> dataset) {
            super(context, dataset);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        //全选
        public void selectAll() {
            // Clearing first keeps a repeated select-all from adding the same items twice. Rows
            // are redrawn only when there are items.
            selectedItems.clear();
            if (items != null) {
                selectedItems.addAll(items);
                notifyDataSetChanged();
            }
        }

        //全不选
        public void clearSelection() {
            // Does not redraw rows; callers that need fresh checkboxes call notifyDataSetChanged
            // or setShowDelete themselves.
            selectedItems.clear();
        }

        //设置全选标志
        public void setCheckAll(boolean checkAll) {
            this.checkAll = checkAll;
        }

        //是否是全选
        public boolean isCheckAll() {
            return checkAll;
        }

        //设置是否显示删除按钮
        public void setShowDelete(boolean showDelete) {
            this.showDelete = showDelete;
            // The redraw lets every visible row pick up the new width and check-column visibility.
            notifyDataSetChanged();
        }

        //是否显示删除按钮
        public boolean isShowDelete() {
            return showDelete;
        }

        //已选中的条目
        public List<CollectionItem> getSelectedItems() {
            return selectedItems;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_collect_item, parent, false);
            }
            final RelativeLayout checkLayout = (RelativeLayout) convertView
                    .findViewById(R.id.check_layout);
            final CheckBox cbDelete = (CheckBox) checkLayout.findViewById(R.id.delete_checkbox);
            final LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);

            final CollectionItem collectionItem = getItem(position);

            //设置item条目的宽度（是否显示多选框）
            if (showDelete) {
                LinearLayout mainConentLayout = (LinearLayout) convertView
                        .findViewById(R.id.item_main_layout);
                ViewGroup.LayoutParams layoutParams = mainConentLayout.getLayoutParams();
                layoutParams.width = screenWidth;
                mainConentLayout.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
                rootLayoutParams.width = screenWidth + ScrollTitleWithNum.dipToPx(context, 60.0F);
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
                rootLayoutParams.width = screenWidth;
                checkLayout.setVisibility(View.GONE);
            }

            //更新选择的状态
            if (selectedItems.contains(collectionItem)) {
                cbDelete.setChecked(true);
                updateCheckState(cbDelete, checkLayout);
            } else {
                cbDelete.setChecked(false);
                updateCheckState(cbDelete, checkLayout);
            }

            // A new listener is attached on every bind, capturing this row's position and item and
            // replacing the listener from the row's earlier use.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the item's membership, then flips the checkbox to match. The two
                    // stay in step because the bind above set the checkbox from membership.
                    if (selectedItems.contains(getItem(position))) {
                        selectedItems.remove(getItem(position));
                    } else {
                        selectedItems.add(collectionItem);
                    }

                    cbDelete.setChecked(!cbDelete.isChecked());
                    updateCheckState(cbDelete, checkLayout);
                }
            });

            ImageView portrait = (ImageView) convertView.findViewById(R.id.portrait);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);

            // Job posting rows: the image is handled only when the posting has an enterprise. A
            // titleImage starting with "http" in any case is loaded as given; otherwise it is
            // resolved through ApiUrls.toAbsoluteImageUrl. Both calls pass icon_news_default as
            // the default image.
            if (collectionItem.type == 1 && collectionItem.recruitInfo != null) {
                if (collectionItem.recruitInfo.enterprise != null) {
                    if (!TextUtils.isEmpty(collectionItem.recruitInfo.titleImage)) {
                        portrait.setVisibility(View.VISIBLE);
                        if (collectionItem.recruitInfo.titleImage.toLowerCase().startsWith("http")) {
                            ImageLoaderHelper.display(portrait, collectionItem.recruitInfo.titleImage,
                                    R.drawable.icon_news_default);
                        } else {
                            ImageLoaderHelper.display(portrait, ApiUrls.toAbsoluteImageUrl(collectionItem.recruitInfo.titleImage),
                                    R.drawable.icon_news_default);
                        }
                    } else {
                        portrait.setVisibility(View.GONE);
                    }
                }
                Section section = collectionItem.recruitInfo.section;
                if (section != null) {
                    tvTitle.setText(section.name);
                }
                tvDate.setText(DateFormatUtils.formatDate(collectionItem.recruitInfo.createTime));
                // The posting title is parsed as HTML, while news titles below are set as plain
                // text.
                tvContent.setText(Html.fromHtml(collectionItem.recruitInfo.title));
            } else if (collectionItem.type == 2 && collectionItem.infomation != null) {
                if (collectionItem.infomation != null) {
                    String img = collectionItem.infomation.titleImage;
                    if (!TextUtils.isEmpty(img)) {
                        portrait.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.display(portrait, collectionItem.infomation.titleImage);
                    } else {
                        portrait.setVisibility(View.GONE);
                    }
                    // News rows always use this fixed title, and their image URL is passed as
                    // given, without toAbsoluteImageUrl.
                    tvTitle.setText("快讯");
                    tvContent.setText(collectionItem.infomation.title);
                    tvDate.setText(DateFormatUtils.formatDate(collectionItem.infomation.createTime));
                }
            }

            return convertView;
        }



        //更新选择状态
        public void updateCheckState(CheckBox cbDelete, RelativeLayout checkLayout) {
            // Checked rows get the fixed color parsed from the hex string; unchecked rows go back
            // to white.
            if (cbDelete.isChecked()) {
                checkLayout.setBackgroundColor(Color.parseColor("#00AAFF"));
            } else {
                checkLayout.setBackgroundColor(
                        MyCollectionActivity.this.getResources().getColor(android.R.color.white));
            }
        }
    }
}
