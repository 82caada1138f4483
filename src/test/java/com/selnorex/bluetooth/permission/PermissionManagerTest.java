/*
 * Exercises PermissionManager's two entry points on a Robolectric activity.
 * checkPermissionWithRequest either reports a grant, shows a tip or asks Android for the
 * permissions. checkPermissionResult turns a request's grant results into one granted or denied
 * call. Listener calls are recorded in events so their order and count can be compared.
 */
package com.selnorex.bluetooth.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final List<String> events = new ArrayList<>();
    private final String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};

    private final PermissionTools.PermissionListener listener = new PermissionTools.PermissionListener() {
        @Override
        public void onGranted() {
            events.add("granted");
        }

        @Override
        public void onShowTip() {
            events.add("tip");
        }
    };

    private final PermissionManager.PermissionManagerListener resultListener = new PermissionManager.PermissionManagerListener() {
        @Override
        public void onGranted() {
            events.add("result granted");
        }

        @Override
        public void onDenied() {
            events.add("result denied");
        }
    };

    @Test
    public void aRefusedPermissionIsRequestedAndTheTipShownOnceTheUserHasRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric grants nothing by default, so fine location starts out refused.
        assertFalse(PermissionManager.checkPermissions(activity, location));
        // With no rationale to show, the call asks Android for the permission under the given
        // request code and calls no listener.
        assertFalse(PermissionManager.checkPermissionWithRequest(activity, location, 7, listener));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(location, request.requestedPermissions);
        assertTrue(events.isEmpty());

        // Once Android says a rationale should be shown, as it does after the user has refused,
        // the call shows the tip instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
        assertFalse(PermissionManager.checkPermissionWithRequest(activity, location, 7, listener));
        // A single denied result among the results is enough for the whole request to count as
        // denied.
        assertFalse(PermissionManager.checkPermissionResult(
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, resultListener));
        // a request that was cancelled gives empty results
        assertFalse(PermissionManager.checkPermissionResult(new int[0], resultListener));
        // The empty results added no event, so only the tip and a single denial were recorded.
        assertEquals(Arrays.asList("tip", "result denied"), events);
    }

    @Test
    public void aGrantedPermissionGoesStraightToGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the permission already granted, the listener is told at once and no request is
        // made.
        shadowOf(activity.getApplication()).grantPermissions(location);
        assertTrue(PermissionManager.checkPermissionWithRequest(activity, location, 7, listener));
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        // When every result is granted, the call returns true and makes one granted call.
        assertTrue(PermissionManager.checkPermissionResult(new int[] {PackageManager.PERMISSION_GRANTED}, resultListener));
        assertEquals(Arrays.asList("granted", "result granted"), events);
    }
}
