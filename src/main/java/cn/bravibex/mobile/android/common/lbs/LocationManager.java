/*
 * Keeps one process-wide locator built on the Baidu LocationClient and writes every result to the
 * private "location" SharedPreferences. When a callback brings a GPS or network location that has
 * an address, the client stops and three server lookups run in sequence: province, then city, then
 * district. Each lookup starts only when the previous one returned a result, and the district step
 * sends the success broadcast. Failed callbacks are counted, and the failure broadcast goes out
 * when the count reaches five. initClient must run before startLocation, or startLocation does
 * nothing, and the getters fall back to fixed defaults when nothing has been stored.
 */
package cn.bravibex.mobile.android.common.lbs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.entity.dto.CityNameResponse;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import unnamed.CityNameRequester;
import unnamed.EmptyRequestListener;
import com.android.volley.VolleyError;

/**
 * 定位管理，保存定位结果
 * 
 */
public class LocationManager {
    private static final String sharedPrefName = "location";

    private Context appContext;
    private SharedPreferences prefs;

    public LocationClient locationClient = null;
    /**
     * Counts every location callback since the last startLocation, whether it succeeded or not;
     * the failure branch compares this count with maxRetryCount.
     */
    private int retryCount;
    private static final int maxRetryCount = 5;
    /**
     * Called by the client on each scan while it runs. A result whose type is neither GPS nor
     * network only adds to the count. For example, five failed callbacks in a row bring retryCount
     * to 5 on the fifth, which stops the client and broadcasts failure.
     */
    BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i("定位", "error code:" + location.getLocType());
            retryCount++;
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                setLatitude(location.getLatitude());
                setLongitude(location.getLongitude());
                setTime(System.currentTimeMillis());
                Log.i("定位", "纬度：" + location.getLatitude() + " 经度：" + location.getLongitude());
                Log.i("城市地址", location.getProvince() + " : " + location.getCity() + " : " + location.getDistrict() + " : "
                        + location.getStreet());
                // 位置的附加信息，包括地址和地址描述等

                if (location.getAddrStr() != null) {
                    Log.i("定位", "地址：" + location.getAddrStr());
                    setProvince(location.getProvince());
                    setCity(location.getCity());
                    setAddress(location.getAddrStr());

                    // 定位成功则停止定位
                    if (null != locationClient && locationClient.isStarted()) {
                        // Stopping here means no further scan callbacks arrive to start the lookup
                        // chain again for the same position.
                        locationClient.stop();
                    }

                    // Starts the province, city, district chain with the live BDLocation, whose
                    // names are sent to the server one level at a time.
                    locateProvince(location, appContext);
                }
            } else {
                // 如果失败5次，则发送通知
                if (retryCount == maxRetryCount) {
                    if (null != locationClient && locationClient.isStarted()) {
                        locationClient.stop();
                    }

                    sendFailureBroadcast();
                }
            }
        }
    };

    private static LocationManager instance;

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity or Service alive.
     */
    private LocationManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
    }

    /**
     * 获取LocationManager实例
     * 
     * @param context
     * @return
     */
    public static LocationManager getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and later calls return
        // the same instance whatever context they pass.
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Builds the client only once, so repeated calls reuse the same client and listener. A scan
     * span of 3000 ms makes the listener fire about every three seconds while the client runs,
     * which is what the five-callback failure count measures against.
     */
    void initClient() {
        if (locationClient == null) {
            locationClient = new LocationClient(appContext); // 声明LocationClient类
            LocationClientOption option = new LocationClientOption();
            option.setAddrType("all");// 返回的定位结果包含地址信息
            option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
            option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(locationListener); // 注册监听函数
        }
    }

    /**
     * The counter is reset only when the client actually starts, so a request made while it is
     * already running neither restarts it nor resets the count.
     */
    void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            retryCount = 0;
            locationClient.start();
            locationClient.requestLocation();
        }

    }

    void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Second step of the chain. It submits the city name and, on a non-null result, stores its id
     * and name and moves on to the district. A request error or a null result ends the chain
     * without any broadcast.
     */
    public void locateCity(final BDLocation location, final Context context) {
        final CityNameRequester cityNameService = new CityNameRequester(context);
        cityNameService.submitCityName(location.getCity(), "cityName", new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    CityNameResponse response = cityNameService.getResponse();
                    ProvinceArea pa = response.result;
                    if (pa != null) {
                        Log.e("LocationManager", "findCityByName->pa: " + pa.id + "->" + pa.name);
                        LocationManager lm = LocationManager.getInstance(context);
                        lm.setLocationCityId(pa.id);
                        lm.setLocationCity(pa.name);
                        locateDistrict(location, context);
                    }
                }
            }
        });
    }

    /**
     * First step of the chain. It submits the province name with the type "provinceName" and
     * continues with locateCity only on a non-null result.
     */
    public void locateProvince(final BDLocation location, final Context context) {
        final CityNameRequester cityNameService = new CityNameRequester(context);
        cityNameService.submitCityName(location.getProvince(), "provinceName", new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    CityNameResponse response = cityNameService.getResponse();
                    ProvinceArea pa = response.result;
                    if (pa != null) {
                        Log.e("LocationManager", "findProvinceByName->pa: " + pa.id + "->" + pa.name);
                        LocationManager lm = LocationManager.getInstance(context);
                        lm.setLocationProvinceId(pa.id);
                        lm.setLocationProvince(pa.name);
                        locateCity(location, context);
                    }
                }
            }
        });
    }

    /**
     * Last step of the chain. It stores the district id and name and then broadcasts success, so
     * receivers find the province, city and district ids already written.
     */
    public void locateDistrict(final BDLocation location, final Context context) {
        final CityNameRequester cityNameService = new CityNameRequester(context);
        cityNameService.submitCityName(location.getDistrict(), "districtName", new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    CityNameResponse response = cityNameService.getResponse();
                    ProvinceArea pa = response.result;
                    if (pa != null) {
                        Log.e("LocationManager", "findDistrictByName->pa: " + pa.id + "->" + pa.name);
                        LocationManager lm = LocationManager.getInstance(context);
                        lm.setLocationDistrictId(pa.id);
                        lm.setLocationDistrict(pa.name);
                        // 定位完成
                        sendSuccessBroadcast();
                    }

                }
            }
        });
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this process, such as
     * LbsService, get it.
     */
    protected void sendFailureBroadcast() {
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(appContext);
        Intent intent = new Intent("cn.bravibex.location.FAILURE");
        localManager.sendBroadcast(intent);
    }

    /**
     * The extras are read back from preferences rather than from the BDLocation, so they carry the
     * coordinates and address fields the listener stored.
     */
    protected void sendSuccessBroadcast() {
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(appContext);
        Intent intent = new Intent("cn.bravibex.location.SUCCESS");
        intent.putExtra("latitude", getLatitude());
        intent.putExtra("longitude", getLongitude());
        intent.putExtra("city", getCity());
        intent.putExtra("province", getProvince());
        intent.putExtra("address", getAddress());
        localManager.sendBroadcast(intent);
    }

    public double getLatitude() {
        // Coordinates are kept as strings and parsed back here; when nothing is stored, the
        // default string is parsed instead.
        return Double.valueOf(prefs.getString("latitude", "39.945"));
    }

    public double getLongitude() {
        return Double.valueOf(prefs.getString("longitude", "116.404"));
    }

    /**
     * Writes through string concatenation, keeping the double's full text form; commit writes
     * synchronously on the calling thread.
     */
    private void setLatitude(double latitude) {
        prefs.edit().putString("latitude", "" + latitude).commit();
    }

    private void setLongitude(double longitude) {
        prefs.edit().putString("longitude", "" + longitude).commit();
    }

    /**
     * 获取Latitude 在地图上用的
     * 
     * @return
     */
    public int getLatitudeE6() {
        // Scales degrees to integer millionths, and the int cast drops any remaining fraction
        // toward zero: a latitude of 12.5 gives 12500000.
        return (int) (getLatitude() * 1E6);

    }

    /**
     * 获取Longitude 在地图上用的
     * 
     * @return
     */
    public int getLongitudeE6() {
        return (int) (getLongitude() * 1E6);
    }

    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());

    }

    public String getCity() {
        // Returns an empty string until a location with an address has been stored.
        return prefs.getString("city", "");
    }

    private void setCity(String city) {
        prefs.edit().putString("city", city).commit();
    }

    public String getArea() {
        return prefs.getString("area", "");
    }

    private void setArea(String area) {
        prefs.edit().putString("area", area).commit();
    }

    public String getProvince() {
        return prefs.getString("province", "");
    }

    private void setProvince(String province) {
        prefs.edit().putString("province", province).commit();
    }

    public String getAddress() {
        return prefs.getString("address", "");
    }

    private void setAddress(String address) {
        prefs.edit().putString("address", address).commit();
    }

    /**
     * Milliseconds since the epoch of the last GPS or network result; getTime returns 0 before the
     * first one.
     */
    private void setTime(long time) {
        prefs.edit().putLong("time", time).commit();
    }

    public long getTime() {
        return prefs.getLong("time", 0);
    }

    /**
     * 设置定位的省
     * 
     * @param province
     */
    public void setLocationProvince(String province) {
        prefs.edit().putString("location_province", province).commit();
    }

    public String getLocationProvince() {
        return prefs.getString("location_province", "");
    }

    /**
     * 设置定位的省ID
     * 
     * @param provinceId
     */
    public void setLocationProvinceId(int provinceId) {
        prefs.edit().putInt("location_province_id", provinceId).commit();
    }

    public int getLocationProvinceId() {
        return prefs.getInt("location_province_id", 19);
    }

    /**
     * 设置定位的市
     * 
     * @param city
     */
    public void setLocationCity(String city) {
        // Removes one trailing 市 before storing, so "abc市" is saved as "abc"; null or empty names
        // are stored unchanged.
        if (!TextUtils.isEmpty(city)){
            if(city.endsWith("市")){
                city = city.substring(0, city.length()-1);
            }
        }
        
        prefs.edit().putString("location_city", city).commit();
    }

    public String getLocationCity() {
        return prefs.getString("location_city", "");
    }

    /**
     * 设置定位的市ID
     * 
     * @param cityId
     */
    public void setLocationCityId(int cityId) {
        prefs.edit().putInt("location_city_id", cityId).commit();
    }

    public int getLocationCityId() {
        // The fallback 234 is returned until locateCity stores an id, and LbsService's cityId
        // check reads this value.
        return prefs.getInt("location_city_id", 234);
    }

    /**
     * 设置定位的区
     * 
     * @param districtName
     */
    public void setLocationDistrict(String districtName) {
        prefs.edit().putString("location_district", districtName).commit();
    }

    public String getLocationDistrict() {
        return prefs.getString("location_district", "");
    }

    /**
     * 设置定位的区ID
     * 
     * @param districtId
     */
    public void setLocationDistrictId(int districtId) {
        prefs.edit().putInt("location_district_id", districtId).commit();
    }

    public int getLocationDistrictId() {
        // Returns 0 until locateDistrict stores an id.
        return prefs.getInt("location_district_id", 0);
    }
}
