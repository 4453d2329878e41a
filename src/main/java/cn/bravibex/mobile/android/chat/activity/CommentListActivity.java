/*
 * Lists the comments on one friend-circle post page by page and lets the user add a comment from a
 * bottom popup. onCreate reads the post and its list position from the intent. findViews then sets
 * the title from the post's comment count, attaches an empty adapter and loads page 1. Paging
 * follows the pull-to-refresh pattern: refresh and loadNextPage set pageIndex, loadData requests
 * that page, and the callback uses pageIndex to stop the matching indicator and to replace or
 * append rows. Tapping the comment bar opens the popup. SendClickListener trims the text, closes
 * the popup and calls sendComment, whose success updates the count and title, broadcasts the
 * changed post locally and reloads page 1.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.model.FriendCircle;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.CircleCommentItem;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.CircleInfoDiscussListResponseData;

import java.util.List;

import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import unnamed.ApiUrls;
import unnamed.CircleDiscussListService;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;
import unnamed.QuiltCommentService;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;

public class CommentListActivity extends ImageTitleActivity implements
		View.OnClickListener {
	/**
	 * Comments asked for per page.
	 */
	public static final int PAGE_SIZE = 20;

	private XListView listView;
	private CommentListAdapter adapter;
	private EditText inputEditText;
	private View sendView;
	private View cancelView;

	private QuiltCommentService commentRequest;
	private CircleDiscussListService listRequest;
	/**
	 * The post being commented on, taken from the intent extra friendCircle. Its discussNum is
	 * raised locally after each sent comment, and the object is sent in the update broadcast.
	 */
	private FriendCircle friendCircle;
	/**
	 * Position of the post in the caller's list, or -1 when the extra is absent; it is only echoed
	 * back in the broadcast.
	 */
	private int position;
	private boolean hasNextPage;
	private int pageIndex;
	/**
	 * Built on the first request to show the popup and reused after that. It is set back to null
	 * when closed with the back key, so the next request builds a new one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Handler on the thread that constructs the activity; it delays hiding the keyboard after the
	 * popup closes.
	 */
	private Handler handler;

	public CommentListActivity() {
		this.pageIndex = 1;
		this.hasNextPage = false;
		this.handler = new Handler();
	}

	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Intent intent = getIntent();
		this.friendCircle = ((FriendCircle) intent
				.getSerializableExtra("friendCircle"));
		this.position = intent.getIntExtra("position", -1);
		inflateContentLayout(R.layout.activity_circle_comment_list);
		findViews();
	}

	public void findViews() {
		// The title is comment_format filled with discussNum, and it is rebuilt the same way after
		// each successful send.
		setTitleText(getString(R.string.comment_format,
				new Object[] { Integer.valueOf(this.friendCircle.discussNum) }));

		this.listView = ((XListView) findViewById(R.id.xlistview));
		findViewById(R.id.comment_layout).setOnClickListener(this);
		// The adapter exists from the start with a null dataset, so the load callback can always
		// call setItems or addItems on it.
		this.adapter = new CommentListAdapter(this, null);
		this.listView.setAdapter(this.adapter);
		this.listView.setPullLoadEnable(false);
		this.listView.setXListViewListener(this.refreshListener);
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load the next page automatically once the end of the list is reached
				if ((CommentListActivity.this.hasNextPage)
						&& (totalItemCount - visibleItemCount == firstVisibleItem)) {
					CommentListActivity.this.listView.startLoadMore();
				}
			}
		});
		// Shows the refresh indicator for the initial load; the callback stops it because
		// pageIndex is 1.
		this.listView.startRefresh();
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to MobclickAgent must match the one in onPause so start and end pair
		// up.
		MobclickAgent.onPageStart("CommentListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentListActivity");
		MobclickAgent.onPause(this);
	}

	public void refresh() {
		this.pageIndex = 1;
		loadData();
	}

	public void loadNextPage() {
		// The page number is advanced before loading so the callback appends instead of replacing;
		// a failed page takes it back.
		this.pageIndex += 1;
		loadData();
	}

	public void loadData() {
		if (this.listRequest == null) {
			this.listRequest = new CircleDiscussListService(this);
		}
		this.listRequest.fetchCircleDiscussList(
				this.friendCircle.id.longValue(), this.pageIndex,
				PAGE_SIZE, this, new ActivityRequestListener(this) {
					@Override
					public void onFinish(VolleyError requestError) {
						if (CommentListActivity.this.pageIndex == 1) {
							CommentListActivity.this.listView.stopRefresh();
						} else {
							CommentListActivity.this.listView.stopLoadMore();
						}
						if (requestError == null) {
							CircleInfoDiscussListResponseData data = CommentListActivity.this.listRequest
									.getResponse().result;
							// Page 1 replaces all rows, so the reload after a sent comment shows
							// the list again from the top; later pages append.
							if (CommentListActivity.this.pageIndex == 1) {
								CommentListActivity.this.adapter
										.setItems(data.recordList);
							} else {
								CommentListActivity.this.adapter
										.addItems(data.recordList);
							}
							if (data.hasNextPage) {
								CommentListActivity.this.hasNextPage = true;
							} else {
								CommentListActivity.this.hasNextPage = false;
							}
						} else {
							super.onFinish(requestError);
							// A failed page is asked for again by the next load.
							if (CommentListActivity.this.pageIndex > 1) {
								CommentListActivity.this.pageIndex -= 1;
							}
						}
					}

				});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.comment_layout)
			showCommentPopupWindow(v);
	}

	/**
	 * The popup fills the screen, takes focus and closes on outside touches. The send listener is
	 * attached again on every show with the current post id.
	 */
	public void showCommentPopupWindow(View view) {
		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(this);

			View commentView = LayoutInflater.from(this).inflate(
					R.layout.view_comment_layout, null);

			this.popupWindow = new PopupWindow(commentView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);

			// A background drawable is needed for PopupWindow to dismiss on outside touches on
			// older Android versions.
			this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

			this.inputEditText = ((EditText) commentView
					.findViewById(R.id.et_input));
			this.sendView = commentView.findViewById(R.id.send);
			this.cancelView = commentView.findViewById(R.id.cancel);

			this.popupWindow.setOutsideTouchable(true);

			// The popup resizes when the keyboard appears, so the input field stays visible.
			this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// Back closes the popup and drops the instance, so the next show inflates a new layout
			// and a new, empty input field.
			commentView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						CommentListActivity.this.popupWindow.dismiss();
						CommentListActivity.this.popupWindow = null;
						handled = true;
					}
					return handled;
				}
			});
		}
		this.sendView.setOnClickListener(new SendClickListener(
				this.friendCircle.id.longValue()));
		this.cancelView.setOnClickListener(this.cancelClickListener);

		this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// The input field gets focus and the keyboard is requested right after the popup is shown.
		this.inputEditText.requestFocus();
		ScreenHelper.showSoftInput(this);
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Hiding the keyboard is posted 100 ms later instead of being done inside the
				// dismiss callback.
				CommentListActivity.this.handler.postDelayed(new Runnable() {
					public void run() {
						ScreenHelper.hideSoftInput(CommentListActivity.this);
					}
				}, 100L);
			}
		});
	}

	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			CommentListActivity.this.dismissCommentPopup();
		}
	};

	/**
	 * Does nothing when no popup exists or it is already hidden.
	 */
	public void dismissCommentPopup() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
			this.popupWindow.dismiss();
	}

	XListView.XListViewListener refreshListener = new XListView.XListViewListener() {
		@Override
		public void onRefresh() {
			CommentListActivity.this.refresh();
		}

		@Override
		public void onLoadMore() {
			CommentListActivity.this.loadNextPage();
		}
	};

	/**
	 * The comment service is created once and reused; the current user's id is read from UserPrefs
	 * at send time.
	 */
	public void sendComment(long userCircleInfoId, String content) {
		if (this.commentRequest == null) {
			this.commentRequest = new QuiltCommentService(this);
		}
		this.commentRequest.submitQuiltComment(
				UserPrefs.getInstance(this).getUser().id, userCircleInfoId,
				content, this, new ActivityRequestListener(this) {
					@Override
					public void onFinish(VolleyError requestError) {
						if (requestError == null) {
							// inputEditText is null until the popup has been built once.
							if (CommentListActivity.this.inputEditText != null) {
								CommentListActivity.this.inputEditText
										.setText("");
							}
							CommentListActivity.this.friendCircle.discussNum += 1;
							CommentListActivity.this
									.setTitleText(CommentListActivity.this
											.getString(
													R.string.comment_format,
													new Object[] { Integer
															.valueOf(CommentListActivity.this.friendCircle.discussNum) }));
							// Receivers registered for this action with LocalBroadcastManager get
							// the row position and the updated post as extras.
							Intent intent = new Intent(
									"cn.bravibex.friendcircle.COMMENT_UPDATE");
							intent.putExtra("position",
									CommentListActivity.this.position);
							intent.putExtra("friendCircle",
									CommentListActivity.this.friendCircle);
							LocalBroadcastManager.getInstance(
									CommentListActivity.this)
									.sendBroadcast(intent);

							// Reloads from page 1 so the new comment appears in the list.
							CommentListActivity.this.refresh();

							MobclickAgent.onEvent(CommentListActivity.this,
									"friend_circle_comment");
						} else {
							super.onFinish(requestError);
						}
					}
				});
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests tagged with this activity, both list and comment requests.
		RequestQueueManager.getInstance().cancelAll(this);
	}

	/**
	 * Holds the post id that was current when the popup was shown.
	 */
	public class SendClickListener implements View.OnClickListener {
		private long userCircleInfoId;

		public SendClickListener(long userCircleInfoId) {
			this.userCircleInfoId = userCircleInfoId;
		}

		public void onClick(View v) {
			String content = CommentListActivity.this.inputEditText.getText()
					.toString().trim();
			// Text that is empty after trimming, such as "  ", is ignored and the popup stays
			// open.
			if (!TextUtils.isEmpty(content)) {
				CommentListActivity.this.dismissCommentPopup();
				CommentListActivity.this.sendComment(
						this.userCircleInfoId, content);
			}
		}
	}

	class CommentListAdapter extends DataListAdapter<CircleCommentItem> {

		public CommentListAdapter(Context context,
				List<CircleCommentItem> dataset) {
			super(context, dataset);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new CommentViewHolder();

				convertView = this.inflater
						.inflate(R.layout.adapter_comment_list_item, parent,
								false);

				viewHolder.name = ((TextView) convertView
						.findViewById(R.id.name));
				viewHolder.avatar = ((RoundImageView) convertView
						.findViewById(R.id.avatar));
				viewHolder.sexView = ((ImageView) convertView
						.findViewById(R.id.sex_view));
				viewHolder.time = ((TextView) convertView
						.findViewById(R.id.time));
				viewHolder.commentMsg = ((TextView) convertView
						.findViewById(R.id.comment_msg));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}

			CircleCommentItem commentItem = getItem(position);
			// An image load is started only when both the commenter and a head image path are
			// present.
			if ((commentItem.activeUserVo != null)
					&& (!TextUtils.isEmpty(commentItem.activeUserVo.headImage))) {
				ImageLoaderHelper.display(viewHolder.avatar,
						ApiUrls.toAbsoluteImageUrl(
								commentItem.activeUserVo.headImage));
			}
			viewHolder.name.setText(commentItem.activeUserVo != null ? commentItem.activeUserVo.nickName : "");
			// The sex icon is hidden when the value is neither male nor female, or the commenter is
			// unknown.
			int sex = commentItem.activeUserVo != null ? commentItem.activeUserVo.sex : 0;
			if (User.isMale(sex)) {
				viewHolder.sexView.setVisibility(View.VISIBLE);
				viewHolder.sexView.setImageResource(R.drawable.male);
			} else if (User.isFemale(sex)) {
				viewHolder.sexView.setVisibility(View.VISIBLE);
				viewHolder.sexView.setImageResource(R.drawable.female);
			} else {
				viewHolder.sexView.setVisibility(View.GONE);
			}
			viewHolder.commentMsg.setText(commentItem.content);
			viewHolder.time.setText(
					DateFormatUtils.formatSmartDate(commentItem.discussTime));
			return convertView;
		}
	}

	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	private class CommentViewHolder {
		ImageView sexView;
		TextView commentMsg;
		TextView time;
		TextView name;
		RoundImageView avatar;

		private CommentViewHolder() {
		}
	}
}
