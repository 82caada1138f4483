/*
 * Reads and writes Android system properties by calling the hidden android.os.SystemProperties
 * class through reflection. Each getter loads the class with the context's class loader, looks up
 * the method with the exact parameter types, and invokes it statically, passing the caller's
 * default so the platform returns it for an unset key. An IllegalArgumentException is rethrown;
 * every other failure, such as a missing class or method or an error wrapped by invoke, yields the
 * default instead.
 */
package com.selnorex.bluetooth.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {

    /**
     * Private constructor, so only the static methods are used.
     */
    private SystemPropertiesProxy() {
    }

    public static String get(Context context, String key) throws IllegalArgumentException {
        String ret = "";
        try {

            ClassLoader cl = context.getClassLoader();
            // Loading by name is needed because the class is not part of the public SDK.
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = new String(key);
            Method get = SystemProperties.getMethod("get", typeArgs);
            // For a static method, invoke ignores its receiver, so passing the Class object has no
            // effect.
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            // Only an IllegalArgumentException raised by invoke itself, such as an argument
            // mismatch, gets here; one thrown inside the target arrives wrapped in
            // InvocationTargetException and falls to the catch below.
            throw iAE;
        } catch (Exception e) {
            // With no default parameter, failure yields the empty string.
            ret = "";
        }
        return ret;
    }

    public static String get(Context context, String key, String def) throws IllegalArgumentException {
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            // A null default makes this copy throw, which the general catch turns into returning
            // null.
            valueArgs[1] = new String(def);
            Method get = SystemProperties.getMethod("get", typeArgs);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException {
        Integer ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // Integer.TYPE is the primitive int class; looking up with Integer.class would not
            // match the target signature and would return the default.
            typeArgs[1] = Integer.TYPE;
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(def);
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
            ret = (Integer) getInt.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Long getLong(Context context, String key, long def) throws IllegalArgumentException {
        Long ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // Same primitive-type lookup as getInt, here for long.
            typeArgs[1] = Long.TYPE;
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Long(def);
            Method getLong = SystemProperties.getMethod("getLong", typeArgs);
            ret = (Long) getLong.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Boolean getBoolean(Context context, String key, boolean def)
            throws IllegalArgumentException {
        Boolean ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Boolean.TYPE;
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Boolean(def);
            Method getBoolean = SystemProperties.getMethod("getBoolean", typeArgs);
            ret = (Boolean) getBoolean.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Writes a property; nothing is returned, and any failure other than IllegalArgumentException
     * is silently ignored.
     */
    public static void set(Context context, String key, String val) throws IllegalArgumentException {
        try {
            context.getClassLoader();
            Class SystemProperties = Class.forName("android.os.SystemProperties");

            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(val);
            Method set = SystemProperties.getMethod("set", typeArgs);
            set.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }
}
