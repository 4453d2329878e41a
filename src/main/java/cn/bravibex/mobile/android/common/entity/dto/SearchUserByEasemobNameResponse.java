/*
 * Unpaged reply: `result` is a plain list of `SimpleUser` entries. An empty or null list is left
 * to the caller.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.db.bean.SimpleUser;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：SearchUserByEasemobNameResponse   
* 类描述：按环信账号查找用户
 */
public class SearchUserByEasemobNameResponse extends BaseResponse {

	public List<SimpleUser> result;
}
