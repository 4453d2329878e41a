/*
 * Startup helpers that each fire off a network request: preloading message images, fetching the
 * friend list, and submitting a DeviceInfo built from phone identifiers and screen metrics. Each
 * method creates a fresh service or requester object per call and passes a string tag with a null
 * listener, so nothing is handed back to the caller from here.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.bravibex.mobile.android.common.entity.DeviceInfo;

public class AppInitializer {
	/**
	 * 提前获取消息图片列表
	 */
	public static void  preloadMessageImages(Context context){
		// Message types 1, 2 and 3 are requested in turn, five images each, and each request goes
		// through its own MessageImageService instance.
		for(int i=1;i<=3;i++){
			loadMessages(context, i, 5);
		}
	}
	
	private static void loadMessages(Context context,int msgType,int count){
		MessageImageService messageListService = new MessageImageService(context);
		messageListService.fetchImages(msgType, count,"messageImage", null);
	}
	
	/**
	 * 加载好友列表
	 */
	public static void loadFriendList(Context context){
		UserCircleFriendListService friendListService = new UserCircleFriendListService(context);
		friendListService.fetchUserCircleFriendList("friendList", null);
	}
	
	/**
	 * 上报设备信息
	 */
	public static void reportDeviceInfo(Context context){
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the IMEI and IMSI needs the phone-state permission on Android.
		String imei = telephonyManager.getDeviceId();
		String imsi = telephonyManager.getSubscriberId();
		String phoneBrand = Build.BRAND;
		String phoneVersion = Build.MODEL;
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();  
		display.getMetrics(dm);
		// densityDpi is turned into a string, so a density of 480 becomes "480".
		String phoneDPI = "" + dm.densityDpi;
		int windowsWidth = dm.widthPixels;
		int windowsHeight = dm.heightPixels;
		
		DeviceInfo deviceInfo=new DeviceInfo(imei, imsi, phoneDPI, windowsWidth, windowsHeight, phoneBrand, phoneVersion);	
		new AppInitializeRequester(context).submitDeviceInfo(deviceInfo, "InitializeApp", null);
	}
}
