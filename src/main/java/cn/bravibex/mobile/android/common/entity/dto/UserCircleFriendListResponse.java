package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
 * 类名称：UserCircleFriendListResponse 类描述：好友朋友圈列表用户的数据
 */
public class UserCircleFriendListResponse extends BaseResponse {

}
