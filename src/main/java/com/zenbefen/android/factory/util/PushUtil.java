/*
 * Starts and toggles the JPush and AVOS push providers by reflection on the bridge classes
 * JPushInitUtil and AvosInitUtil. Every reflective call catches all exceptions and only prints the
 * stack trace, so a missing class or method never stops the caller. Both initPush overloads
 * initialize both providers first, then open one and close the other according to push_type.
 * OPEN_PUSH and CLOSE_PUSH are also the names of the static methods invoked on the bridge classes,
 * so renaming those methods there turns these calls into printed stack traces.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Method;

public class PushUtil {

    public static final String OPEN_PUSH = "openPush";
    public static final String CLOSE_PUSH = "closePush";

    /**
     * 初始化推送，推送类型从配置的 push_type 读取（默认极光推送）
     */
    public static void initPush(Context c, SharedPreferenceService sf) {

        initJpush(c, sf);

        initAvPush(c, sf);

        // push_type comes from the configured template map and defaults to "jpush". Exactly
        // "jpush" turns JPush on and AVOS off. Any other value, for example "avos", does the
        // reverse.
        String push_type = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "push_type", "jpush");
        if (TextUtils.equals("jpush", push_type)) {
            setJPushType(OPEN_PUSH);
            setAvPush(c, CLOSE_PUSH);

        } else {
            setAvPush(c, OPEN_PUSH);
            setJPushType(CLOSE_PUSH);
        }

    }

    /***
     * 反射极光推送
     *
     * @param c
     * @param sf
     */
    private static void initJpush(Context c, SharedPreferenceService sf) {
        try {
            // getMethod needs the exact name and parameter list. This call therefore reaches
            // initJpush(Context, SharedPreferenceService), which is a different method from the
            // initJPush(Context) used by the other overload.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.JPushInitUtil");
            Method method = clazz.getMethod("initJpush", Context.class, SharedPreferenceService.class);
            method.invoke(null, c, sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 反射AVOS推送
     *
     * @param c
     * @param sf
     */
    private static void initAvPush(Context c, SharedPreferenceService sf) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AvosInitUtil");
            Method method = clazz.getMethod("initAvPush", Context.class, SharedPreferenceService.class);
            method.invoke(null, c, sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化推送，按传入的 push_type 开启对应推送
     *
     * @param c
     */
    public static void initPush(Context c, String push_type) {
        // These helpers initialize with the application instance from BaseApplication, while
        // setAvPush below receives the caller's context.
        initJPush();
        initAVOS();
        if (TextUtils.equals("jpush", push_type)) {
            setJPushType(OPEN_PUSH);
            setAvPush(c, CLOSE_PUSH);

        } else {
            setAvPush(c, OPEN_PUSH);
            setJPushType(CLOSE_PUSH);
        }

    }

    private static void initJPush() {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.JPushInitUtil");
            Method method = clazz.getMethod("initJPush", Context.class);
            method.invoke(null, BaseApplication.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initAVOS() {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AvosInitUtil");
            Method method = clazz.getMethod("initAVOS", Context.class, String.class, String.class);
            // AVOS is initialized with the app id and key held in Variable.
            method.invoke(null, BaseApplication.getInstance(), Variable.AVOS_APPID, Variable.AVOS_APPKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置推送
     *
     * @param isReceive 是否接收推送
     */
    public static void setPushType(Context mContext, boolean isReceive) {
        if (isReceive) {
            // Only a configured value of exactly "avos" toggles AVOS. Any other value, including
            // the "jpush" default, toggles JPush. The provider not chosen is left as it is.
            if (TextUtils.equals("avos", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "push_type", "jpush"))) {
                setAvPush(mContext, OPEN_PUSH);
            } else {
                setJPushType(OPEN_PUSH);
            }

        } else {
            if (TextUtils.equals("avos", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "push_type", "jpush"))) {
                setAvPush(mContext, CLOSE_PUSH);
            } else {
                setJPushType(CLOSE_PUSH);
            }
        }

    }

    /***
     * 设置极光推送
     *
     * @param handleType
     */
    private static void setJPushType(String handleType) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.JPushInitUtil");
            // handleType is the name of a static no-argument method on JPushInitUtil, invoked with
            // a null receiver.
            Method method = clazz.getMethod(handleType);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 设置AVOS推送
     *
     * @param c
     * @param handleType
     */
    private static void setAvPush(Context c, String handleType) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.AvosInitUtil");
            // The method is found by name as in setJPushType, but the AVOS methods take the
            // Context as their single parameter.
            Method method = clazz.getMethod(handleType, Context.class);
            method.invoke(null, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
