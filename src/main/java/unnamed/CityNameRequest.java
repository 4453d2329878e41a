/*
 * Describes the request that looks a city up by name: the path comes from
 * ApiUrls.FIND_CITY_BY_NAME_URL, no extra headers are given, and the single parameter carries the
 * city string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CityNameRequest extends BasicApiRequest {
    private String city;

    public CityNameRequest(String city){
        this.city = city;
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getPath() {
        return ApiUrls.FIND_CITY_BY_NAME_URL;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected List<ParamPair<?>> getParams() {

        List<ParamPair<?>> params = new ArrayList<>();
        params.add(new ParamPair("cityName", city));

        return params;
    }
}
