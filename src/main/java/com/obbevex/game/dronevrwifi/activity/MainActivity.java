/*
 * Unity player activity that links the Unity scene to a VFSerial link, native code and device
 * services. onCreate builds a full wake lock, the VFSerial client and the native bridge, so every
 * other method relies on it having run. The wake lock is held from onResume to onPause, and the
 * link is dropped in onStop. Public methods open Wi-Fi settings, read the device ID, and connect,
 * disconnect or send on the link. Listener callbacks report link state to the BgCamera object in
 * Unity, and received bytes go to native code.
 */
package com.obbevex.game.dronevrwifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vxfly.vflibrary.serial.VFSerial;
import com.vxfly.vflibrary.serial.VFSerialListener;
import com.obbevex.game.dronevrwifi.Constant;
import com.obbevex.game.dronevrwifi.Native;

public class MainActivity extends UnityPlayerActivity implements
        VFSerialListener {
    private static final String TAG = "WkMainActivity";
    private PowerManager.WakeLock mWakeLock;
    private VFSerial mSerial;
    private Native mNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPowerWakeLock();
        // This activity is passed as the listener, so the onVFSerial callbacks below are the ones
        // fired for this link.
        mSerial = new VFSerial(VFSerial.AirBoard, this);
        mNative = new Native();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen always drops the link; only TryConnectVFSerial brings it back.
        mSerial.Disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the screen stays on only while the activity is in
        // the foreground.
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    /**
     * 跳转到WIFI设置界面
     */
    public void JumpWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * 获取IMEI号
     *
     * @return 手机IMEI号
     */
    public String GetIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // If no ID is returned, String.valueOf logs "null" instead of throwing, and null is still
        // returned.
        String imei = telephonyManager.getDeviceId();
        Log.i(TAG, String.valueOf(imei));
        return imei;
    }

    /**
     * 尝试连接VFSerial
     */
    public void TryConnectVFSerial() {
        // Resumes the listener before connecting, the reverse of DisconnectVFSerial, which pauses
        // it only after disconnecting.
        mSerial.ResumeListener();
        mSerial.TryConnect(3000);
    }

    /**
     * 断开连接VFSerial客户端
     */
    public void DisconnectVFSerial() {
        mSerial.Disconnect();
        mSerial.PauseListener();
    }

    /**
     * 发送原始数据
     *
     * @param data CMD序列
     * @return 成功或失败
     */
    public boolean SendVFSerialData(byte[] data) {
        // Returns whatever SendBytes reports; nothing here checks that the link is connected.
        return mSerial.SendBytes(data);
    }

    /**
     * 初始化电源管理KEY锁
     */
    private void initPowerWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates the lock but does not hold it; onResume acquires it.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, Constant.TAG_WAKE_LOCK);
    }

    /**
     * 增加屏幕亮度
     */
    private boolean increase5PercentBrightness() {
        try {
            boolean automaticBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            if (automaticBrightness){
                // This changes the system-wide mode, not just this window, and nothing here
                // switches it back.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            int systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Scales the stored system value by 1.05, so 100 becomes 105.0, and applies it only to
            // this window.
            lp.screenBrightness = systemBrightness * 1.05F;
            window.setAttributes(lp);
        } catch (Exception e) {
            // Any failure, such as a missing setting, is printed and reported as false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onVFSerialDidConnect() {
        // The object name, method names and message strings must match the handlers on the Unity
        // side.
        UnityPlayer.UnitySendMessage("BgCamera", "connectVFSerialSuccessCB", "didConnect");
    }

    @Override
    public void onVFSerialDidConnectFailed() {
        UnityPlayer.UnitySendMessage("BgCamera", "connectVFSerialFailCB", "didConnectFailed");
    }

    @Override
    public void onVFSerialDidDisconnect() {
        UnityPlayer.UnitySendMessage("BgCamera", "disconnectVFSerialCB", "didDisconnect");
    }

    @Override
    public void onVFSerialDidSend(byte[] bytes) {

    }

    @Override
    public void onVFSerialDidReceive(byte[] bytes) {
        // Each received chunk goes to native code as it arrives, without buffering or parsing
        // here.
        mNative.addSerialDataJni(bytes);
    }
}
