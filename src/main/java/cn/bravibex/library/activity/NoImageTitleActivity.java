/*
 * Abstract base with no title bar; onCreate only defers to BaseActivity.
 */
package cn.bravibex.library.activity;

import android.os.Bundle;

public abstract class NoImageTitleActivity extends BaseActivity{

	/**
	 * 创建Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
