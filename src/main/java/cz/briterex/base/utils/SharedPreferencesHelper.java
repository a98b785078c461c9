/*
 * Typed get and set wrappers over one private SharedPreferences file, each resolving the file
 * through getPreferences. Writes use apply, so they reach disk asynchronously. Maps are stored as
 * one JSON string under a single key: setMap writes it and getMap reads it back.
 */
package cz.briterex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import cz.briterex.cefa.AppApplication;
import cz.lib.util.GsonUtils;

/**
 * 应用的键值存储（一个 SharedPreferences 文件）。取不到时字符串为 ""，数字为 0，布尔为 false。
 */
public final class SharedPreferencesHelper {

    /** 存储文件名 */
    private static final String FILE_NAME = "cefa_preferences";

    private SharedPreferencesHelper() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // context 为空（例如页面已经分离）时用应用的 Context
        Context appContext = context != null ? context.getApplicationContext() : AppApplication.getContext();
        // If getApplicationContext comes back null, the context that was passed in is used
        // instead.
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates the in-memory values at once. An immediate read therefore sees the new
        // value before the disk write finishes.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * 以 JSON 保存一个 Map
     */
    public static <V> void setMap(Context context, String key, HashMap<String, V> map) {
        // The map is serialized with GsonUtils.toJson and stored through setString, replacing any
        // earlier value under the same key.
        setString(context, key, GsonUtils.toJson(map));
    }

    /**
     * 读出 setMap 保存的 Map，没有时返回空的 Map
     *
     * @param valueClass Map 值的类型
     */
    public static <V> HashMap<String, V> getMap(Context context, String key, Class<V> valueClass) {
        // The parameterized type makes Gson build values of valueClass. With a raw HashMap, object
        // values would come back as generic maps instead.
        Type type = TypeToken.getParameterized(HashMap.class, String.class, valueClass).getType();
        HashMap<String, V> map = GsonUtils.fromJson(getStringValue(context, key), type);
        // A null result from fromJson is replaced by a new empty map, so callers need no null
        // check.
        return map != null ? map : new HashMap<>();
    }

    public static void removeValuesForKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
