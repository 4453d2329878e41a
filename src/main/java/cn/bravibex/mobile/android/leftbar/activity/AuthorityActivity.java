/*
 * Shows the permissions-and-privacy screen by inflating a static layout and setting the title;
 * initViews and initListeners are empty, so the screen adds no interactive behaviour beyond what
 * the base class gives.
 */
package cn.bravibex.mobile.android.leftbar.activity;

import android.os.Bundle;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.mobile.android.R;

import unnamed.ActivityInitializer;

/**
 * 权限与隐私页面
 */
public class AuthorityActivity extends ImageTitleActivity implements ActivityInitializer{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_leftbar_authority);
        initViews();
        initTitle();
        initListeners();
        
    }
    
    /**
     * @Desc：初始化标题
     */
    public void initTitle() {
        setTitleText("权限与隐私");
    }
    
    /**
     * @Desc： 初始化控件
     */
    public void initViews() {
        
    }

    /**
     * @Desc：初始化按钮监听事件
     */
    public void initListeners() {
        
    }
}
