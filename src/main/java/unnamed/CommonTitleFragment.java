/*
 * Fragment that shows a title bar with title text, left, right and right-aligned images, a back
 * icon and a logo area, above a content area that callers fill. onCreateView inflates the layout,
 * looks up every view, and binds the logo so tapping it finishes the host activity. Most setters
 * and show/hide methods null-check their view and do nothing before onCreateView has run.
 * setTitleClickListener, hideBack, showLogo and hideLogo have no check, so they need the view
 * created first.
 */
package unnamed;

import android.support.annotation.NonNull;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.library.R;

public class CommonTitleFragment extends BaseFragment {
    private TextView mTitleTextView;
    private ImageView mLeftImageView;
    private ImageView mBackImageView;
    private ImageView mRightImageView;
    private ImageView mRightAlignImageView;
    private LinearLayout mLogoLayout;// logo
    private LinearLayout mContentLayout; // 内容区
    private View mContentView; // 内容区域的组件
    private View mTitleLayout;
    private View mRootView;
    private TaggedLogger mLogger;

    public CommonTitleFragment() {
        mLogger = TaggedLogger.getLogger();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        // Inflated against container without attaching it, so layout params come from the
        // container while the fragment manager adds the view itself.
        mRootView = inflater.inflate(R.layout.common_imagetitle, container, false);

        // 初始化组件
        initViews();

        // 绑定事件
        initListeners();

        return mRootView;
    }

    private void initViews() {
        mLogger.d("获取组件");
        mTitleTextView = (TextView) mRootView.findViewById(R.id.common_title_left_textview);
        mRightImageView = (ImageView) mRootView.findViewById(R.id.common_title_right_imageview);
        mLeftImageView = (ImageView) mRootView.findViewById(R.id.common_title_left_imageview);
        mContentLayout = (LinearLayout) mRootView.findViewById(R.id.common_layoutContent_linearLayout);
        mTitleLayout = mRootView.findViewById(R.id.common_title_layout_relativelayout);
        mRightAlignImageView = (ImageView) mRootView.findViewById(R.id.common_title_right_align_imageview);
        mLogoLayout = (LinearLayout) mRootView.findViewById(R.id.common_title_linearlayout_logo);
        mBackImageView = (ImageView) mRootView.findViewById(R.id.common_title_imageview_back);
    }

    private void initListeners() {
        bindLogoClick();
    }

    /**
     * 绑定logo点击事件
     */
    private void bindLogoClick() {
        // getActivity() is read at click time, so tapping the logo assumes the fragment is still
        // attached.
        mLogoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public View getRootView() {
        return this.mRootView;
    }

    public void setTitleBackgroundResource(int res) {
        if (this.mTitleLayout != null) {
            this.mTitleLayout.setBackgroundResource(res);
        }
    }

    public void setTitleBackground(Drawable b) {
        if (this.mTitleLayout != null) {
            this.mTitleLayout.setBackgroundDrawable(b);
        }
    }

    public void setTitleClickListener(View.OnClickListener l) {
        this.mTitleTextView.setOnClickListener(l);
    }

    public void setContentLayout(int resource) {
        mLogger.d("设置区域内容");
        // The fragment must be attached, because getActivity() is dereferenced here.
        // LAYOUT_INFLATER_SERVICE is the Context constant, reached through the instance.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so its root layout params are dropped. The MATCH_PARENT params
        // set below replace them so the content fills the content area.
        this.mContentView = inflater.inflate(resource, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.mContentView.setLayoutParams(params);
        // Each call adds one more view instead of replacing the previous one, and mContentView
        // keeps only the latest. Without a content area, the view is built but never shown.
        if (this.mContentLayout != null) {
            this.mContentLayout.addView(mContentView);
        }
    }

    /**
     * Adds the view with its own layout params and leaves mContentView alone, so getContentView
     * still returns whatever setContentLayout last inflated, or null.
     */
    public void addContentView(View v) {
        mLogger.d("设置区域内容");
        if (this.mContentLayout != null) {
            this.mContentLayout.addView(v);
        }
    }

    public View getContentView() {
        return this.mContentView;
    }

    /**
     * These image getters return null until onCreateView has run.
     */
    public ImageView getRightImageView() {
        return this.mRightImageView;
    }

    public ImageView getLeftImageView() {
        return this.mLeftImageView;
    }

    public ImageView getRightAlignImageView() {
        return this.mRightAlignImageView;
    }

    public void setRightImageResource(int resource) {
        if (this.mRightImageView != null) {
            this.mRightImageView.setImageResource(resource);
        }
    }

    public void setRightImageDrawable(Drawable b) {
        if (this.mRightImageView != null) {
            this.mRightImageView.setImageDrawable(b);
        }
    }

    public void setLeftImageResource(int resource) {
        if (this.mLeftImageView != null) {
            this.mLeftImageView.setImageResource(resource);
        }
    }

    public void setLeftImageDrawable(Drawable b) {
        if (this.mLeftImageView != null) {
            this.mLeftImageView.setImageDrawable(b);
        }
    }

    public void setRightAlignImageResource(int resource) {
        if (this.mRightAlignImageView != null) {
            this.mRightAlignImageView.setImageResource(resource);
        }
    }

    public void setRightAlignImageDrawable(Drawable b) {
        if (this.mRightAlignImageView != null) {
            this.mRightAlignImageView.setImageDrawable(b);
        }
    }

    public void setTitle(String title) {
        if (this.mTitleTextView != null) {
            this.mTitleTextView.setText(title);
        }
    }

    public void setTitleRes(int res) {
        if (this.mTitleTextView != null) {
            // getString needs an attached fragment, even though only the view is null-checked.
            this.mTitleTextView.setText(getString(res));
        }
    }

    public void showRightImage() {
        if (this.mRightImageView != null) {
            this.mRightImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightImage() {
        if (this.mRightImageView != null) {
            this.mRightImageView.setVisibility(View.GONE);
        }
    }

    public void showLeftImage() {
        if (this.mLeftImageView != null) {
            this.mLeftImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLeftImage() {
        if (this.mLeftImageView != null) {
            this.mLeftImageView.setVisibility(View.GONE);
        }
    }

    public void showRightAlignImage() {
        if (this.mRightAlignImageView != null) {
            this.mRightAlignImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightAlignImage() {
        if (this.mRightAlignImageView != null) {
            this.mRightAlignImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole title container, whereas hideTitle only hides the text view.
     */
    public void hideTitleLayout() {
        if (this.mTitleLayout != null) {
            this.mTitleLayout.setVisibility(View.GONE);
        }
    }

    public void hideTitle() {
        if (this.mTitleTextView != null) {
            this.mTitleTextView.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        if (this.mTitleTextView != null) {
            this.mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    public TextView getTitleView() {
        return this.mTitleTextView != null ? this.mTitleTextView : null;
    }

    /**
     * Besides hiding the back icon, this removes the logo's click listener, so tapping the logo no
     * longer finishes the activity until showLogo binds it again.
     */
    public void hideBack() {
        mBackImageView.setVisibility(View.GONE);
        mLogoLayout.setOnClickListener(null);
    }

    /**
     * 显示Logo
     */
    public void showLogo() {
        // Rebinds the finish-on-click listener on every call, undoing the removal made by hideBack
        // or hideLogo.
        mLogoLayout.setVisibility(View.VISIBLE);
        bindLogoClick();

    }

    /**
     * 隐藏Logo
     */
    public void hideLogo() {
        // Clears the listener as well, so a hidden logo keeps no finish action.
        mLogoLayout.setVisibility(View.GONE);
        mLogoLayout.setOnClickListener(null);
    }

    /**
     * 获取Logo布局,方便自由控制
     */
    public LinearLayout getLogoLayout(){
        return mLogoLayout;
    }
}
