// Stand-in for VxFly's serial library: a TCP link to the board at the system properties
// vfserial.host and vfserial.port (default localhost:5760).
package com.vxfly.vflibrary.serial;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class VFSerial {
    public static final int AirBoard = 0;
    private final VFSerialListener listener;
    private volatile boolean listening;
    private volatile Socket socket;

    public VFSerial(int board, VFSerialListener listener) {
        this.listener = listener;
    }

    public void ResumeListener() {
        listening = true;
    }

    public void PauseListener() {
        listening = false;
    }

    public synchronized void TryConnect(int timeoutMs) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(System.getProperty("vfserial.host", "localhost"),
                    Integer.getInteger("vfserial.port", 5760)), timeoutMs);
        } catch (IOException e) {
            if (listening) listener.onVFSerialDidConnectFailed();
            return;
        }
        socket = s;
        if (listening) listener.onVFSerialDidConnect();
        new Thread(() -> read(s)).start();
    }

    public void Disconnect() {
        close(socket);
    }

    public boolean SendBytes(byte[] bytes) {
        Socket s = socket;
        if (s == null) return false;
        try {
            s.getOutputStream().write(bytes);
        } catch (IOException e) {
            return false;
        }
        if (listening) listener.onVFSerialDidSend(bytes);
        return true;
    }

    private void read(Socket s) {
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = s.getInputStream().read(buffer)) > 0; ) {
                if (listening) listener.onVFSerialDidReceive(Arrays.copyOf(buffer, n));
            }
        } catch (IOException ignored) {
        }
        close(s); // reports only if the board, not Disconnect, closed it
    }

    private synchronized void close(Socket s) {
        if (s == null || s != socket) return;
        socket = null;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        if (listening) listener.onVFSerialDidDisconnect();
    }
}
