/*
 * List adapter for one chat conversation. Rows never read the conversation directly. A Handler
 * copies its messages into the messages array and notifies the list, and scroll requests run after
 * a reload because they are queued behind it. getItemViewType maps message type, direction and
 * call flags to a row type. getView inflates one of two layouts by direction and binds text, send
 * status, read receipts, avatar, timestamps and click handlers. Send and download callbacks change
 * rows only through runOnUiThread.
 */
package unnamed;

import com.android.volley.VolleyError;

import android.annotation.SuppressLint;
import android.app.Activity;
import cn.bravibex.mobile.android.chat.activity.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.ChatActivity;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.db.bean.SimpleUser;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.FindUserResumeResponseData;
import cn.bravibex.mobile.android.personalcenter.activity.BusinessPreviewActivity;
import cn.bravibex.mobile.android.personalcenter.activity.EmploymentOfficePreviewActivity;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.kdwork.utils.UserUtils;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

/**
 * 消息adapter
 */
public class ChatMessageAdapter extends BaseAdapter{

	/**
	 * Tag for the EMLog debug lines in the download and send status code.
	 */
	private static final String LOG_TAG = "msg";
	/**
	 * These share values with VIEW_TYPE_TEXT_SENT and VIEW_TYPE_IMAGE_SENT, so either name selects
	 * the same row type.
	 */
	private static final int VIEW_TYPE_TEXT_SENT_ALIAS =1;
	private static final int VIEW_TYPE_IMAGE_SENT_ALIAS =2;

	// 消息文字类型
	private static final int VIEW_TYPE_TEXT_RECEIVED = 0;
	/**
	 * Each direction of each kind has its own value from 0 to 15, so sent and received rows of one
	 * kind are never recycled into each other.
	 */
	private static final int VIEW_TYPE_TEXT_SENT = 1;
	private static final int VIEW_TYPE_IMAGE_SENT = 2;
	private static final int VIEW_TYPE_LOCATION_SENT = 3;
	private static final int VIEW_TYPE_LOCATION_RECEIVED = 4;
	private static final int VIEW_TYPE_IMAGE_RECEIVED = 5;
	private static final int VIEW_TYPE_VOICE_SENT = 6;
	private static final int VIEW_TYPE_VOICE_RECEIVED = 7;
	private static final int VIEW_TYPE_VIDEO_SENT = 8;
	private static final int VIEW_TYPE_VIDEO_RECEIVED = 9;
	private static final int VIEW_TYPE_FILE_SENT = 10;
	private static final int VIEW_TYPE_FILE_RECEIVED = 11;
	private static final int VIEW_TYPE_CALL_SENT = 12;
	private static final int VIEW_TYPE_CALL_RECEIVED = 13;
	private static final int VIEW_TYPE_VIDEO_CALL_SENT = 14;
	private static final int VIEW_TYPE_VIDEO_CALL_RECEIVED = 15;
	private static final int VIEW_TYPE_DEFAULT = VIEW_TYPE_TEXT_RECEIVED;
	
	public static final String IMAGE_PATH_PREFIX="chat/image/";
	public static final String AUDIO_PATH_PREFIX="chat/audio/";
	public static final String VIDEO_PATH_PREFIX="chat/video";
	
	/**
	 * Chat name of the other party, which is also the key the conversation is fetched by.
	 */
	private String username;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The same object as context, kept as an Activity for starting the resend dialog,
	 * runOnUiThread and the ChatActivity scroll.
	 */
	private Activity activity;

	// reference to conversation object in chatsdk
	private EMConversation conversation;
	/**
	 * Snapshot array that only the handler's loadMessages fills. It is null until the first
	 * reload, and getCount reports that as an empty list.
	 */
	EMMessage[] messages = null;
	
	private Map<String,Timer> timers = new Hashtable<String,Timer>();

	/**
	 * Created on the first profile lookup from an avatar click and reused afterwards; null until
	 * then.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * The context is cast to Activity, so it must be one. The conversation is looked up once by
	 * username, and every reload reads from it.
	 */
	public ChatMessageAdapter(Context context, String username, int chatType) {
		this.username = username;
		this.context = context;
		// Built once from the activity and used for every row.
		this.inflater = LayoutInflater.from(context);
		this.activity=(Activity) context;
		this.conversation = EMChatManager.getInstance().getConversation(username);
	}

	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	/**
	 * Reloads are coalesced. If a reload is already queued, another call adds nothing, so a burst
	 * of calls causes one reload.
	 */
	public void scheduleRefresh() {
		// Only a pending code 0 is checked, so a queued scroll does not stop a new reload from
		// being queued.
		if(!handler.hasMessages(0)){
			Message msg=handler.obtainMessage(0);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Both messages go to the same handler and run in order, so the scroll sees the reloaded array
	 * length.
	 */
	public void refreshAndScrollToBottom(){
		// Unlike scheduleRefresh, this always queues a reload, even when one is already pending.
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));;
	}
	
	/**
	 * The target position travels in arg1. The reload is queued first so the scroll runs against
	 * fresh data.
	 */
	public void refreshAndScrollTo(int position){
		handler.sendMessage(handler.obtainMessage(0));
		Message msg=handler.obtainMessage(2);
		// e.g. refreshAndScrollTo(20) queues a reload and then code 2 with arg1 20, so the list
		// selects row 20 of the new snapshot.
		msg.arg1=position;
		handler.sendMessage(msg);
	}

	/**
	 * Returns null before the first reload and for any position at or past the end.
	 */
	public EMMessage getMessage(int position) {
		// Only the upper bound is checked, so callers pass non-negative positions.
		if(messages!=null && position < messages.length){
			return messages[position];
		}else{
			return null;
		}
	}

	public long getItemId(int position) {
		// Row ids are positions, so a row's id changes when messages are loaded above it.
		return position;
	}

	/**
	 * Must stay above the largest view type, which is 15. Adding a type means raising this count.
	 */
	public int getViewTypeCount() {
		return 16;
	}

	/*
	 * 基于EM消息类型，获取消息类型
	 */
	public int getItemViewType(int position) {
		// Rows of the ignore type are never recycled into other rows.
		EMMessage message = getMessage(position);
		// A missing message means either no reload has happened yet or the position is past the
		// end.
		if (message == null) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		// Call flags are checked before plain text. A text message carrying both flags maps to a
		// voice call row.
		if (message.getType() == EMMessage.Type.TXT) {
			if(message.getBooleanAttribute("is_voice_call", false))
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_CALL_RECEIVED : VIEW_TYPE_CALL_SENT;
			// e.g. a received text with is_video_call true gives 15, while the same message
			// without either flag gives 0.
			if(message.getBooleanAttribute("is_video_call", false))
				return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VIDEO_CALL_RECEIVED : VIEW_TYPE_VIDEO_CALL_SENT;		
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TEXT_RECEIVED : VIEW_TYPE_TEXT_SENT;
		}
		// e.g. a sent image gives 2 and a received file 11; the other kinds follow the same
		// received-or-sent choice.
		if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVED : VIEW_TYPE_IMAGE_SENT;

		}
		if (message.getType() == EMMessage.Type.LOCATION) {
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_LOCATION_RECEIVED : VIEW_TYPE_LOCATION_SENT;
		}
		if (message.getType() == EMMessage.Type.VOICE) {
			
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVED : VIEW_TYPE_VOICE_SENT;
		}
		if(message.getType() == EMMessage.Type.VIDEO){
			
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VIDEO_RECEIVED : VIEW_TYPE_VIDEO_SENT;
		}
		if (message.getType() == EMMessage.Type.FILE) {
			
			return message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_FILE_RECEIVED : VIEW_TYPE_FILE_SENT;
		}
		// Any other message type gets the ignore type, the same as a missing message.
		return IGNORE_ITEM_VIEW_TYPE;// invalid
	}

	/*
	 * 按消息方向填充接收消息或者发送消息的样式
	 */
	private View createRowView(EMMessage message, int position) {
		// Only two layouts exist, one per direction. Inflating with a null parent means the row's
		// own layout params are not applied from the list.
		return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null)
				: inflater.inflate(R.layout.row_sent_message, null);
	}

	/*
	 * 绑定消息布局内容，给listView
	 */
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list asks only for positions below getCount, which reads the same array, so message
		// is not null here.
		final EMMessage message = getMessage(position);
		// The chat type decides whether sender ids show, whether read receipts go out and whether
		// the avatar gets a long-press handler.
		ChatType chatType = message.getChatType();
		final ViewHolder holder;
		// A row is inflated only when nothing is recycled, and because view types are split by
		// direction, a recycled view always has the matching layout.
		if (convertView == null) {
			// Holder fields are filled once per inflated row, and an id missing from a layout
			// leaves its field null.
			holder = new ViewHolder();
			convertView = createRowView(message, position);
			// Every type shares the two row layouts, so each row looks up the same child views.
			try {
				holder.sendingProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
				holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.userIdText=(TextView) convertView.findViewById(R.id.tv_userid);
			} catch (Exception e) {
			}

			// The holder is stored so recycled rows skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//群聊界面，接受者信息展示
		if ((chatType == ChatType.GroupChat || chatType == ChatType.ChatRoom) && message.direct == EMMessage.Direct.RECEIVE) {
				// In group and chat room conversations, received rows show the sender's id.
				holder.userIdText.setText(message.getFrom());
		}
		//发送者消息状态处理，非群聊界面
		if (chatType != ChatType.GroupChat && chatType != ChatType.ChatRoom && message.direct == EMMessage.Direct.SEND) {
			// These views are looked up on every bind, not cached with the other holder fields.
			holder.ackText = (TextView) convertView.findViewById(R.id.tv_ack);
			holder.deliveredText = (TextView) convertView.findViewById(R.id.tv_delivered);
			// Read takes precedence over delivered. An acked message hides the delivered label,
			// and an unacked one shows it only once isDelivered is true.
			if (holder.ackText != null) 
				if (message.isAcked) {
					if (holder.deliveredText != null) {
						holder.deliveredText.setVisibility(View.INVISIBLE);
					}
					holder.ackText.setVisibility(View.VISIBLE);
				} else {
					holder.ackText.setVisibility(View.INVISIBLE);
					if (holder.deliveredText != null) {
						if (message.isDelivered)
							holder.deliveredText.setVisibility(View.VISIBLE);
						else
							holder.deliveredText.setVisibility(View.INVISIBLE);
					}
				}
		}else{
			//接受者，文字、位置信息处理
			if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)
					&& !message.isAcked) 
				if (chatType != ChatType.GroupChat && chatType != ChatType.ChatRoom && !message.getBooleanAttribute("is_voice_call", false)) 
					try {
						// 发送read receipts 到对方
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						// 已读
						message.isAcked = true;
					} catch (Exception e) {
						// A read receipt goes out only for received one-to-one text or location
						// messages that are not voice calls. isAcked is set only after the receipt
						// succeeds, so a failure leaves it false and the next bind tries again.
						e.printStackTrace();
					}
				}

		//头像加载
		loadAvatar(context, message, holder.avatar);
		
		//按消息类型绑定内容
		switch (message.getType()) {
		case TXT:
			// Call messages show only their body text. Status icons are not updated for them.
			if(message.getBooleanAttribute("is_voice_call", false) || message.getBooleanAttribute("is_video_call", false)){
				bindCallMessage(message, holder, position);
			}else{
				bindTextMessage(message, holder, position);
			}
			break;
		// Rows of other message types get no content bound.
		default:
			// not supported
		}

		// Only sent rows get the resend listener; received rows get the avatar long-press handling
		// instead.
		if (message.direct == EMMessage.Direct.SEND) {
			// Looked up again by the same id, so this is the view held in holder.statusIcon.
			View statusView = convertView.findViewById(R.id.msg_status);
			// 重发按钮点击事件
			statusView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// AlertDialog here is the app's own activity class, started for a result
					// rather than shown as a platform dialog.
					Intent intent = new Intent(activity, AlertDialog.class);
					// position is the row index, not a message id, so it must still match the list
					// when the result comes back.
					intent.putExtra("msg", activity.getString(R.string.confirm_resend));
					intent.putExtra("title", activity.getString(R.string.resend));
					intent.putExtra("cancel", true);
					intent.putExtra("position", position);
					// Each type uses its own request code, so the hosting activity's result
					// handling must use the same values. The row position goes with the intent as
					// the "position" extra.
					if (message.getType() == EMMessage.Type.TXT)
						activity.startActivityForResult(intent, 5);
					else if (message.getType() == EMMessage.Type.VOICE)
						activity.startActivityForResult(intent, 6);
					else if (message.getType() == EMMessage.Type.IMAGE)
						activity.startActivityForResult(intent, 7);
					else if (message.getType() == EMMessage.Type.LOCATION)
						activity.startActivityForResult(intent, 8);
					else if (message.getType() == EMMessage.Type.FILE)
						activity.startActivityForResult(intent, 10);
					else if (message.getType() == EMMessage.Type.VIDEO)
						activity.startActivityForResult(intent, 14);
				}
			});
		} else {//有关接受者触发事件
			String st = context.getResources().getString(R.string.Into_the_blacklist);
			// In chat rooms the avatar gets no long-press handler at all.
			if (chatType != ChatType.ChatRoom) {
				// Returning true consumes the long press, so nothing else reacts to it.
				holder.avatar.setOnLongClickListener(new OnLongClickListener() {

					public boolean onLongClick(View v) {
						return true;
					}
				});

			}

		}

		// Both row layouts must contain this timestamp view.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// 显示消息发送时间
		if (position == 0) {
			// The first row always shows its time.
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 与上一条消息时间相近时不显示时间
			EMMessage prevMessage = getMessage(position - 1);
			// Each row compares only with the row directly above it, so in a run of close messages
			// only the first shows a time.
			if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

			// Set on every bind, replacing the recycled row's old listener, so a click always uses
			// this row's message.
			holder.avatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing happens when the sender is not in SimpleUserCache. If the sender is
					// the current user, that user's own page opens with no network call.
					SimpleUser simpleUser = SimpleUserCache.getInstance().getUser(message.getFrom());
                    if (simpleUser != null) {

                        UserPrefs userPrefs = UserPrefs.getInstance(activity);
                        // The sender's cached id is compared with the logged-in user's id from
                        // UserPrefs.
                        User user = userPrefs.getUser();

                        if (simpleUser.id == user.id)
                            WorkbenchFragment.startUserActivity(activity, user);
                        else {
                            // A new task is created per click, and onFinish reads its response
                            // through this final reference.
                            final FindUserResumeTask findUserResumeTask = new FindUserResumeTask(activity);
                            findUserResumeTask.fetch(simpleUser.id, activity,
                                    new ActivityRequestListener(activity) {
                                        @Override
                                        public void onStart() {
                                            // One dialog is created on first use and reused for
                                            // every later lookup from this adapter.
                                            if (loadingDialog == null)
                                                loadingDialog = new LoadingDialog(activity);
                                            loadingDialog.show();
                                        }
                                        @Override
                                        public void onFinish(VolleyError error) {
                                            // Dismissed first, on success and on error alike.
                                            loadingDialog.dismiss();
                                            // Errors go to the base
                                            // ActivityRequestListener.onFinish, and no screen
                                            // opens.
                                            if (error == null) {
                                                // One bundle carries either the resume or the
                                                // enterprise, never both.
                                                Bundle bundle = new Bundle();
                                                FindUserResumeResponseData userResumeResponseData = findUserResumeTask.getResponse().result;
                                                // A resume wins over enterprise data. If the
                                                // response holds neither, no screen opens.
                                                if(userResumeResponseData.userResume!=null){
                                                  // Sent under the key userResume, with
                                                  // slide-in-from-right and slide-out-to-left
                                                  // animations.
                                                  bundle.putSerializable("userResume",userResumeResponseData.userResume);
                                                  ActivityLauncher.start(activity, ResumeActivity.class,
                                                    bundle, cn.bravibex.library.R.anim.slide_in_from_right,
                                                    cn.bravibex.library.R.anim.slide_out_to_left);
                                                }else if(userResumeResponseData.enterprise!=null){
                                                  bundle.putSerializable("enterprise",userResumeResponseData.enterprise);
                                                  bundle.putBoolean("fromOthers",true);
                                                  // An enterprise with a license number opens the
                                                  // business preview. One without it opens the
                                                  // employment office preview.
                                                  if(!TextUtils.isEmpty(userResumeResponseData.enterprise.licenseNo))
                                                    ActivityLauncher.start(activity, BusinessPreviewActivity.class,
                                                      bundle, cn.bravibex.library.R.anim.slide_in_from_right,
                                                      cn.bravibex.library.R.anim.slide_out_to_left);
                                                  else
                                                    ActivityLauncher.start(activity, EmploymentOfficePreviewActivity.class,
                                                      bundle, cn.bravibex.library.R.anim.slide_in_from_right,
                                                      cn.bravibex.library.R.anim.slide_out_to_left);
                                                }
                                            } else
                                                super.onFinish(error);
                                        }
                                    });
                        }
                    }
				}
			});
			
		return convertView;
	}

	/*
	 * 头像加载
	 */
	private void loadAvatar(Context context, EMMessage message, ImageView avatar) {
		
		// Sent rows use the logged-in user's head image. Received rows resolve the avatar from the
		// sender's name.
		if(message.direct == EMMessage.Direct.SEND)
			ImageLoaderHelper.display(avatar, ApiUrls.toAbsoluteImageUrl(UserPrefs.getInstance(context).getUser().headImage));
		else
			UserUtils.setUserAvatar(context, message.getFrom(), avatar);
	}
	
	/*
	 * 文字消息绑定
	 */
	private void bindTextMessage(EMMessage message, final ViewHolder holder, final int position) {
		// The cast holds because getView calls this only for TXT messages.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.contentText.setText(txtBody.getMessage());
		holder.contentText.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			// Sending and failed states are shown with the progress bar and the status icon.
			// Success hides both.
			switch (message.status) {
			case SUCCESS://发送成功
				holder.sendingProgress.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL://发送失败
				holder.sendingProgress.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS://发送中
				holder.sendingProgress.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			// Any other status starts a send from inside the bind. Rendering such a row therefore
			// has that side effect.
			default:
				//重新发送消息
				resendMessage(message,holder);
			}
		}
	}

	/*
	 * 通话消息绑定
	 */
	private void bindCallMessage(EMMessage message, final ViewHolder holder, final int position) {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.contentText.setText(txtBody.getMessage());
	}

	/*
	 * 重发消息
	 */
	public void resendMessage(final EMMessage message,final ViewHolder holder) {
		// The row switches to its sending look before the send starts.
		holder.statusIcon.setVisibility(View.GONE);
		holder.sendingProgress.setVisibility(View.VISIBLE);
		long timestampSent = System.currentTimeMillis();
		// Success and error both end in updateSendStatus, which reads message.status to decide the
		// final look.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack(){

			@Override
			public void onSuccess() {
				// updateSendStatus posts its view changes to the UI thread, so this callback may
				// arrive on any thread.
				updateSendStatus(message, holder);		
			}

			@Override
			public void onError(int code, String error) {
				// The code and text are not used here; updateSendStatus reads message.getError()
				// instead.
				updateSendStatus(message, holder);		
			}

			// Resends show no progress value.
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
		});
	}

	/*
	 * 显示下载进度
	 */
	private void showDownloadProgress(final EMMessage message, final ViewHolder holder) {
		EMLog.d(LOG_TAG, "!!! show download image progress");
		// The body is cast without a check, so only messages with a FileMessageBody may be passed
		// here.
		final FileMessageBody msgbody = (FileMessageBody) message.getBody();
		// These null checks cover rows whose layout lacks the views.
		if (holder.sendingProgress != null) {
			holder.sendingProgress.setVisibility(View.VISIBLE);
		}
		if (holder.contentText != null) {
			holder.contentText.setVisibility(View.VISIBLE);
		}
		
		// Views are only changed inside runOnUiThread. Success triggers a full rebind of the list.
		msgbody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Only image rows hide their progress and text here; other types rely on
						// the rebind that follows.
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.sendingProgress.setVisibility(View.GONE);
							holder.contentText.setVisibility(View.GONE);
						}
						
						notifyDataSetChanged();
					}
				});
			}

			// A download error changes nothing on screen, so the progress bar stays as it was.
			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onProgress(final int progress, String status) {
				// A percentage is shown only for images.
				if (message.getType() == EMMessage.Type.IMAGE) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A progress of 42 shows as "42%" in the content text.
							holder.contentText.setText(progress + "%");

						}
					});
				}

			}
		});
	}

	/*
	 * 更新消息状态
	 */
	private void updateSendStatus(final EMMessage message, final ViewHolder holder) {
		// All view changes and the rebind run through runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    
			    // Video rows hide their content text whatever the outcome.
			    if (message.getType() == EMMessage.Type.VIDEO) {
			        holder.contentText.setVisibility(View.GONE);
                }
				EMLog.d(LOG_TAG, "message status : " + message.status);
				
				// Any other status, such as still in progress, changes no views here but still
				// triggers the rebind.
				if (message.status == EMMessage.Status.SUCCESS) {
					// File rows use INVISIBLE so they keep their space. Other types use GONE and
					// collapse.
					if (message.getType() == EMMessage.Type.FILE) {
						holder.sendingProgress.setVisibility(View.INVISIBLE);
						holder.statusIcon.setVisibility(View.INVISIBLE);
					} else {
						holder.sendingProgress.setVisibility(View.GONE);
						holder.statusIcon.setVisibility(View.GONE);
					}
				} else if (message.status == EMMessage.Status.FAIL) {
					if (message.getType() == EMMessage.Type.FILE) {
						holder.sendingProgress.setVisibility(View.INVISIBLE);
					} else {
						holder.sendingProgress.setVisibility(View.GONE);
					}
					holder.statusIcon.setVisibility(View.VISIBLE);
					// -2001: 发送内容无效
					if (message.getError() == -2001) {
						Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
					} else {
						// Every error code other than -2001 is reported as a connection failure.
						Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
					}
	
				}
				// The rebind lets other visible rows pick up the new status.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public Object getItem(int position) {
		// Same lookup as getMessage, so it returns null for positions past the end.
		return getMessage(position);
	}
	
	/**
	 * Static nested class, so a holder keeps no reference to the adapter; it is stored as the row
	 * view's tag.
	 */
	public static class ViewHolder {
		TextView contentText;//聊天消息
		ImageView statusIcon;//状态
		ProgressBar sendingProgress;//进度
		TextView ackText;
		TextView deliveredText;
		ImageView avatar;//头像
		TextView userIdText;//聊天id
		ImageView imageContent;//图片内容
		TextView durationText;//语音时长
		LinearLayout voiceLayout;//语音内容
		LinearLayout fileLayout;//文件内容
		TextView timeLengthText;//消息时长
		ImageView thumbnailView;//视频ImageView
		TextView sizeText;//显示文件大小size
		TextView fileNameText;//文件的名称
		TextView progressText;//进度
		ImageView videoThumbnail;
	}
	
	
	/**
	 * Created with no Looper argument, so it runs on the thread that builds the adapter. Codes: 0
	 * reloads, 1 scrolls to the last row, 2 scrolls to arg1.
	 */
	Handler handler=new Handler(){

		// The whole array is replaced rather than edited, so a row never sees a half-updated list.
		private void loadMessages() {

			// This copies into a new array, so later changes to the conversation appear only after
			// the next reload.
			messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
			for (int i = 0; i < messages.length; i++) {
				// 逐条获取会话中的消息
				conversation.getMessage(i);
			}
	        
			// The list redraws from the new snapshot.
			notifyDataSetChanged();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadMessages();
				break;
				
			case 1:
				//滚动到尾部
				if(activity instanceof ChatActivity){
					// Scrolling only happens when the host is a ChatActivity.
					ListView listView = ((ChatActivity)activity).getListView();
					// An empty list is skipped here, since there would be no index -1 to select.
					if(messages.length > 0)
						listView.setSelection(messages.length - 1);
				}
				break;
				
			case 2: {
				int position=msg.arg1;
				//滚动到指定位置
				if(activity instanceof ChatActivity){
					ListView listView = ((ChatActivity)activity).getListView();
					listView.setSelection(position);
				}
				break;
			}
			default:
				break;
			}
		}
		
	};
}
