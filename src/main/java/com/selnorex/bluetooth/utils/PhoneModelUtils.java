/*
 * Classifies the device by vendor, model and system skin version using Build fields and system
 * properties read through SystemPropertiesProxy. Each method is independent and returns false when
 * its pattern is absent. Property reads pass the fallback "unkonw", which none of the exact or
 * prefix comparisons match, so a missing property counts as false; isMiui rules it out explicitly
 * because it only tests for non-empty text. Comparisons differ in case handling: some use equals
 * or contains, which are case-sensitive, and others use equalsIgnoreCase.
 */
package com.selnorex.bluetooth.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class PhoneModelUtils {

  public static boolean isLetv() {
    if (Build.BRAND.equalsIgnoreCase("LeEco")) {
      return true;
    }
    return false;
  }


  /**
   * 该方法用来判断是否是oppo pohone,所以通过Build.Manufacturer来判断
   */
  public static boolean isOPPO() {
    // Case-sensitive, unlike the brand checks that use equalsIgnoreCase.
    if (Build.MANUFACTURER.equals("OPPO")) {
      return true;
    }
    return false;
  }


  public static boolean isAsus() {
    // True if the marker appears anywhere in MODEL; otherwise DEVICE is tried the same way.
    if (Build.MODEL != null && Build.MODEL.contains("ASUS_")) {
      return true;
    } else if (Build.DEVICE != null && Build.DEVICE.contains("ASUS_")) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isHuaWei() {
    // Any one of three tests suffices: MODEL contains the uppercase name, DEVICE contains the
    // two-letter lowercase sequence anywhere, or MANUFACTURER equals the name ignoring case.
    if (Build.MODEL != null && Build.MODEL.contains("HUAWEI")) {
      return true;
    } else if (Build.DEVICE != null && Build.DEVICE.contains("hw")) {
      return true;
    } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
      return true;
    }
    return false;
  }

  public static boolean isColorOS2(Context mContext) {
    String opporomVersion = SystemPropertiesProxy
        .get(mContext, "ro.build.version.opporom", "unkonw");
    String BRAND = Build.BRAND;
    if (opporomVersion != null && BRAND != null) {
      // The brand must match ignoring case and the version property must start with "v2" after
      // lowercasing, so "V2.1" also matches.
      if (BRAND.toLowerCase().equalsIgnoreCase("oppo") && opporomVersion
          .toLowerCase().startsWith("v2")) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEMUI(Context context) {
    String EMUI_VERSION = SystemPropertiesProxy
        .get(context, "ro.build.version.emui", "unkonw");

    if (EMUI_VERSION.startsWith("EmotionUI")) {
      return true;
    }
    return false;
  }

  public static boolean isEMUI2(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.build.version.emui", "unkonw");
    // Either the property equals the exact version string, or the display text carries the version
    // tag and the brand matches; isEMUI2_3 is this second test alone.
    if (result.equalsIgnoreCase("EmotionUI_2.3")) {
      return true;
    }
    if (Build.DISPLAY.contains("EMUI2.3")) {
      if ("Huawei".equalsIgnoreCase(Build.BRAND)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEMUI2_3() {
    if (Build.DISPLAY.contains("EMUI2.3")) {
      if ("Huawei".equalsIgnoreCase(Build.BRAND)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isEMUI3(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.build.version.emui", "unkonw");
    // Prefix match, so any 3.x version string counts, including the one isEMUI3_1 tests exactly.
    if (result.startsWith("EmotionUI_3")) {
      return true;
    }
    return false;
  }

  public static boolean isEMUI3_1(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.build.version.emui", "unkonw");
    return result.equalsIgnoreCase("EmotionUI_3.1");
  }

  public static boolean isEMUI4x(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.build.version.emui", "unkonw");
    return result.startsWith("EmotionUI_4");
  }

  public static boolean isHUAWEI_mate_8(Context context) {
    //MATE 8
    String result = SystemPropertiesProxy
        .get(context, "ro.config.marketing_name", "unkonw");
    return result.equalsIgnoreCase("HUAWEI Mate 8");
  }

  public static boolean isMeiZu4_5_plus() {
    String meizuFlymeOSFlag = Build.DISPLAY;
    if (meizuFlymeOSFlag != null) {
      if (meizuFlymeOSFlag.startsWith("Flyme OS 4.5")) {
        return true;
      }
    }
    return false;
  }

  public static boolean isMeiZu() {
    String meizuFlymeOSFlag = Build.DISPLAY;
    if (meizuFlymeOSFlag != null && meizuFlymeOSFlag.startsWith("Flyme OS")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 是否是三星手机
   */
  public static boolean isSAMSUNG() {
    String brand = Build.BRAND;
    if (brand != null && brand.contains("samsung")) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isFlyme5XNewSpring() {
    //Flyme 5.6.2.1 beta 新春特别版
    String flymenewVersion = Build.DISPLAY;
    // indexOf > 0 needs the text to appear after at least one leading character; text at the very
    // start returns false.
    return flymenewVersion.indexOf("5.6.2.1 beta 新春特别版") > 0;
  }

  /**
   * 4.x
   */
  public static boolean isFlyme4X() {
    String flymeVersion = Build.DISPLAY;
    // matches() must cover the whole string; the unescaped dots match any character, each numeric
    // part takes one or two digits, and the trailing .* allows any suffix.
    return flymeVersion.matches("Flyme OS 4.\\d{1,2}.\\d{1,2}.*");
  }

  public static boolean isMiui(Context context) {
    // The display text is checked first, uppercased so any case matches; only then is the version
    // property read.
    if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")) {
      return true;
    }
    String miuiname = SystemPropertiesProxy
        .get(context, "ro.miui.ui.version.name", "unkonw");
    if (!TextUtils.isEmpty(miuiname) && !miuiname.equalsIgnoreCase("unkonw")) {
      return true;
    }
    return false;
  }

  public static boolean isXiaoMi() {
    // The literal on the left keeps a null BRAND from throwing.
    return "xiaomi".equalsIgnoreCase(Build.BRAND);
  }

  public static boolean isMiuiV5(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.miui.ui.version.name", "unkonw");
    // Exact version name ignoring case, so a longer value such as "V51" does not match.
    if (result.equalsIgnoreCase("V5")) {
      return true;
    }
    return false;
  }

  public static boolean isMiuiV7(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.miui.ui.version.name", "unkonw");
    if (result.equalsIgnoreCase("V7")) {
      return true;
    }
    return false;
  }

  public static boolean isMiuiV8(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.miui.ui.version.name", "unkonw");
    if (result.equalsIgnoreCase("V8")) {
      return true;
    }
    return false;
  }

  public static boolean isMiuiV6(Context context) {
    String result = SystemPropertiesProxy
        .get(context, "ro.miui.ui.version.name", "unkonw");
    if (result.equalsIgnoreCase("V6")) {
      return true;
    }
    return false;
  }

  public static boolean isQIKU() {
    return "QiKU".equals(Build.BRAND);
  }

  public static boolean isViVo() {
    // Case-sensitive prefix on MODEL.
    return Build.MODEL != null && Build.MODEL.startsWith("vivo");
  }


  public static boolean isLG(){
    return "lge".equalsIgnoreCase(Build.BRAND);
  }


}
