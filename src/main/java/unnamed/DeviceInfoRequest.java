/*
 * Turns a DeviceInfo into the parameters of the initial-info request sent to
 * ApiUrls.INITIAL_INFO_URL, with method code 1 and no extra headers.
 */
package unnamed;

import cn.bravibex.mobile.android.common.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DeviceInfoRequest extends BasicApiRequest {
    private DeviceInfo deviceInfo;

    public DeviceInfoRequest(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.INITIAL_INFO_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {
        // deviceInfo must be non-null here, since every getter is called on it. The seven pairs
        // are added in a fixed order, with keys spelled exactly as written, including screamWidth
        // and screamHeight.
        List<ParamPair<?>> params = new ArrayList<>();
        params.add(new ParamPair("imei", deviceInfo.getImei()));
        params.add(new ParamPair("imsi", deviceInfo.getImsi()));
        params.add(new ParamPair("dpi", deviceInfo.getDpi()));
        params.add(new ParamPair("screamWidth", deviceInfo.getScreamWidth()));
        params.add(new ParamPair("screamHeight", deviceInfo.getScreamHeight()));
        params.add(new ParamPair("phoneBrand", deviceInfo.getPhoneBrand()));
        params.add(new ParamPair("phoneVersion", deviceInfo.getPhoneVersion()));
        return params;
    }
}
