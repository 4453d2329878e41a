package cn.bravibex.mobile.android.common.entity.dto;

import java.util.List;

import unnamed.BaseResponse;

/**
 * 
* 类名称：ImageUploadResponse   
* 类描述：   图片上传 返回
 */
public class ImageUploadResponse extends BaseResponse {
	
	/**
	 * 数据项 返回的图片地址
	 */
	public List<String> result;
}
