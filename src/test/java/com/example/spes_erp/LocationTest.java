/*
 * Tests of getLocation: the permission request, the answer from the first update, the fast path
 * through a recent last known location, and the twenty-second timeout that falls back to an old
 * location or 'disabled'. Setup turns location on with GPS enabled and network disabled; fix
 * builds a location aged in minutes, answer builds the expected reply for a latitude, and idleFor
 * moves the main looper's clock so the delayed timeout can fire.
 */
package com.example.spes_erp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    static final String[] BOTH = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    MainActivity activity;
    ShadowLocationManager locations;

    @Before
    public void launch() {
        activity = DartSide.launch();
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(GPS_PROVIDER, true);
        locations.setProviderEnabled(NETWORK_PROVIDER, false);
    }

    static Location fix(String provider, double lat, int minutesAgo) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(2.35);
        location.setAccuracy(12f);
        // Ages the location: minutesAgo 4 puts its time 240,000 ms before now.
        location.setTime(System.currentTimeMillis() - minutesAgo * 60_000L);
        return location;
    }

    static List<Object> answer(double lat) {
        // Map equality compares entries, so the map class the app sends doesn't matter; the
        // accuracy set as float 12 comes back as double 12.0.
        return Collections.singletonList(Collections.singletonList(
            kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("lat", lat), new kotlin.Pair<>("lon", 2.35),
                new kotlin.Pair<>("accuracy", 12.0))));
    }

    List<Object> getLocation() {
        // Coarse alone is enough for the call to skip the permission request.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        return DartSide.call(activity, "getLocation");
    }

    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void getLocationAsksPermissionThenAnswersTheFirstUpdate() {
        List<Object> replies = DartSide.call(activity, "getLocation");
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 4102 is the code the test checks here and answers with below.
        assertEquals(4102, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // Fine denied but coarse granted still lets the request go on to location updates.
        activity.onRequestPermissionsResult(4102, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals(Collections.emptyList(), replies);
        locations.simulateLocation(fix(GPS_PROVIDER, 48.85, 0));
        // The second update finds done set and is ignored, so the answer stays 48.85 and the
        // listener is gone.
        locations.simulateLocation(fix(GPS_PROVIDER, 40.0, 0));
        idleFor(20);
        assertEquals(answer(48.85), replies);
        assertEquals(Collections.emptyList(), locations.getLocationUpdateListeners());
    }

    @Test
    public void refusedOrReplacedPermissionRequestsAnswerDenied() {
        List<Object> first = DartSide.call(activity, "getLocation");
        // A second call while the first waits for permission answers the first 'denied' at once.
        List<Object> second = DartSide.call(activity, "getLocation");
        assertEquals("denied", DartSide.first(first));
        activity.onRequestPermissionsResult(4102, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("denied", DartSide.first(second));
        List<Object> interrupted = DartSide.call(activity, "getLocation");
        // Empty arrays, as after an interrupted request, also answer 'denied'.
        activity.onRequestPermissionsResult(4102, new String[0], new int[0]);
        assertEquals("denied", DartSide.first(interrupted));
    }

    @Test
    public void locationOffOrNoProviderAnswersTheStaleFixElseDisabled() {
        locations.setLocationEnabled(false);
        assertEquals("disabled", DartSide.first(getLocation()));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(GPS_PROVIDER, false);
        // GPS off here and network off from setup leave no provider, so again 'disabled'.
        assertEquals("disabled", DartSide.first(getLocation()));
        locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(LocationManager.PASSIVE_PROVIDER, 45.0, 60));
        // With no provider a passive location answers at once, though it is an hour old.
        assertEquals(answer(45.0), getLocation());
    }

    @Test
    public void newestFixUnderFiveMinutesAnswersAtOnce() {
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 43.0, 4));
        locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(LocationManager.PASSIVE_PROVIDER, 44.0, 1));
        // GPS is 4 minutes old and passive 1 minute; both are under five, and the newer, 44.0,
        // wins.
        assertEquals(answer(44.0), getLocation());
        assertEquals(Collections.emptyList(), locations.getLocationUpdateListeners());
    }

    @Test
    public void noUpdateInTwentySecondsAnswersTheStaleFixElseDisabled() {
        // At 6 minutes the location is too old to answer at once, but it stays as the fallback.
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 43.0, 6));
        List<Object> stale = getLocation();
        idleFor(19);
        assertEquals(Collections.emptyList(), stale);
        // The twentieth second fires the timeout, which answers the old location and removes the
        // listener.
        idleFor(1);
        assertEquals(answer(43.0), stale);
        assertEquals(Collections.emptyList(), locations.getLocationUpdateListeners());
        locations.setLastKnownLocation(GPS_PROVIDER, null);
        List<Object> none = getLocation();
        idleFor(20);
        assertEquals("disabled", DartSide.first(none));
        locations.simulateLocation(fix(GPS_PROVIDER, 48.85, 0));
        // The listener went with the timeout and done is set, so the late update adds no second
        // reply.
        assertEquals(1, none.size());
    }
}
