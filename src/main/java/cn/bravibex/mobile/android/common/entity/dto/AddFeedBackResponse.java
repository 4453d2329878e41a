package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：AddFeedBackResponse   
* 类描述：   意见反馈 添加
 */
public class AddFeedBackResponse extends BaseResponse {

}
