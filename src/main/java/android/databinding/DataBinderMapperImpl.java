/*
 * Maps each of the app's eight data-binding layouts to its generated binding class, and maps
 * layout tags back to layout ids. getDataBinder picks a case by layout id, then checks that the
 * root view's tag equals that layout's expected "layout/<name>_0" string before it builds the
 * binding. getLayoutId runs the same pairs in reverse, from tag string to id. Both methods must
 * stay in step: adding a layout means a case in each switch with the same tag text.
 * convertBrIdToString reads the InnerBrLookup table by index.
 */
package android.databinding;

import android.view.View;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Returns a new binding for the single root view, or null when the layout id has no case.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Each case repeats one pattern, so a layout id alone is not enough: the view's tag must also
    // match that layout's tag string.
    switch(layoutId) {
      case  com.callaro.admin.callaro.R.layout.activity_base: {
        final Object tag = view.getTag();
        // A view without a tag cannot be matched to a layout, so this fails hard instead of
        // returning null.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so a tag that is not a String, or is a different
        // String, fails the match rather than throwing.
        if ("layout/activity_base_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivityBaseBinding(component, view);
        }
        // The layout id was known but the tag named some other layout; the message includes the
        // received tag to show which one.
        throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_bind_device: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_bind_device_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivityBindDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_device is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_device_scan: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_device_scan_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivityDeviceScanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_scan is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_sedentary_reminder: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_sedentary_reminder_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivitySedentaryReminderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sedentary_reminder is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_setting: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_setting_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivitySettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_splash: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_splash_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_unbind_device: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_unbind_device_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivityUnbindDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_unbind_device is invalid. Received: " + tag);
      }
      case  com.callaro.admin.callaro.R.layout.activity_user_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_user_info_0".equals(tag)) {
          return new com.callaro.admin.callaro.databinding.ActivityUserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
    }
    // Reached only when the layout id matches none of the eight cases; callers get null rather
    // than an exception.
    return null;
  }

  /**
   * The multi-root overload has no cases, so it returns null for every layout id.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    return null;
  }

  /**
   * Inverse of getDataBinder: a tag such as "layout/activity_splash_0" yields
   * R.layout.activity_splash.
   */
  public int getLayoutId(String tag) {
    // A null tag is handled first because a String switch would throw on null.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_setting_0":
        return  com.callaro.admin.callaro.R.layout.activity_setting;
      case "layout/activity_unbind_device_0":
        return  com.callaro.admin.callaro.R.layout.activity_unbind_device;
      case "layout/activity_device_scan_0":
        return  com.callaro.admin.callaro.R.layout.activity_device_scan;
      case "layout/activity_user_info_0":
        return  com.callaro.admin.callaro.R.layout.activity_user_info;
      case "layout/activity_base_0":
        return  com.callaro.admin.callaro.R.layout.activity_base;
      case "layout/activity_sedentary_reminder_0":
        return  com.callaro.admin.callaro.R.layout.activity_sedentary_reminder;
      case "layout/activity_bind_device_0":
        return  com.callaro.admin.callaro.R.layout.activity_bind_device;
      case "layout/activity_splash_0":
        return  com.callaro.admin.callaro.R.layout.activity_splash;
    }
    // Unknown tags return 0, the same value as a null tag, so 0 means no matching layout.
    return 0;
  }

  public String convertBrIdToString(int id) {
    // Bounds check on the table: with one entry, id 0 returns "_all", while -1 or 1 returns null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Index-to-name table for BR ids; its only entry sits at index 0.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"};
  }
}
