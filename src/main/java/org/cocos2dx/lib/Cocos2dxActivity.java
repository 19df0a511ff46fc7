/*
 * Loads the native cocos2dcpp library and creates the shared handler when the activity starts. The
 * static sendMessage then passes each request message from native code to that handler, so it
 * needs onCreate to have run first.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

public class Cocos2dxActivity extends Activity {
	// The integrator fills these with their own Huawei app id, merchant (cp) id and pay private key.
	public static final String HUAWEI_APP_ID = "";
	public static final String HUAWEI_PAY_ID = "";
	public static final String HUAWEI_PAY_KEY = "";

	/**
	 * Static, so native callers need no activity reference. Each onCreate replaces it with a
	 * handler bound to the newest activity.
	 */
	private static Cocos2dxHandler sHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before the handler exists, so the Cocos2dxHelper natives are bound before any
		// request can call back into them.
		System.loadLibrary("cocos2dcpp");
		sHandler = new Cocos2dxHandler(this);
	}

	// The native side posts its requests here.
	public static void sendMessage(Message msg) {
		sHandler.sendMessage(msg);
	}
}
