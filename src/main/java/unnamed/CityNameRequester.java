/*
 * Sends a city-name lookup: submitCityName builds a CityNameRequest for the given string, sets it
 * and sends it with code -1, the caller's tag and the listener.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.entity.dto.CityNameResponse;

import java.io.IOException;

public class CityNameRequester extends BaseGsonService<CityNameRequest, CityNameResponse>{

    public CityNameRequester(Context context) {
        super(context);
    }

    public void submitCityName(String city, Object tag, RequestListener listener) {
        setRequest(new CityNameRequest(city));
        sendRequest(-1, tag, listener);
    }

    @Override
    protected void handleResponse(int requestCode, CityNameRequest request, CityNameResponse response) throws IOException {
        // Checking for null before calling isSuccessed keeps a missing response from throwing
        // here.
        if(response != null && response.isSuccessed()){

        }
    }
}
