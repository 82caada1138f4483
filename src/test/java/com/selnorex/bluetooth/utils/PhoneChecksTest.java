/*
 * Checks PhoneModelUtils and SystemPropertiesProxy under Robolectric by setting the shadowed build
 * manufacturer and system properties, then reading the results back.
 */
package com.selnorex.bluetooth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PhoneChecksTest {

    @Test
    public void vendorChecksFollowTheBuildManufacturer() {
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(PhoneModelUtils.isOPPO());
        assertFalse(PhoneModelUtils.isHuaWei());
        // Lowercase "huawei" is still recognised as Huawei, and the OPPO check turns false once
        // the manufacturer changes.
        ShadowBuild.setManufacturer("huawei");
        assertFalse(PhoneModelUtils.isOPPO());
        assertTrue(PhoneModelUtils.isHuaWei());
    }

    @Test
    public void propertyReadsGiveTheValueOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), SystemPropertiesProxy.get(context, "ro.build.version.sdk", "0"));
        // With the property unset, the given default "unkonw" comes back, and isMiui is false.
        assertEquals("unkonw", SystemPropertiesProxy.get(context, "ro.miui.ui.version.name", "unkonw"));
        assertFalse(PhoneModelUtils.isMiui(context));
        // Overriding the MIUI version property with V8 makes both isMiuiV8 and isMiui true.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        assertTrue(PhoneModelUtils.isMiuiV8(context));
        assertTrue(PhoneModelUtils.isMiui(context));
    }
}
