/*
 * Shows the current user's chat conversations as a paged list and opens a conversation when a row
 * is tapped. findViews wires up the list and starts the first load. refresh and loadNextPage only
 * set pageIndex and then call loadData. loadData's callback reads pageIndex to decide which
 * indicator to stop and whether to replace or append rows. The same callback writes hasNextPage,
 * which gates the scroll listener that starts loading more. The adapter is created on the first
 * successful response and reused after that, and requests tagged with the activity are cancelled
 * in onDestroy.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.MessageListItem;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.ChatMessageListResponseData;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ApiUrls;
import unnamed.ChatMessageListService;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.ImageLoaderHelper;
import com.android.volley.VolleyError;
import unnamed.RequestQueueManager;

public class ChatMessageListActivity extends ImageTitleActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Rows asked for per request; pages are numbered from 1, since refresh resets pageIndex to 1.
	 */
	public static final int PAGE_SIZE = 100;

	private XListView listView;
	private ChatMessageListService dataRequest;
	private MessageListAdapter adapter;

	/**
	 * Written only from the server's flag in the load callback; it is false until a page arrives,
	 * so no automatic load-more can start before that.
	 */
	private boolean hasNextPage;
	private int pageIndex;

	public ChatMessageListActivity() {
		this.pageIndex = 1;
		this.hasNextPage = false;
	}

	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		inflateContentLayout(R.layout.activity_chat_message_list);
		findViews();
	}

	public void findViews() {
		setTitle(R.string.quick_chat);
		this.listView = ((XListView) findViewById(R.id.listview));
		// Loading more is not started by pulling; the scroll listener below starts it while
		// hasNextPage is true.
		this.listView.setPullLoadEnable(false);
		this.listView.setXListViewListener(this.refreshListener);
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Example: with 30 rows and 10 visible, the test holds when the first visible row is
			// 20, that is, when the last row is on screen.
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Load the next page automatically once the end of the list is reached
				if ((ChatMessageListActivity.this.hasNextPage)
						&& (totalItemCount - visibleItemCount == firstVisibleItem)) {

					ChatMessageListActivity.this.listView.startLoadMore();
				}
			}
		});
		this.listView.setOnItemClickListener(this);

		// The first page is requested as soon as the views are wired.
		refresh();
	}

	public void refresh() {
		this.pageIndex = 1;
		loadData();
	}

	public void loadNextPage() {
		// The page number is advanced before the request, so the callback sees the page being
		// loaded; a failed page takes it back.
		this.pageIndex += 1;
		loadData();
	}

	/**
	 * One service instance is reused for every load, and the callback reads the result back
	 * through dataRequest.getResponse rather than from a parameter.
	 */
	public void loadData() {
		if (dataRequest == null) {
			dataRequest = new ChatMessageListService(this);
		}
		dataRequest.getChatMessageList(pageIndex, PAGE_SIZE, this,
				new ActivityRequestListener(this) {
					@Override
					public void onFinish(VolleyError requestError) {
						// pageIndex is read when the answer arrives, not when the request was
						// sent, so it has to keep the requested page until this callback runs.
						if (pageIndex == 1) {
							listView.stopRefresh();
						} else {
							listView.stopLoadMore();
						}
						if (requestError != null) {
							super.onFinish(requestError);
							// A failed page is asked for again by the next load.
							if (pageIndex > 1) {
								pageIndex -= 1;
							}
						} else {
							ChatMessageListResponseData data = dataRequest.getResponse().result;
							// There is no adapter until the first successful response; after that,
							// page 1 replaces the rows and later pages append to them.
							if (adapter == null) {
								adapter = new MessageListAdapter(
										ChatMessageListActivity.this,
										data.recordList);

								listView.setAdapter(adapter);
							} else {
								if (pageIndex == 1) {
									adapter.setItems(data.recordList);
								} else {
									adapter.addItems(data.recordList);
								}
							}
							// When the server reports no further page, the scroll listener stops
							// starting load-more.
							if (data.hasNextPage) {
								hasNextPage = true;
							} else {
								hasNextPage = false;
							}
						}
					}
				});
	}

	/**
	 * Pull-to-refresh restarts at page 1, and load-more advances by one page.
	 */
	XListView.XListViewListener refreshListener = new XListView.XListViewListener() {

		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {
			loadNextPage();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's item is taken from the AdapterView, and its id is passed to ChatActivity under
		// the key messageTalkId.
		MessageListItem item = (MessageListItem) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putLong("messageTalkId", item.id);

		ActivityLauncher.start(this, ChatActivity.class, bundle,
				R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * Caches one row's child views so that findViewById runs only when a row is inflated; recycled
	 * rows get the holder back from the view's tag.
	 */
	class ViewHolder {
		public RoundImageView avatar;
		public TextView tip;
		public TextView name;
		public TextView message;
		public TextView dateTime;

		ViewHolder() {
		}
	}

	class MessageListAdapter extends DataListAdapter<MessageListItem> {

		/**
		 * Read once when the adapter is built; getView compares each conversation's user1Id with
		 * this user's id.
		 */
		private User currentUser;

		public MessageListAdapter(Context context,
				List<MessageListItem> dataset) {
			super(context, dataset);
			this.currentUser = UserPrefs.getInstance(context).getUser();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = this.inflater.inflate(
						R.layout.adapter_chat_message_list_item, parent, false);

				viewHolder.avatar = ((RoundImageView) convertView
						.findViewById(R.id.avatar));
				viewHolder.tip = ((TextView) convertView.findViewById(R.id.tip));
				viewHolder.name = ((TextView) convertView
						.findViewById(R.id.name));
				viewHolder.message = ((TextView) convertView
						.findViewById(R.id.message));
				viewHolder.dateTime = ((TextView) convertView
						.findViewById(R.id.date_time));

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			MessageListItem talk = getItem(position);

			// When user1 is the current user, user1's unread count and user2's nickname and avatar
			// are shown; otherwise the reverse. The badge is hidden when the count is 0 or less.
			if (talk.user1Id == this.currentUser.id) {
				// Example: a user1UnreadCount of 3 shows the badge with the text "3".
				if (talk.user1UnreadCount > 0) {
					viewHolder.tip.setVisibility(View.VISIBLE);
					viewHolder.tip.setText(String
							.valueOf(talk.user1UnreadCount));
				} else {
					viewHolder.tip.setVisibility(View.GONE);
				}
				viewHolder.name.setText(talk.user2NickName);
				// Head image paths are made absolute through ApiUrls before they are loaded.
				ImageLoaderHelper.display(viewHolder.avatar,
						ApiUrls.toAbsoluteImageUrl(talk.user2HeadImage));

			} else {

				if (talk.user2UnreadCount > 0) {
					viewHolder.tip.setVisibility(View.VISIBLE);
					viewHolder.tip.setText(String
							.valueOf(talk.user2UnreadCount));

				} else {
					viewHolder.tip.setVisibility(View.GONE);
				}
				viewHolder.name.setText(talk.user1NickName);
				ImageLoaderHelper.display(viewHolder.avatar,
						ApiUrls.toAbsoluteImageUrl(talk.user1HeadImage));
			}
			// Message text and time are shown only when the conversation has a last message.
			if (talk.message != null) {
				viewHolder.message.setText(talk.message.content);

				viewHolder.dateTime
						.setText(DateFormatUtils.formatSmartTime(talk.message.sendTime));
			} else {
				// Recycled rows would otherwise keep the text of an earlier conversation, so both
				// fields are cleared here.
				viewHolder.message.setText("");
				viewHolder.dateTime.setText("");
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests were queued with this activity as their tag, so closing the activity cancels
		// the ones still pending.
		RequestQueueManager.getInstance().cancelAll(this);
	}
}
