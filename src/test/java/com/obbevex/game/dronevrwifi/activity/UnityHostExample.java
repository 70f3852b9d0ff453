/*
 * Runs each Unity-facing call of MainActivity once, in order, and prints the results, against a
 * loopback board that sends back whatever it receives. It makes no assertions.
 */
package com.obbevex.game.dronevrwifi.activity;

import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays Unity's part, with a board on loopback that echoes. mvn test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Log lines, including the Unity callbacks, go to stdout, and this is set before the
        // activity is built.
        ShadowLog.stream = System.out;
        ServerSocket board = new ServerSocket(0);
        System.setProperty("vfserial.port", String.valueOf(board.getLocalPort()));
        // The echo thread serves one connection; transferTo copies until EOF, so it ends once
        // DisconnectVFSerial closes the link, and any exception just ends it.
        new Thread(() -> {
            try (Socket link = board.accept()) {
                link.getInputStream().transferTo(link.getOutputStream());
            } catch (Exception ignored) {
            }
        }).start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("GetIMEI: " + activity.GetIMEI());
        activity.JumpWifiSetting();
        System.out.println("JumpWifiSetting: " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        activity.TryConnectVFSerial();
        System.out.println("SendVFSerialData: " + activity.SendVFSerialData(new byte[] {1, 2, 3, 4}));
        Thread.sleep(500); // the echo reaches libwkvideo
        activity.DisconnectVFSerial();
    }
}
