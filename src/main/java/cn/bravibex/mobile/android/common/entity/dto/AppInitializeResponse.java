package cn.bravibex.mobile.android.common.entity.dto;

import unnamed.BaseResponse;

/**
 * 
* 类名称：AppInitializeResponse   
* 类描述：应用初始化
 */
public class AppInitializeResponse extends BaseResponse {

}
