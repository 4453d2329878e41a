/*
 * Posts device details to the server through the Gson service base: submitDeviceInfo wraps a
 * DeviceInfo in a DeviceInfoRequest, sets it as the current request and sends it with code -1, the
 * caller's tag and the listener.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.DeviceInfo;
import cn.bravibex.mobile.android.common.entity.dto.AppInitializeResponse;

import java.io.IOException;

public class AppInitializeRequester extends
		BaseGsonService<DeviceInfoRequest, AppInitializeResponse> {

	public AppInitializeRequester(Context context) {
		super(context);
	}

	public void submitDeviceInfo(DeviceInfo deviceInfo, Object tag,
                                 RequestListener listener) {
		setRequest(new DeviceInfoRequest(deviceInfo));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, DeviceInfoRequest request,
			AppInitializeResponse response) throws IOException {

	}
	
}
