/*
 * Gives typed access to the app's default SharedPreferences through one static instance. getValue
 * and putValue choose the SharedPreferences getter or editor method by the runtime type of
 * defaultValue or value (String, Long, Integer, Float or Boolean). On first use they initialise
 * the instance from the given Context or from ApplicationLoader.getInstance(). Every write commits
 * synchronously on the calling thread. contain does not initialise, so it needs an earlier
 * InitPreference, getValue or putValue call.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    /**
     * Shared by every method and null until InitPreference runs; after that, later calls reuse it
     * even when a different Context is passed.
     */
    private static SharedPreferences preferences;

    private static int get(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }
    /**
     * Replaces the instance each time it is called; any Context of the app yields the same default
     * preferences file.
     */
    public static void InitPreference(Context mContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }
    private static  void put(String key, int value){
        // commit blocks until the write finishes, and its success result is discarded.
        preferences.edit().putInt(key, value).commit();
    }
    /**
     * Does not initialise, so preferences must already have been set by an earlier call.
     */
    public static boolean contain(String key){
        return preferences.contains(key);
    }
    /**
     * Returns the stored value cast to defaultValue's type, or defaultValue when the key is
     * absent. It returns null when defaultValue is null or of another type such as Double. It also
     * returns null when the stored value has a different type: after putValue("k", 5),
     * getValue("k", 5L) makes getLong throw ClassCastException, which is swallowed. Callers
     * unboxing the result into a primitive must expect that null.
     */
    public static <T> T getValue(final String key, final Object defaultValue,Context mContext)
    {

        if(preferences == null){
            Prefs.InitPreference(mContext);
        }
        try{

            if(defaultValue instanceof String)
            {
                // The cast on the argument selects the private get overload: the boxed default
                // unboxes to the matching primitive overload, and the result is boxed again before
                // the cast to defaultValue's class.
                return (T) defaultValue.getClass().cast(Prefs.get(key, (String)defaultValue));
            }
            else if(defaultValue instanceof Long)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Long)defaultValue));
            }
            else if(defaultValue instanceof Integer)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Integer)defaultValue));

            }
            else if(defaultValue instanceof Float)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Float)defaultValue));
            }
            else if(defaultValue instanceof Boolean)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Boolean)defaultValue));
            }
        }
        catch(ClassCastException ex)
        {

        }

        return null;
    }
    /**
     * Writes value with the editor method for its runtime type; a null, or any other type such as
     * Double or Set, is not stored and no error is raised.
     */
    public static void putValue(final String key, final Object value,Context mContext)
    {

        if(preferences == null){
            Prefs.InitPreference(mContext);
        }
        if(value instanceof Float)
        {
            preferences.edit().putFloat(key, (Float)value).commit();
        }
        else if(value instanceof Long)
        {
            preferences.edit().putLong(key, (Long)value).commit();
        }
        else if(value instanceof Integer)
        {
            preferences.edit().putInt(key, (Integer)value).commit();
        }
        else if(value instanceof String)
        {
            preferences.edit().putString(key, (String)value).commit();
        }
        else if(value instanceof Boolean)
        {
            preferences.edit().putBoolean(key, (Boolean)value).commit();
        }
    }
    private static long get(String key, long defaultValue){
        return preferences.getLong(key, defaultValue);
    }
    private static void put(String key, long value){
        preferences.edit().putLong(key, value).commit();
    }
    private static String get(String key, String defaultValue){
        return preferences.getString(key, defaultValue);
    }
    private static void put(String key, String value){
        preferences.edit().putString(key, value).commit();
    }

    private static boolean get(String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }
    private static void put(String key, boolean value){
        preferences.edit().putBoolean(key, value).commit();
    }
    private static float get(String key, float defaultValue){
        return preferences.getFloat(key, defaultValue);
    }
    private static void put(String key, float value){
        preferences.edit().putFloat(key, value).commit();
    }
    /**
     * Behaves like the Context overload, but the first call initialises from
     * ApplicationLoader.getInstance().
     */
    public static <T> T getValue(final String key, final Object defaultValue)
    {
        if(preferences == null){
            Prefs.InitPreference(ApplicationLoader.getInstance());
        }
        try{

            if(defaultValue instanceof String)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (String)defaultValue));
            }
            else if(defaultValue instanceof Long)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Long)defaultValue));
            }
            else if(defaultValue instanceof Integer)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Integer)defaultValue));

            }
            else if(defaultValue instanceof Float)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Float)defaultValue));
            }
            else if(defaultValue instanceof Boolean)
            {
                return (T) defaultValue.getClass().cast(Prefs.get(key, (Boolean)defaultValue));
            }
        }
        catch(ClassCastException ex)
        {

        }
        return null;
    }
    /**
     * Behaves like the Context overload of putValue, initialising from
     * ApplicationLoader.getInstance(). Each call opens its own editor and commits, so setting
     * several keys this way means several separate writes.
     */
    public static void putValue(final String key, final Object value)
    {
        if(preferences == null){
            Prefs.InitPreference(ApplicationLoader.getInstance());
        }
        if(value instanceof Float)
        {
            preferences.edit().putFloat(key, (Float)value).commit();
        }
        else if(value instanceof Long)
        {
            preferences.edit().putLong(key, (Long)value).commit();
        }
        else if(value instanceof Integer)
        {
            preferences.edit().putInt(key, (Integer)value).commit();
        }
        else if(value instanceof String)
        {
            preferences.edit().putString(key, (String)value).commit();
        }
        else if(value instanceof Boolean)
        {
            preferences.edit().putBoolean(key, (Boolean)value).commit();
        }
    }

}
