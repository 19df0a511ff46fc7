/*
 * Holds the shared running-game flag and the native entry points that carry results back to the
 * game's C++ code.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	/**
	 * True while an http run-url game is open; Cocos2dxWebGameActivity clears it on destroy.
	 */
	public static boolean s_bool_running_game = false;

	// Implemented by the game's C++ code.
	public static native void do_messagebox_callback(String result);
	public static native void nativechannellogincallback(int code, String data);
	public static native void nativechannellogoutcallback(int code, String data);
	public static native void nativehuaweipaycallback(String result);
	public static native void nativeeditboxcallback(String text);
}
