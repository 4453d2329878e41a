/*
 * Shows a web page in a WebView, with a share button in the title bar. onCreate inflates the
 * layout and calls initPage. initPage reads the page title and address from the intent, configures
 * the WebView and starts loading. The title and address it stores in pageTitle and pageUrl are
 * read again by sharePage when the button is tapped. Links load in the same WebView, the back key
 * walks that history, and onResume and onPause report the page to the analytics agent.
 */
package cn.bravibex.mobile.android.common.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppConstants;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import unnamed.TaggedLogger;
import unnamed.StringValidator;
import unnamed.ShareRequest;
import unnamed.ShareManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示网页的 Activity
 */
public class ShowWebpageActivity extends ImageTitleActivity {

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Intent extra keys for the page title and address; both may be left out.
     */
    public static final String EXTRA_PAGE_TITLE = "page_title";
    public static final String EXTRA_PAGE_ADDRESS = "page_address";

    private TaggedLogger logger = TaggedLogger.getLogger(ShowWebpageActivity.class);

    private String pageTitle;
    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initPage, which finds the progress bar and WebView by
        // id.
        inflateContentLayout(R.layout.activity_show_webpage);
        initPage();
    }

    public void initPage() {
        pageTitle = getIntent().getStringExtra(EXTRA_PAGE_TITLE);
        pageUrl = getIntent().getStringExtra(EXTRA_PAGE_ADDRESS);

        // Without the address extra, the intent's data URI supplies the address; if neither is
        // present pageUrl stays null.
        if (pageUrl == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                pageUrl = uri.toString();
                logger.debug("mUrl: " + pageUrl);
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        // An empty or missing title falls back to the app name here; sharePage uses its own fixed
        // fallback for the same case.
        if (TextUtils.isEmpty(pageTitle)) {
            setTitle(R.string.app_name);
        } else {
            setTitleText(pageTitle);
        }        
        setRightImageResource(R.drawable.share);
        showRightImage();
        getRightImage().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                sharePage();
            }});

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Wide viewport together with overview mode zooms out so the page's full width fits the
        // screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        // removeJavascriptInterface exists only from API 11, hence the version check; it drops
        // whatever object is bound under that name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar shows only while progress is strictly between 0 and 100: 45 shows it, 0
                // and 100 hide it.
                if (newProgress > 0 && newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 加载资源
        webView.loadUrl(pageUrl);
    }

    public void sharePage() {

        ShareRequest request = new ShareRequest();

        String url = pageUrl;
        // Without a page title a fixed title is used; the share text is always the title, a fixed
        // separator and the page address.
        if (TextUtils.isEmpty(pageTitle)) {
            request.title = "示例招聘";
        } else {
            request.title = pageTitle;
        }
        request.titleUrl = pageUrl;
        request.url = url;
        request.text = request.title + "；链接自：" + pageUrl;
        request.context = this;
        request.dialogMode = true;

        request.notificationIcon = R.drawable.logo;

        if (TextUtils.isEmpty(url)) {
            if (StringValidator.isEmpty(request.imageUrl)) {
                request.imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            }

            request.imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        }
        
        // The customize callback runs for the chosen platform. QQ gets only its text replaced.
        // WeChat Moments gets title, text and the default logo image address. Any other platform
        // keeps the request as built.
        ShareManager.getInstance().showShare(this, request, new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String name = platform.getName();
                if ("QQ".equals(name)) {
                    paramsToShare.setText(request.text);

                } else if (WechatMoments.NAME.equals(name)) {
                    paramsToShare.setTitle(request.title);
                    paramsToShare.setText(request.text);
                    paramsToShare.setImageUrl(AppConstants.DEFAULT_LOGO_URL);

                }

            }
        }, new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable error) {

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and onPageEnd in onPause so the two calls
        // pair up.
        MobclickAgent.onPageStart("ShowWebpageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowWebpageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first; only when none is left does normal back
        // handling run.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
