/*
 * Shows a paged list of FriendCircle posts that is loaded on open, reloaded on pull-to-refresh and
 * extended as the user scrolls to the bottom. refresh and loadMore set currentPage and call
 * loadData, whose callback replaces or appends adapter items and stops the matching list
 * indicator. The hasNextPage flag from each response decides whether the scroll listener asks for
 * another page. PostHistoryAdapter binds each post to a recycled row and wires row actions to
 * delete the post, toggle its like, open its images or open its comments. Local data changes only
 * after the matching server call succeeds.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.CommentListActivity;
import cn.bravibex.mobile.android.chat.activity.ImageViewerActivity;
import cn.bravibex.mobile.android.chat.activity.PublishCircleActivity;
import cn.bravibex.mobile.android.chat.model.FriendCircle;
import cn.bravibex.mobile.android.chat.model.Image;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.UploadImage;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.CircleListResponseData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ClickLikeService;
import unnamed.SelfCircleListTask;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.GsonHelper;
import unnamed.CircleInfoDeleteTask;
import unnamed.ImageGridView;
import unnamed.ImageItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import unnamed.CancelClickLikeService;

/**
 * About:发布历史
 */
public class MyPostHistoryActivity extends ImageTitleActivity implements
        View.OnClickListener {

    /**
     * Number of posts asked for per request; it is sent with every page number in loadData.
     */
    public static final int PAGE_SIZE = 20;
    private XListView listView;
    private PostHistoryAdapter adapter;
    private View emptyView;
    /**
     * Page to request next, 1-based; refresh resets it to 1, loadMore increments it, and a failed
     * later page decrements it.
     */
    private int currentPage;
    /**
     * Created lazily on the first load and reused, because the callback reads the parsed result
     * back from this same instance through getResponse.
     */
    private SelfCircleListTask circleService;
    /**
     * Taken from each successful response; while false, scrolling to the end starts no further
     * load.
     */
    private boolean hasNextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_post_history);
        findViews();
    }


    public void findViews() {
        listView = (XListView) findViewById(R.id.listview);
        adapter = new PostHistoryAdapter(this, null);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        emptyView.findViewById(R.id.publish_btn).setOnClickListener(this);

        // The pull-up footer is disabled; the scroll listener below calls startLoadMore itself
        // when the last row comes into view.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listener);
        User user = UserPrefs.getInstance(this).getUser();
        if (user.isJobSeeker()) {
            setTitle(R.string.post_history);
        } else {
            setTitle(R.string.post_history);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when the last row is visible, e.g. 20 rows with 8 visible and the first
                // visible at index 12 gives 20 - 8 = 12.
                if (hasNextPage && (totalItemCount - visibleItemCount) == firstVisibleItem) {
                    listView.startLoadMore();
                }
            }
        });

        // Shows the refresh indicator. refresh then requests page 1.
        listView.startRefresh();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyPostHistoryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyPostHistoryActivity");
        MobclickAgent.onPause(this);
    }

    public void refresh() {
        currentPage = 1;
        loadData();
    }

    /**
     * Example: after pages 1 and 2 have loaded, this requests page 3; if that fails, loadData's
     * callback sets currentPage back to 2.
     */
    public void loadMore() {
        currentPage++;
        loadData();
    }

    public void loadData() {
        if (circleService == null) {
            circleService = new SelfCircleListTask(this);
        }

        circleService.fetchCircleList(currentPage, PAGE_SIZE, this, new ActivityRequestListener(this) {
            @Override
            public void onFinish(VolleyError error) {

                if (error == null) {
                    // The parsed response is read from the task, not passed to onFinish, so it
                    // must be the same instance that made the request.
                    CircleListResponseData responseData = circleService.getResponse().result;
                    hasNextPage = responseData.hasNextPage;
                    // The server's own page number decides the case: page 1 replaces all items,
                    // and any later page is appended after the rows already shown.
                    if (responseData.currentPage == 1) {
                        adapter.setItems(responseData.recordList);
                        listView.stopRefresh();
                    } else {
                        adapter.addItems(responseData.recordList);
                        listView.stopLoadMore();
                    }
                } else {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // A failed later page is asked for again next time.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    // Success never reaches the superclass handler; only a failure is handed to
                    // ActivityRequestListener's default error handling.
                    super.onFinish(error);
                }
                // Attached only after the first response, so the empty view does not appear while
                // the initial load is still running.
                listView.setEmptyView(emptyView);
            }
        });
    }

    /**
     * Routes XListView's refresh and load-more gestures to the same paging methods used on first
     * open.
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

    /**
     * publish_text sends contentType 2 to the publish screen, while publish_image and publish_btn
     * open it with no extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_text:
                Bundle bundle = new Bundle();
                bundle.putInt("contentType", 2);
                ActivityLauncher.start(this, PublishCircleActivity.class, bundle, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.publish_image:
                ActivityLauncher.start(this, PublishCircleActivity.class, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.publish_btn:
                ActivityLauncher.start(this, PublishCircleActivity.class, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }

    /**
     * Binds FriendCircle items to post_history_note_item rows and builds fresh click listeners on
     * each bind, so a recycled row always acts on its current post.
     */
    private class PostHistoryAdapter extends DataListAdapter<FriendCircle> {

        public PostHistoryAdapter(Context context, List<FriendCircle> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.post_history_note_item, parent, false);
                holder = new ViewHolder();
                holder.divider = convertView.findViewById(R.id.top_divider);
                holder.dayText = (TextView) convertView.findViewById(R.id.time_day);
                holder.monthText = (TextView) convertView.findViewById(R.id.time_month);
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                holder.shareCountText = (TextView) convertView.findViewById(R.id.share_count);
                holder.praiseCountText = (TextView) convertView.findViewById(R.id.praise_count);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
                holder.praiseLayout = convertView.findViewById(R.id.layout_praise);
                holder.deleteButton = convertView.findViewById(R.id.delete);
                holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
                holder.commentLayout = convertView.findViewById(R.id.layout_comment);
                holder.imagesFrame = (FrameLayout) convertView.findViewById(R.id.images_frame);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The top divider is hidden only on the first row, so it shows between rows but never
            // above the list.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            final FriendCircle circle = getItem(position);
            // Image data is parsed from JSON on every bind; clearing the existing list first keeps
            // repeated binds from adding duplicate images.
            if (!TextUtils.isEmpty(circle.imagesJson)) {
                try {
                    List<UploadImage> uploadImages = GsonHelper.getInstance().getGson().fromJson(circle.imagesJson, new TypeToken<List<UploadImage>>() {
                    }.getType());
                    if (circle.images == null) {
                        circle.images = new ArrayList<Image>();
                    } else {
                        circle.images.clear();
                    }
                    for (UploadImage ui : uploadImages) {
                        Image image = new Image();
                        image.setOriginalPic(ui.url);
                        // The uploaded URL is used for both the full and the thumbnail picture.
                        image.setThumbnailPic(ui.url);
                        circle.images.add(image);
                    }
                } catch (Exception e) {

                }

            }

            Calendar calendar = Calendar.getInstance();
            // publishTime is parsed by DateFormatUtils into a Calendar using the device's default time
            // zone.
            calendar.setTime(DateFormatUtils.parseDate(circle.publishTime));

            // Day of month is padded to two digits, so 5 is shown as "05" and 17 as "17".
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (day < 10) {
                holder.dayText.setText("0" + day);
            } else {
                holder.dayText.setText(String.valueOf(day));
            }
            // Calendar.MONTH counts from 0, so March (2) is shown as "3月".
            holder.monthText.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");

            holder.contentText.setText(circle.content);

            holder.shareCountText.setText(String.valueOf(circle.repeatNum));
            holder.praiseCountText.setText(String.valueOf(circle.clickLikeNum));
            if (circle.isSelfClickLike) {
                holder.praiseIcon.setImageResource(R.drawable.praise_small_press);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.praise_small);
            }
            holder.commentCountText.setText(String.valueOf(circle.discussNum));
            // A recycled row may still hold the previous post's image grid, so the frame is
            // emptied before an ImageGridView is built for this post.
            holder.imagesFrame.removeAllViews();
            if (circle.images != null && !circle.images.isEmpty()) {
                final ImageGridView group = new ImageGridView(holder.imagesFrame, circle.images);
                group.setOnItemClickListener(new ImageItemClickListener() {

                    @Override
                    public void onItemClick(View v, int position) {
                        Intent intent = new Intent(getApplicationContext(), ImageViewerActivity.class);
                        // The viewer receives every picture URL of this post plus the tapped
                        // position, so it can open at that image.
                        intent.putExtra("array", group.getPicUrls());
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }

                });
            }


            // Visibility is set on every bind because rows are reused.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a one-element id array, so each tap deletes exactly this post.
                    final CircleInfoDeleteTask delUserCircleInfoService = new CircleInfoDeleteTask(context);
                    long[] ids = {circle.id};
                    delUserCircleInfoService.deleteCircleInfos(ids,
                            MyPostHistoryActivity.this, new ActivityRequestListener(MyPostHistoryActivity.this) {
                                @Override
                                public void onFinish(VolleyError error) {
                                    if (error == null) {
                                        // Removes this post itself, wherever the list has since
                                        // moved it, and only after the server reports success.
                                        adapter.removeItems(Collections.singletonList(circle));
                                    } else {
                                        super.onFinish(error);
                                    }
                                }
                            });
                }
            });

            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like state shown by the icon decides whether this tap cancels or adds a
                    // like.
                    if (circle.isSelfClickLike) {
                        final CancelClickLikeService cancelLikeService = new CancelClickLikeService(context);
                        cancelLikeService.cancelClickLike(circle.id, this, new ActivityRequestListener(MyPostHistoryActivity.this) {
                            @Override
                            public void onFinish(VolleyError error) {
                                if (error == null) {
                                    circle.isSelfClickLike = false;
                                    // The count changes locally only after the server succeeds; it
                                    // is clamped so a count of 0 stays 0 rather than going to -1.
                                    circle.clickLikeNum--;
                                    if (circle.clickLikeNum < 0) {
                                        circle.clickLikeNum = 0;
                                    }
                                    PostHistoryAdapter.this.notifyDataSetChanged();
                                } else {
                                    super.onFinish(error);
                                }
                            }
                        });
                    } else {
                        final ClickLikeService likeService = new ClickLikeService(context);
                        likeService.clickLike(circle.id, this, new ActivityRequestListener(MyPostHistoryActivity.this) {
                            @Override
                            public void onFinish(VolleyError error) {
                                if (error == null) {
                                    circle.isSelfClickLike = true;
                                    circle.clickLikeNum++;
                                    // Redraws all rows so the new icon and count appear without
                                    // reloading the page.
                                    PostHistoryAdapter.this.notifyDataSetChanged();
                                } else {
                                    super.onFinish(error);
                                }
                            }
                        });
                    }
                }
            });

            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole post is passed as a Serializable extra, so the comment screen gets
                    // a copy of it, not this list's instance.
                    bundle.putSerializable("friendCircle", circle);
                    Intent intent = new Intent(MyPostHistoryActivity.this, CommentListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            });

            return convertView;
        }
    }


    /**
     * Holds the row's child views, found once at inflation and kept as the row's tag, so a
     * recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        View divider;
        TextView dayText;
        TextView monthText;
        TextView contentText;
        TextView shareCountText;

        ImageView praiseIcon;

        TextView praiseCountText;
        View praiseLayout;
        View deleteButton;
        TextView commentCountText;
        View commentLayout;
        FrameLayout imagesFrame;
    }


}
