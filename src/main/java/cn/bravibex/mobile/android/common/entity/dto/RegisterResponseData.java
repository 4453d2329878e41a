package cn.bravibex.mobile.android.common.entity.dto;

/**
 * 
 * @类名：RegisterResponseData
 * @类描述：注册返回数据
 */
public class RegisterResponseData {

}
