/*
 * Base activity that builds a shared title bar from the common_imagetitle layout and lets
 * subclasses fill the content area below it. onCreate sets the layout, caches the title-bar views
 * in fields, then binds the logo area so a tap finishes the activity with slide animations.
 * Subclasses then add their own views through inflateContentLayout or setContentLayout, and use
 * the setter, show/hide and getter methods on the cached views. Many of these methods do nothing
 * when the looked-up view is null, so an id missing from the layout turns the call into a no-op.
 */
package cn.bravibex.library.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravibex.library.R;

import unnamed.ActivityLauncher;
import unnamed.TaggedLogger;

/** ImageTitleActivity
 *	功能：只有图片标题的标题栏，布局为common_imagetitle
 *****/

public abstract class ImageTitleActivity extends BaseActivity{

	private TextView titleView;				//标题内容
	private LinearLayout contentLayout;		//内容区域
	private ImageView rightImage;			//标题右图标
	private ImageView leftImage;			//标题左图标
	private ImageView rightAlignImage;		//标题右对齐图标
	private LinearLayout logoLayout;	//头像区域 
	private View contentView;
	private View titleLayout;
	private ImageView backImage;			//标题栏左边返回图标
	/**
	 * Shared by findViews and the content-loading methods for debug output.
	 */
	private TaggedLogger logger = TaggedLogger.getInstance();
	
	/**
	 * 创建Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's creation runs before this layout is set and searched.
		super.onCreate(savedInstanceState);
		
		//加载布局
		setContentView(R.layout.common_imagetitle);
		
		//获取View对象
		findViews();
		
		//设置事件
		initEvents();
	}
	
	/**
	 * 获取组件对象
	 */
	private void findViews(){	
		logger.d("获取组件");
		// Must follow setContentView, because findViewById only searches the current layout. An id
		// absent from common_imagetitle leaves its field null, which the guarded setters below
		// then skip.
		titleView  = (TextView) findViewById(R.id.common_title_left_textview);
		rightImage =  (ImageView) findViewById(R.id.common_title_right_imageview);
		leftImage = (ImageView) findViewById(R.id.common_title_left_imageview);
		contentLayout =  (LinearLayout) findViewById(R.id.common_layoutContent_linearLayout);
		titleLayout = findViewById(R.id.common_title_layout_relativelayout);
		rightAlignImage = (ImageView) findViewById(R.id.common_title_right_align_imageview);
		logoLayout = (LinearLayout)findViewById(R.id.common_title_linearlayout_logo);
		backImage = (ImageView)findViewById(R.id.common_title_imageview_back);
	}
	
	/**
	 * 初始化界面事件
	 */
	private void initEvents(){
		//标题栏默认事件
		bindDefaultLogoClick();
	}
	/**
	 * 绑定LOGO点击事件
	 */
	private void bindDefaultLogoClick(){
		// Default logo action. It finishes the activity with the same slide_in_from_left /
		// slide_out_to_right pair used by onBackPressed, and showLogo binds it again.
		logoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.finish(ImageTitleActivity.this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			}	
		});
	}
	
	/**
	 * 重新设置logo点击事件
	 */
	public void setLogoClickListener(View.OnClickListener onClickListener){
		// Replaces the default finish handler. A later showLogo puts the default back, and
		// hideLogo or hideBackImageAndLogoClick clear the listener.
		logoLayout.setOnClickListener(onClickListener);
	}
	
	/**
	 * 设置整个标题栏布局background(不包括详细内容区域）
	 */
	public void setTitleLayoutBackground(int resId){
		if (titleLayout != null){
			titleLayout.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 设置整个标题栏布局background(不包括详细内容区域）
	 */
	@SuppressWarnings("deprecation")
	public void setTitleLayoutBackground(Drawable drawable){
		if (titleLayout != null){
			// setBackgroundDrawable works on every API level, unlike setBackground, which was
			// added in API 16. The annotation only hides the deprecation warning.
			titleLayout.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * 加载一个View到主界面布局中
	 */
	public void inflateContentLayout(int layout_id){
		logger.d("设置区域内容");
		// With a null root the inflated view's own layout_ attributes are not applied, so explicit
		// params are set on the next lines.
		contentView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout_id, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(layoutParams);
		// contentView is stored even when there is no container, so getContentView still returns
		// it. Each call appends another child rather than replacing the previous one.
		if (contentLayout != null){
			contentLayout.addView(contentView);
		}
	}
	
	/**
	 * 加载一个View到主界面布局中
	 * @param view
	 */
	public void setContentLayout(View view) {
		logger.d("设置区域内容");
		if (contentLayout != null){
			// The view is not stored in contentView, so getContentView keeps returning the last
			// view from inflateContentLayout, or null if there was none.
			contentLayout.addView(view);
		}
	}
	
	/**
	 * 获取inflateContentLayout加载的View
	 */
	public View getContentView(){
		// Null until inflateContentLayout has run.
		return contentView;
	}
	
	/**
	 * 获取标题栏内容右边图标显示对象
	 */
	public ImageView getRightImage(){
		return this.rightImage;
	}
	
	/**
	 * 获取标题栏内容左边图标显示对象
	 */
	public ImageView getLeftImage(){
		return this.leftImage;
	}
	
	/**
	 * 获取标题栏内容右对齐图标显示对象
	 */
	public ImageView getRightAlignImage(){
		return this.rightAlignImage;
	}
	
	/**
	 * 设置标题栏内容右边图标
	 * @param resId：图片资源
	 */
	public void setRightImageResource(int resId){
		if (rightImage != null){
			rightImage.setImageResource(resId);
		}
	}
	
	/**
	 * 设置标题栏内容右边图标
	 */
	public void setRightImageDrawable(Drawable drawable){
		if (rightImage != null){
			rightImage.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置标题栏内容左边图标
	 * @param resId：图片资源
	 */
	public void setLeftImageResource(int resId){
		if (leftImage != null){
			leftImage.setImageResource(resId);
		}
	}
	
	/**
	 * 设置标题栏内容左边图标
	 */
	public void setLeftImageDrawable(Drawable drawable){
		if (leftImage != null){
			leftImage.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置标题栏内容右边用于对齐的图标
	 * @param resId：图片资源
	 */
	public void setRightAlignImageResource(int resId){
		if (rightAlignImage != null){
			rightAlignImage.setImageResource(resId);
		}
	}
	
	/**
	 * 设置标题栏内容右边用于对齐的图标
	 */
	public void setRightAlignImageDrawable(Drawable drawable){
		if (rightAlignImage != null){
			rightAlignImage.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置标题栏左边文字
	 */
	public void setTitleText(String string){
		if (titleView != null){
			titleView.setText(string);
		}
	}
	
	/**
	 * 设置标题栏左边文字
	 * @param resId：string资源
	 */
	@Override
	public void setTitle(int resId){	
		// Overrides Activity.setTitle(int) without calling super, so only the title-bar text
		// changes. An unknown resId makes getString throw Resources.NotFoundException.
		if (titleView != null){
			titleView.setText(getString(resId));
		}
	}
	
	
	/**
	 * 显示标题栏右图标
	 */
	public void showRightImage(){
		if (rightImage != null){
			rightImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏标题栏右图标
	 */
	public void hideRightImage(){
		if (rightImage != null){
			rightImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示标题栏左图标
	 */
	public void showLeftImage(){
		if (leftImage != null){
			leftImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏标题栏左图标
	 */
	public void hideLeftImage(){
		if (leftImage != null){
			leftImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示标题栏右对齐图标
	 */
	public void showRightAlignImage(){
		if (rightAlignImage != null){
			rightAlignImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏标题栏右对齐图标
	 */
	public void hideRightAlignImage(){
		if (rightAlignImage != null){
			rightAlignImage.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 隐藏标题栏
	 */
	public void hideTitleLayout(){
		if (titleLayout != null){
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏标题栏左边文字
	 */
	public void hideTitle(){
		if (titleView != null){
			titleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示标题栏左边文字
	 */
	public void showTitle(){
		if (titleView != null){
			titleView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取标题栏左边文字View显示对象
	 */
	public TextView getTitleView(){
		return titleView != null ? titleView : null;
	}
	
	public void hideBackImageAndLogoClick() {
		// Unlike most methods here, this one has no null check. It hides the back icon and removes
		// the logo tap, so tapping the still-visible logo no longer finishes the activity.
		backImage.setVisibility(View.GONE);
		logoLayout.setOnClickListener(null);
	}
	public void showLogo() {
		// Binding again discards any custom listener set through setLogoClickListener.
		logoLayout.setVisibility(View.VISIBLE);
		//绑定事件
		bindDefaultLogoClick();
	}
	public void hideLogo() {
		// Clearing the listener keeps a hidden logo from handling clicks. showLogo restores the
		// default listener.
		logoLayout.setVisibility(View.GONE);
		//隐藏logo的时候，将事件置为空
		logoLayout.setOnClickListener(null);
	}
	public LinearLayout getLogoLayout() {
		return logoLayout;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same slide animations as the logo tap, after the default back handling.
		ActivityLauncher.finish(this, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
}
