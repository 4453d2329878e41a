/*
 * Runs location lookup as a started service. onCreate registers a local-broadcast receiver for the
 * success and failure actions and prepares the shared LocationManager client, and a start intent
 * carrying the request action begins locating. The receiver stops the service on a success
 * broadcast, and onDestroy then stops the client and unregisters the receiver. Failure broadcasts
 * are received but leave the service running.
 */
package cn.bravibex.mobile.android.common.lbs;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 定位Service
 * 
 */
public class LbsService extends Service {
    private LocationManager locationManager;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.bravibex.location.SUCCESS".equals(action)) {
                // 如果已定位到城市，停止服务
                int cityId = LocationManager.getInstance(context).getLocationCityId();
                // getLocationCityId returns 234 when no id has been saved, so this test also
                // passes before any city id is stored.
                if (cityId > 0) {
                    LbsService.this.stopSelf();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // 注册监听事件
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.bravibex.location.SUCCESS");
        filter.addAction("cn.bravibex.location.FAILURE");
        localBroadcastManager.registerReceiver(locationReceiver, filter);

        locationManager = LocationManager.getInstance(this);
        locationManager.initClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service gets a null intent, which is skipped here; only the request
        // action starts locating, and startLocation itself ignores the call while the client is
        // already running.
        if (intent != null && "cn.bravibex.location.REQUEST".equals(intent.getAction())) {
            locationManager.startLocation();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.stopLocation();
        localBroadcastManager.unregisterReceiver(locationReceiver);
    }
}
