/*
 * Groups three objects: a `User`, a `UserResume` and an `Enterprise`. Each stays null unless
 * assigned, so callers may see any of them missing.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;

/**
 * 
 * @类名：LoginResponseData.java
 * @类描述：登录返回数据项
 */
public class LoginResponseData {

	public User user;
	public UserResume userResume;
	public Enterprise enterprise;
	
}
