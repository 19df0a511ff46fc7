/*
 * A web view activity that clears s_bool_running_game when closed.
 */
package org.cocos2dx.lib;

public class Cocos2dxWebGameActivity extends Cocos2dxWebView {
	@Override
	protected void onDestroy() {
		Cocos2dxHelper.s_bool_running_game = false;
		super.onDestroy();
	}
}
