// Stand-in for the game's C++ side under Robolectric: prints what the game receives
// through Cocos2dxHelper's natives and keeps the last call, name first, in last.
package org.cocos2dx.lib;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cocos2dxHelper.class)
public class ShadowCocos2dxHelper {
	public static Object[] last;

	private static void received(Object... call) {
		System.out.println("game received " + Arrays.toString(call));
		last = call;
	}

	@Implementation
	protected static void do_messagebox_callback(String result) {
		received("do_messagebox_callback", result);
	}

	@Implementation
	protected static void nativechannellogincallback(int code, String data) {
		received("nativechannellogincallback", code, data);
	}

	@Implementation
	protected static void nativechannellogoutcallback(int code, String data) {
		received("nativechannellogoutcallback", code, data);
	}

	@Implementation
	protected static void nativehuaweipaycallback(String result) {
		received("nativehuaweipaycallback", result);
	}

	@Implementation
	protected static void nativeeditboxcallback(String text) {
		received("nativeeditboxcallback", text);
	}
}
