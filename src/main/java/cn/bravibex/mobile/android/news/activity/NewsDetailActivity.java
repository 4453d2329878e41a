/*
 * Shows one news item taken from the intent's "newsDetail" extra: its title, time and HTML body in
 * a WebView. The title bar's right image toggles the item's collected state through server add and
 * delete requests, and each response keeps the star icon and news.isFavor in step; a check request
 * at start-up sets the first real state. The right-aligned image opens a share dialog whose
 * content is adjusted per platform in a callback. On back, a caller that passed a "position" extra
 * gets RESULT_OK with the original extras when the item is not collected at that moment.
 */
package cn.bravibex.mobile.android.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.Infomation;
import cn.bravibex.mobile.android.common.entity.dto.CollectionCheckResponse;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import unnamed.ActivityRequestListener;
import unnamed.ScreenHelper;
import com.umeng.analytics.MobclickAgent;
import unnamed.CollectionCheckTask;
import unnamed.CollectionDeleteRequester;
import unnamed.EmptyRequestListener;
import unnamed.CollectionAddTask;
import com.android.volley.VolleyError;
import unnamed.ShareManager;
import unnamed.ShareRequest;
import unnamed.StringValidator;
import unnamed.ToastUtils;
import unnamed.ViewInitializer;

public class NewsDetailActivity extends ImageTitleActivity implements ViewInitializer 
{
	/**
	 * Deserialized from the intent; its isFavor flag is what the star click reads and what every
	 * request callback writes, and the click handlers, the check request, back handling and
	 * sharing all expect it to be non-null.
	 */
	private Infomation news;

	private TextView titleView;

	private TextView timeView;

	private WebView contentWebView;

	/**
	 * Set to this in initData, then used for toasts and as the share context.
	 */
	private Context context;
	
	// 收藏操作
	private CollectionAddTask collectionAdder;

	private CollectionDeleteRequester collectionRemover;
	
	private CollectionCheckTask collectionChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// findViews must run before initData, because initData writes into the title, time and
		// WebView fields it looks up.
		inflateContentLayout(R.layout.activity_news_detail);

		findViews();

		initData();

		setListeners();
	}

	public void initData()
	{
		setTitleText("快讯详情");
		context = this;
		
		// The WebView is configured before any content is loaded into it.
		ScreenHelper.setupWebView(this, contentWebView, null);

		if (getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				news = (Infomation) bundle.getSerializable("newsDetail");
			}
		}

		if (news != null)
		{
			titleView.setText(news.title);
			timeView.setText(news.createTime);
			// The body is loaded as an HTML string with UTF-8 encoding and no base URL, so no page
			// is fetched for it.
			contentWebView.loadDataWithBaseURL(null, news.content,
					"text/html", "UTF-8", null);
		}

		// Starts unstarred until the server check in checkCollectionState reports the real state.
		setRightImageResource(R.drawable.unstar);
		setRightAlignImageResource(R.drawable.share);

		showRightImage();
		showLeftImage();
		showRightAlignImage();
		
		// Runs last, after the icons are shown, so its callback can replace the default unstar
		// icon.
		checkCollectionState();
	}

	public void findViews()
	{
		titleView = (TextView) findViewById(R.id.news_detail_title);
		timeView = (TextView) findViewById(R.id.news_detail_time);
		contentWebView = (WebView) findViewById(R.id.news_detail_view);
	}

	public void setListeners()
	{
		getRightImage().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses the state set by the last response; a click made while a request is still
				// pending sees the earlier value.
				if (news.isFavor)
				{
					removeCollection();
				}
				else
				{
					addCollection();
				}
			}
		});

		getRightAlignImage().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				share(context);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	public void checkCollectionState()
	{
		if (collectionChecker == null)
			collectionChecker = new CollectionCheckTask(this);
		collectionChecker.fetch(2,
				news.id, this, new EmptyRequestListener()
				{
					@Override
					public void onFinish(VolleyError error)
					{
						// On error the default EmptyRequestListener handling runs and the flag and
						// icon stay as they were, which is unstarred on first load.
						if (error != null)
						{
							super.onFinish(error);
						}
						else
						{
							CollectionCheckResponse response = collectionChecker.getResponse();
							// A null response is treated the same as a false result, meaning not
							// collected.
							if (response != null && response.result)
							{
								news.isFavor = true;
								setRightImageResource(R.drawable.star);
							}
							else
							{
								news.isFavor = false;
								setRightImageResource(R.drawable.unstar);
							}
						}
					}
				});
	}

	public void addCollection()
	{
		if (collectionAdder == null)
			collectionAdder = new CollectionAddTask(this);

		// The analytics event is sent before the request, so it counts attempts whatever the
		// outcome.
		MobclickAgent.onEvent(context, "news_collection");
		collectionAdder.addCollection(news.id, 2,
				this, new ActivityRequestListener(this)
				{
					@Override
					public void onFinish(VolleyError error)
					{
						if (error == null)
						{
							news.isFavor = true;
							setRightImageResource(R.drawable.star);
							ToastUtils.showShortToast(context,
									getString(R.string.collection_success));
						}
						else
						{
							// Add runs only when isFavor was false, so a failure puts the flag
							// back to its earlier value.
							news.isFavor = false;
							ToastUtils.showShortToast(context, "收藏失败");
							super.onFinish(error);
						}
					}
				});
	}

	public void removeCollection()
	{
		if (collectionRemover == null)
			collectionRemover = new CollectionDeleteRequester(this);
		collectionRemover.deleteCollection(news.id,
				2, this,
				new ActivityRequestListener(this)
				{
					@Override
					public void onFinish(VolleyError error)
					{
						if (error == null)
						{
							news.isFavor = false;
							setRightImageResource(R.drawable.unstar);
							ToastUtils.showShortToast(context,
									getString(R.string.collection_del_success));
						}
						else
						{
							// Delete runs only when isFavor was true, so a failure restores that
							// value.
							news.isFavor = true;
							ToastUtils.showShortToast(context, "取消收藏失败");
							super.onFinish(error);
						}
					}
				});
	}

	@Override
	public void onBackPressed()
	{
		// -1 stands for an absent "position" extra. The result is sent only when a position was
		// passed and the item is not collected on leaving; for example, a screen started with
		// position 3 whose item is then unstarred receives RESULT_OK with position 3.
		if (getIntent().getIntExtra("position", -1) != -1 && !news.isFavor)
		{
			Intent intent = new Intent();
			// Copies every original extra, including "newsDetail" and "position", back to the
			// caller.
			intent.putExtras(getIntent().getExtras());
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	public void share(Context context)
	{
		// Default share content: the news link serves as both the title link and the target URL,
		// and the text joins the title and the link.
		final ShareRequest request = new ShareRequest();
		final String url = news.url;  
		
		request.title = "示例招聘-快讯分享";
		request.titleUrl = news.url;
		request.url = url;
		request.text = news.title + "；链接自：" + news.url;
		request.context = context;
		request.dialogMode = true;
		request.notificationIcon = R.drawable.logo;
		
		// With no link to share, the bundled logo bitmap is attached as the image.
		if(TextUtils.isEmpty(url))
		{	
			if(StringValidator.isNotEmpty(request.imageUrl))
			{
				request.imageBitmap = BitmapFactory
						.decodeResource(getResources(),
								R.drawable.logo);
			}
			request.imageBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.logo);
		}

		ShareManager.getInstance().showShare(
				context,
				request,
				new ShareContentCustomizeCallback()
				{
					@Override
					public void onShare(Platform platform,
							Platform.ShareParams paramsToShare)
					{
						// Called once for the platform picked in the dialog, and overrides the
						// defaults from the request for that platform only.
						String platformName = platform.getName();
						// The share text, used by several platforms below.
						String shareText = news.title + "；链接自："
								+ news.url;
						// Moments uses the news title in place of the fixed share title and adds
						// the cover image when there is one.
						if (WechatMoments.NAME
								.equals(platformName))
						{
							paramsToShare.setTitle(news.title);
							paramsToShare.setText(shareText);
							
							if (StringValidator
									.isNotEmpty(news.titleImage))
								paramsToShare
										.setImageUrl(news.titleImage);
						}
						else if (SinaWeibo.NAME
								.equals(platformName))
						{
							// Weibo gets the link on both the title URL and the URL, plus the
							// cover image when present.
							paramsToShare.setTitleUrl(url);
							paramsToShare.setTitle(news.title);
							paramsToShare.setUrl(url);

							if (StringValidator
									.isNotEmpty(news.titleImage))
								paramsToShare
										.setImageUrl(news.titleImage);

							paramsToShare.setText(shareText);
						}
						else if ("QZone"
								.equals(platformName))
						{
							paramsToShare.setText(shareText);
							
						}
						else if ("QQ"
								.equals(platformName))
						{
							paramsToShare.setText(shareText);
						}
						else if (Wechat.NAME
								.equals(platformName))
						{
							// Plain WeChat only gets the cover image; its title and text keep the
							// request's values.
							if (StringValidator
									.isNotEmpty(news.titleImage))
								paramsToShare.setImageUrl(news.titleImage);
						}
					}
				}, new PlatformActionListener()
				{
					// All three result callbacks are empty, so success, failure and cancel give
					// the user no feedback.
					@Override
					public void onError(Platform platform, int action,
							Throwable throwable)
					{
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> result)
					{
					}

					@Override
					public void onCancel(Platform platform, int action)
					{
					}
				});
	}
}
