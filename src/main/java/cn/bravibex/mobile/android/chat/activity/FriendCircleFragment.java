/*
 * Shows a paged feed of friend-circle posts under a header with publish buttons, and keeps it in
 * step with broadcasts from other screens. setupListView builds the list, header and adapter once
 * the activity exists. refresh and loadMore set currentPage before loadCircleList asks
 * CircleListService for PAGE_SIZE records; the answer replaces the adapter's items for page 1 and
 * is appended for later pages. CommentUpdateReceiver is registered in onCreate and unregistered in
 * onDestroy; it swaps in an edited post by position, or reloads page 1 after a new post. Like and
 * unlike answers change the shared FriendCircle object in place and then redraw the list.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.model.FriendCircle;
import cn.bravibex.mobile.android.chat.model.Image;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.UploadImage;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.CircleListResponseData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ApiUrls;
import unnamed.ClickLikeService;
import unnamed.CircleListService;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.ImageGridView;
import unnamed.ImageItemClickListener;
import unnamed.ImageLoaderHelper;
import unnamed.GsonHelper;
import unnamed.RequestQueueManager;
import unnamed.CancelClickLikeService;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import android.support.annotation.Nullable;
import com.umeng.analytics.MobclickAgent;

/**
 * 朋友圈动态列表
 */
public class FriendCircleFragment extends Fragment implements View.OnClickListener {
    /**
     * Number of records asked for in every list request, for both refresh and load-more.
     */
    public static final int PAGE_SIZE = 20;
    private XListView listView;
    private View headerView;
    /**
     * 1-based page of the request in flight or last loaded. The request callback reads it again
     * when the answer arrives, to choose between replacing and appending items.
     */
    private int currentPage;
    /**
     * Copied from each successful response. While it is false the scroll listener never starts a
     * load-more, and pull-up loading stays disabled.
     */
    private boolean hasNextPage = false;
    private CircleAdapter adapter;
    private View rootView;
    private CircleListService circleService;
    /**
     * Created with the fragment so onCreate can register it before any view exists, and onDestroy
     * can unregister the same instance.
     */
    private CommentUpdateReceiver receiver = new CommentUpdateReceiver();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播动作
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the senders exactly. "cn.bravibex.friend.circle.UPDATE" is
        // sent by PublishCircleActivity after a successful post.
        intentFilter.addAction("cn.bravibex.friendcircle.COMMENT_UPDATE");
        intentFilter.addAction("cn.bravibex.friend.circle.UPDATE");// 发布了新的状态
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Kept in a field because setupListView, run later from onActivityCreated, looks the list
        // up in this view.
        rootView = inflater.inflate(R.layout.activity_friend_circle, container, false);
        return rootView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListView();
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FriendCircleFragment");
        // Rebinds the header on each resume, so the portrait follows the user currently stored in
        // UserPrefs.
        bindHeader(headerView);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendCircleFragment");
    }

    public void setupListView() {
        listView = (XListView) rootView.findViewById(R.id.listview);
        // Inflated against the list with attachToRoot false, so it gets the list's layout params
        // but is added only through addHeaderView.
        headerView = LayoutInflater.from(getActivity())
            .inflate(R.layout.friend_circle_header, listView, false);
        listView.addHeaderView(headerView);
        // The adapter starts with no list; the first refresh fills it through setItems.
        adapter = new CircleAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        // Pull-up loading is off, so later pages are requested only from the scroll listener
        // below.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        bindHeader(headerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
                // True when the last row is in view. For example, with 25 rows in total, 6 visible
                // and the first visible at 19, 25 - 6 == 19. The total includes the header row.
                if (hasNextPage && totalItemCount - visibleItemCount == firstVisibleItem) {
                    listView.startLoadMore();
                }
            }
        });
        refresh();
    }

    /**
     * Sends XListView's pull-to-refresh gesture to refresh and its load-more gesture to loadMore.
     */
    XListView.XListViewListener refreshListener = new XListView.XListViewListener() {
        @Override public void onRefresh() {
            FriendCircleFragment.this.refresh();
        }

        @Override public void onLoadMore() {
            FriendCircleFragment.this.loadMore();
        }
    };

    /**
     * Starts again at page 1, so the answer replaces every adapter item instead of being appended.
     */
    public void refresh() {
        currentPage = 1;
        loadCircleList();
    }

    /**
     * Steps to the next page before the request is sent. If the request fails, the callback steps
     * currentPage back.
     */
    public void loadMore() {
        currentPage++;
        loadCircleList();
    }

    public void loadCircleList() {
        // Created once and reused, because the callback reads the last response from this same
        // instance through getResponse().
        if (circleService == null) {
            circleService = new CircleListService(getActivity());
        }
        circleService.fetchCircleList(currentPage, PAGE_SIZE, this,
            new ActivityRequestListener(getActivity()) {
                @Override public void onFinish(VolleyError error) {
                    // Both indicators stop on every answer, errors included, so that the next
                    // refresh or page can start.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (error == null) {
                        // The records and the hasNextPage flag both come from the service's stored
                        // response, not from the callback argument.
                        CircleListResponseData responseData = circleService.getResponse().result;
                        hasNextPage = responseData.hasNextPage;
                        // Page 1, after a first load, a pull-to-refresh or a new post, replaces
                        // the list. Pages 2 and up are added after the rows already shown.
                        if (currentPage == 1) {
                            adapter.setItems(responseData.recordList);
                        } else {
                            adapter.addItems(responseData.recordList);
                        }
                    } else {
                        // The base listener handles the error first, and then the page counter is
                        // rolled back.
                        super.onFinish(error);
                        // A failed page is asked for again by the next load-more.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                }
            });
    }

    /**
     * Handles the two publish buttons wired in bindHeader. The text button passes TYPE_TEXT so the
     * publish screen hides its image area. The image button passes no type, so that screen reads
     * -1.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_text:
                Bundle bundle = new Bundle();
                bundle.putInt("contentType", PublishCircleActivity.TYPE_TEXT);
                ActivityLauncher.start(getActivity(), PublishCircleActivity.class, bundle,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.publish_image:
                ActivityLauncher.start(getActivity(), PublishCircleActivity.class,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * Called from setupListView and again on each onResume. The portrait is set only when the
     * stored user has a head image, with friend_circle_head given as the loader's fallback. Both
     * publish buttons are then wired to this fragment.
     */
    private void bindHeader(View view) {
        // 左上角头像
        ImageView portraitView = (ImageView) view.findViewById(R.id.portrait);
        // 设置头像
        User user = UserPrefs.getInstance(getActivity()).getUser();
        if (!TextUtils.isEmpty(user.headImage)) {
            ImageLoaderHelper.display(portraitView,
                ApiUrls.toAbsoluteImageUrl(user.headImage),
                R.drawable.friend_circle_head);
        }
        // 发布动态
        view.findViewById(R.id.publish_image).setOnClickListener(this);
        view.findViewById(R.id.publish_text).setOnClickListener(this);
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById calls.
     */
    private static class ItemHolder {

        ImageView portraitView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        View deleteView;
        TextView shareCountView;
        TextView praiseCountView;
        ImageView praiseIcon;
        TextView commentCountView;
        View commentLayout;
        FrameLayout imagesFrame;
        View praiseLayout;
    }

    /**
     * Binds each FriendCircle to a note_item row, including the like toggle, the image grid and
     * the comment link.
     */
    private class CircleAdapter extends DataListAdapter<FriendCircle> {
        private long currentUserId;

        public CircleAdapter(Context context, List<FriendCircle> list) {
            super(context, list);
            currentUserId = UserPrefs.getInstance(context).getUser().id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A row is inflated only when there is none to recycle; otherwise the holder stored in
            // its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.note_item, parent, false);
                holder = new ItemHolder();
                holder.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.shareCountView = (TextView) convertView.findViewById(R.id.share_count);
                holder.praiseCountView = (TextView) convertView.findViewById(R.id.praise_count);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
                holder.praiseLayout = convertView.findViewById(R.id.layout_praise);
                holder.deleteView = convertView.findViewById(R.id.delete);
                holder.commentCountView = (TextView) convertView.findViewById(R.id.comment_count);
                holder.commentLayout = convertView.findViewById(R.id.layout_comment);
                holder.imagesFrame = (FrameLayout) convertView.findViewById(R.id.images_frame);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            //--- bind data
            final FriendCircle circle = getItem(position);
            // 由服务端返回的json 转化成客户端显示的json
            if (!TextUtils.isEmpty(circle.imagesJson)) {
                // Runs on every bind of the row. circle.images is reused and cleared first, so
                // binding the same post again does not add its images twice. Each uploaded URL
                // serves as both the original and the thumbnail.
                try {
                    List<UploadImage> uploadImages = GsonHelper.getInstance()
                        .getGson()
                        .fromJson(circle.imagesJson,
                            new TypeToken<List<UploadImage>>() {}.getType());
                    if (circle.images == null) {
                        circle.images = new ArrayList<>();
                    } else {
                        circle.images.clear();
                    }
                    for (UploadImage ui : uploadImages) {
                        Image image = new Image();
                        image.setOriginalPic(ui.url);
                        image.setThumbnailPic(ui.url);
                        circle.images.add(image);
                    }
                } catch (Exception e) {
                }
            }
            if (circle.publishUserVo != null) {
                holder.nameView.setText(circle.publishUserVo.nickName);
            }
            // 显示格式化好的时间
            holder.timeView.setText(DateFormatUtils.formatSmartDate(circle.publishTime));
            holder.contentView.setText(circle.content);
            holder.shareCountView.setText(String.valueOf(circle.repeatNum));
            holder.praiseCountView.setText(String.valueOf(circle.clickLikeNum));
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            // Shows whether the current user already liked the post. The same flag decides below
            // whether a tap likes or unlikes.
            if (circle.isSelfClickLike) {
                holder.praiseIcon.setImageResource(R.drawable.praise_small_press);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.praise_small);
            }
            holder.commentCountView.setText(String.valueOf(circle.discussNum));
            if (circle.publishUserVo != null
                && !TextUtils.isEmpty(circle.publishUserVo.headImage)) {
                ImageLoaderHelper.display(holder.portraitView,
                    ApiUrls.toAbsoluteImageUrl(circle.publishUserVo.headImage));
            }
            final ImageGridView group;
            // Views from the post this recycled row showed before are removed first. A post
            // without images leaves the frame empty.
            holder.imagesFrame.removeAllViews();
            if (circle.images != null && !circle.images.isEmpty()) {
                group = new ImageGridView(holder.imagesFrame, circle.images);
                group.setOnItemClickListener(new ImageItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // Opens the viewer with every picture URL of this post and the tapped
                        // index. This position is the picture's index within the grid, not the row
                        // position.
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                            ImageViewerActivity.class);
                        intent.putExtra("array", group.getPicUrls());
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                });
            }
            // A tap toggles the like on the server. The local flag and count change only after a
            // successful answer, and notifyDataSetChanged then redraws the row.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (circle.isSelfClickLike) {// 取消点赞
                        CancelClickLikeService cancelLikeService = new CancelClickLikeService(
                            context);
                        // Here this is the click listener instance, not the fragment.
                        cancelLikeService.cancelClickLike(circle.id, this,
                            new ActivityRequestListener(getActivity()) {
                                @Override public void onFinish(VolleyError error) {
                                    if (error == null) {
                                        circle.isSelfClickLike = false;
                                        circle.clickLikeNum--;
                                        // The count is clamped at 0. For example, a count of 0
                                        // would otherwise become -1.
                                        if (circle.clickLikeNum < 0) {
                                            circle.clickLikeNum = 0;
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        super.onFinish(error);
                                    }
                                }
                            });
                    } else {
                        ClickLikeService likeService = new ClickLikeService(context);
                        likeService.clickLike(circle.id, this,
                            new ActivityRequestListener(getActivity()) {
                                @Override
                                public void onFinish(VolleyError error) {
                                    if (error == null) {
                                        circle.isSelfClickLike = true;
                                        circle.clickLikeNum++;
                                        adapter.notifyDataSetChanged();
                                        // The analytics event is logged only for a successful
                                        // like, never for an unlike.
                                        MobclickAgent.onEvent(getActivity(), "friend_circle_like");
                                    } else {
                                        super.onFinish(error);
                                    }
                                }
                            });
                    }
                }
            });
            // The row position travels with the post, so a COMMENT_UPDATE broadcast carrying the
            // same position can be matched to this row by CommentUpdateReceiver.
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The post is put into the Bundle as a Serializable, so the comment screen
                    // works on a copy. Changes come back only as a whole object through the
                    // broadcast.
                    bundle.putSerializable("friendCircle", circle);
                    bundle.putInt("position", position);
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
                }
            });
            return convertView;
        }
    }

    @Override public void onDestroy() {
        // Unregisters the receiver added in onCreate. After super.onDestroy, queued requests
        // tagged with this fragment are cancelled.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        RequestQueueManager.getInstance().cancelAll(this);
    }

    /**
     * Handles the two actions registered in onCreate. Any other action is ignored.
     */
    class CommentUpdateReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            if ("cn.bravibex.friendcircle.COMMENT_UPDATE".equals(intent.getAction())) {
                // -1 marks a missing position. The broadcast changes nothing unless it carries
                // both a position and a post.
                int position = intent.getIntExtra("position", -1);
                if (position != -1) {
                    FriendCircle friendCircle = (FriendCircle) intent.getSerializableExtra(
                        "friendCircle");
                    if (friendCircle != null) {
                        // Replaces the item at that adapter index with the copy that was sent
                        // back.
                        adapter.setItemAt(position, friendCircle);
                    }
                }
            } else if ("cn.bravibex.friend.circle.UPDATE".equals(intent.getAction())) {
                // 如果有新的朋友圈发布则刷新列表
                listView.startRefresh();
                refresh();
            }
        }
    }

}
