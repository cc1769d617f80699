/*
 * Wraps one private SharedPreferences file, named by the app_name string resource, to store, read
 * and delete string values. kUserInfo and kToken are the keys the rest of the code passes in.
 */
package ixlarel.intecons.com.ixlarel;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDB {
    public static String kUserInfo="userinfo";
    public static String kToken="token";
    public static void saveStringPreferences(String key, String value, Context c){
        SharedPreferences sharedPref = c.getSharedPreferences(
                c.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit() writes synchronously before returning, so a read made right afterwards sees the
        // value.
        editor.commit();
    }

    public static String loadStringPreferences(String key,Context c){
        SharedPreferences sharedPreferences;
        sharedPreferences=c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
        // An absent key reads as an empty string, never as null.
        return sharedPreferences.getString(key,"");
    }

    public static void removeStringPreference(String key,Context c){
        SharedPreferences sharedPref = c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.commit();
    }
}
