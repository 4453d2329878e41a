/*
 * Tests for location lookup and the hidden server-environment page. The first test seeds a GPS fix
 * in the platform location shadow and an address in the geocoder shadow. It then lets the app
 * start its location service, runs that service by hand, and reads the app's own LocationManager
 * singleton before checking the side menu after login. The second test opens the environment page
 * through repeated title taps, switches to release, and checks what is stored. It also checks that
 * leaving the page logs out, schedules a restart and kills the process.
 */
package cn.bravibex.mobile.android.leftbar;

import static cn.bravibex.mobile.android.AppDriver.click;
import static cn.bravibex.mobile.android.AppDriver.login;
import static cn.bravibex.mobile.android.AppDriver.next;
import static cn.bravibex.mobile.android.AppDriver.registerAndLogin;
import static cn.bravibex.mobile.android.AppDriver.registerOnServer;
import static cn.bravibex.mobile.android.AppDriver.startApp;
import static cn.bravibex.mobile.android.AppDriver.text;
import static cn.bravibex.mobile.android.AppDriver.toLogin;
import static cn.bravibex.mobile.android.AppDriver.uniqueName;
import static cn.bravibex.mobile.android.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Process;
import android.view.View;
import android.widget.RadioButton;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppConfig;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.lbs.LbsService;
import cn.bravibex.mobile.android.common.lbs.LocationManager;
import cn.bravibex.mobile.android.home.activity.UrlConfigActivity;
import cn.bravibex.mobile.android.login.activity.SplashActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class LocationEnvTest {

    @Test
    public void locationIsResolvedByServerAndShownInSideMenu() {
        Application app = RuntimeEnvironment.getApplication();
        // The fix is created under the GPS provider, with its time set to now, and registered
        // below as the last known GPS location.
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        // The platform LocationManager is written out in full because the app's own
        // LocationManager class is imported under the short name.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // This is the single address the geocoder shadow will hand back, so every name the app
        // derives comes from these four fields.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setAddressLine(0, "浙江省杭州市西湖区");

        String name = uniqueName("l");
        // The account is made on the server up front, so the later login needs no registration
        // screens.
        registerOnServer(name, "secret1", 1);
        Activity first = startApp();
        // Starting the app must first request the location service; its action is checked before
        // the service is built from that same intent.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("cn.bravibex.location.REQUEST", request.getAction());
        // Only create() runs here. startCommand waits until the geocoder shadow is primed, so that
        // the lookup sees the prepared address.
        ServiceController<LbsService> service = Robolectric.buildService(LbsService.class, request).create();
        LocationManager located = LocationManager.getInstance(app);
        shadowOf(located.locationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
        // Flags 0 and start id 1 make this the service's first start command.
        service.startCommand(0, 1);

        // The district id is the condition awaited, and the province, city, district name and
        // address are read only after it matches.
        waitFor(() -> located.getLocationDistrictId() == 330106);
        assertEquals(330000, located.getLocationProvinceId());
        assertEquals(330100, located.getLocationCityId());
        assertEquals("西湖区", located.getLocationDistrict());
        assertEquals("浙江省杭州市西湖区", located.getAddress());
        // The service stops itself once the lookup has finished.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        WorkbenchNavigationActivity main = login(toLogin(first), name, "secret1");
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_layout).getVisibility());
        // The locality 杭州市 is shown in the side menu as 杭州, with its last character dropped.
        assertEquals("杭州", text(main, R.id.tv_location));
    }

    /**
     * Opened by seven quick taps on the home tab's title. The app is left on the release host: an
     * earlier choice of the test environment is given as a state only, its host is never applied.
     */
    @Test
    public void choosingReleaseIsStoredShownAndRestartsLoggedInApp() {
        // The TEST state is set after login and before the page opens, so the page reads it when
        // it starts.
        WorkbenchNavigationActivity main = registerAndLogin(uniqueName("e"), 1);
        ServerConfig.setState(ServerConfig.STATE_TEST);
        View title = main.findViewById(R.id.common_title_left_textview);
        // Seven clicks on the title are what open UrlConfigActivity; the next() call below fails
        // if the count is not reached.
        for (int i = 0; i < 7; i++) {
            title.performClick();
        }
        UrlConfigActivity config = next(UrlConfigActivity.class);
        // With the state set to STATE_TEST, the page marks pre_product_radio as checked.
        assertTrue(((RadioButton) config.findViewById(R.id.pre_product_radio)).isChecked());

        click(config, R.id.release_radio);
        // Choosing release stores 3 under cur_env in AppConfig. The 0 default means an unsaved
        // choice would fail here.
        assertEquals(3, AppConfig.getInstance(config).getInt("cur_env", 0));
        assertEquals(ServerConfig.ReleaseHosts.HOST, text(config, R.id.tv_apihost_url));

        // Leaving the page clears the login, schedules an alarm whose immutable PendingIntent
        // opens SplashActivity, and then kills the app's own process.
        config.onBackPressed();
        assertFalse(UserPrefs.getInstance(config).isLoggedIn());
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) config.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertTrue(shadowOf(restart.operation).isImmutable());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
