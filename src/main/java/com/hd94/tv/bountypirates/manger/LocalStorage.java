/*
 * Static wrapper over one private SharedPreferences file that stores the user id, password, sound
 * switch and whether the disclaimer was read. init must run before any getter or setter, because
 * both static fields stay null until then; the constructor sets nothing.
 */
package com.hd94.tv.bountypirates.manger;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public LocalStorage(Context context) {
        super();

    }
    /**  init 方法需要放在第一个Activity的oncreat方法里面 **/
    public static void init(Context context) {
        preferences = context.getSharedPreferences("hd94", Context.MODE_PRIVATE);
        // One editor is kept and shared by all setters. Each setter commits at once, which writes
        // synchronously on the calling thread.
        editor = preferences.edit();
    }

    /**  用户id **/
    public static String getUserID(){
        return preferences.getString("UserID", null);
    }

    public static void setUserID(String userID){
        editor.putString("UserID", userID).commit();
    }

    /**  密码 **/
    public static String getPassword(){
        return preferences.getString("Password", null);
    }

    public static void setPassword(String password){
        editor.putString("Password", password).commit();
    }

    /**  声音开关 **/
    public static boolean getSoundSwitch(){
        // When never set, sound defaults to on and the disclaimer flag to unread.
        return preferences.getBoolean("SoundSwitch", true);
    }

    public static void setSoundSwitch(boolean soundSwitch){
        editor.putBoolean("SoundSwitch", soundSwitch).commit();
    }
    /**  免责声明是否已阅读 **/
    public static boolean isAppPromptRead(){

        return preferences.getBoolean("isAppPromptRead", false);

    }

    public static void setAppPromptRead(boolean isRead){
        editor.putBoolean("isAppPromptRead", isRead).commit();
    }
}
