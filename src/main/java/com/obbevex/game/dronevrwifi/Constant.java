/*
 * Holds shared string constants; the wake-lock tag is the one MainActivity passes to PowerManager
 * when it creates its screen wake lock.
 */
package com.obbevex.game.dronevrwifi;

public class Constant {
    public static final String TAG_WAKE_LOCK = "My Lock";
    public static final String HOST_REACHABILITY = "com.obbevex.dronevr.reachability";
    public static final String UNITY_MSG_FUNC_WIFI = "OnGetAndroidWifiInfo";
    public static final String fileName = "setting.json";
    public static final String STR_MAIN_OBJECT = "Main";
}
