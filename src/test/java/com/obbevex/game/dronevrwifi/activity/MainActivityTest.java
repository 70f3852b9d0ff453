/*
 * Runs MainActivity under Robolectric against a loopback ServerSocket that plays the board, whose
 * port reaches the serial code through the vfserial.port system property. Each test gets a fresh
 * socket and a resumed activity from setUp, and tearDown closes the socket. Unity callbacks are
 * checked as Log lines tagged "Unity". The logged helper polls for them because serial events
 * arrive on another thread.
 */
package com.obbevex.game.dronevrwifi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ServerSocket board;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, so the tests never depend on the default 5760.
        board = new ServerSocket(0);
        // This must be set before any connect attempt, because VFSerial reads the property on
        // every TryConnect.
        System.setProperty("vfserial.port", String.valueOf(board.getLocalPort()));
        // setup() drives the activity through create, start and resume, so each test begins with a
        // running activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        board.close();
    }

    /** Waits up to 5 s: serial events come on another thread. */
    private static boolean logged(String tag, String text) throws Exception {
        // The check comes before each 100 ms sleep, so an entry that is already logged returns at
        // once; 50 failed checks give the 5 s limit.
        for (int i = 0; i < 50; i++, Thread.sleep(100)) {
            // This is a substring match, so the text after the method name (the message) does not
            // matter.
            if (ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text))) return true;
        }
        return false;
    }

    @Test
    public void startsHoldingWakeLockUntilPaused() {
        // Holding must be true while resumed and false after pause alone; stop is never reached
        // here.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void jumpWifiSettingOpensWifiSettings() {
        activity.JumpWifiSetting();
        // getNextStartedActivity removes the recorded intent, so a second call would return the
        // next one or null.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void getImeiReturnsDeviceId() {
        // The shadowed TelephonyManager returns whatever device id is set here.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("356938035643809", activity.GetIMEI());
    }

    @Test
    public void tryConnectTellsUnitySuccessOrFailure() throws Exception {
        // The connect succeeds without accept(), because the OS completes the handshake into the
        // listen backlog.
        activity.TryConnectVFSerial();
        assertTrue(logged("Unity", "BgCamera.connectVFSerialSuccessCB"));
        // With the server socket closed, the next connect is refused, so the failure callback must
        // follow.
        board.close();
        activity.TryConnectVFSerial();
        assertTrue(logged("Unity", "BgCamera.connectVFSerialFailCB"));
    }

    @Test
    public void sendVFSerialDataReachesBoardOnlyWhenConnected() throws Exception {
        // No link exists yet, so the send must report false.
        assertFalse(activity.SendVFSerialData(new byte[] {1}));
        activity.TryConnectVFSerial();
        try (Socket link = board.accept()) {
            // Without a timeout, readAllBytes would hang forever if the link were never closed.
            link.setSoTimeout(5000);
            assertTrue(activity.SendVFSerialData(new byte[] {1, 2, 3}));
            activity.DisconnectVFSerial();
            // readAllBytes returns only at EOF, so this also proves that DisconnectVFSerial closed
            // the link after the bytes arrived intact.
            assertArrayEquals(new byte[] {1, 2, 3}, link.getInputStream().readAllBytes());
        }
    }

    @Test
    public void disconnectTellsUnityAndStopDropsLink() throws Exception {
        activity.TryConnectVFSerial();
        activity.DisconnectVFSerial();
        assertTrue(logged("Unity", "BgCamera.disconnectVFSerialCB"));
        activity.TryConnectVFSerial();
        // The first connection from this test still waits in the backlog; taking and closing it
        // makes the next accept return the second connection.
        board.accept().close();
        try (Socket link = board.accept()) {
            link.setSoTimeout(5000);
            controller.pause().stop();
            // A read of -1 means the peer closed the link; if stop left it open, the timeout would
            // throw instead.
            assertEquals(-1, link.getInputStream().read());
        }
    }

    @Test
    public void bytesFromBoardReachLibwkvideo() throws Exception {
        activity.TryConnectVFSerial();
        try (Socket link = board.accept()) {
            // Four bytes go to the activity, which the test expects to report as "received 4
            // bytes" under the tag wkvideo.
            link.getOutputStream().write(new byte[] {7, 8, 9, 10});
            assertTrue(logged("wkvideo", "received 4 bytes"));
        }
    }
}
