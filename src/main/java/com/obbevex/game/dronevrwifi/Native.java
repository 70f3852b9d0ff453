/*
 * Loads the wkvideo native library once and passes serial bytes to native code.
 */
package com.obbevex.game.dronevrwifi;

public class Native {

	static {
		System.loadLibrary("wkvideo");
	}

	public native void addSerialDataJni(byte[] serialData);
}
