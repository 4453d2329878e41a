package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * @类名：LoginResponse.java
 * @类描述：登录返回包
 */
public class LoginResponse extends BaseResponse {

	/**
	 * Stays null until something assigns it.
	 */
	public LoginResponseData result;
}
