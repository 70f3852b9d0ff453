// Stand-in for VxFly's serial library: the events that VFSerial reports.
package com.vxfly.vflibrary.serial;

public interface VFSerialListener {
    void onVFSerialDidConnect();
    void onVFSerialDidConnectFailed();
    void onVFSerialDidDisconnect();
    void onVFSerialDidSend(byte[] bytes);
    void onVFSerialDidReceive(byte[] bytes);
}
