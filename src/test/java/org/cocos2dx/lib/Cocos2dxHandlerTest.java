/*
 * Drives the handler end to end under Robolectric. Each test posts a Message through
 * Cocos2dxActivity.sendMessage as native code would, idles the main looper so it runs, and checks
 * the dialogs, started intents, SMS, web views and native callbacks that result. Native callbacks
 * show up in ShadowCocos2dxHelper.last, which post clears first, so a null after an action means
 * no callback was made. HMSAgent answers login and pay at once, so those flows finish within one
 * post.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxHandlerTest {
	/**
	 * setupActivity runs onCreate, which sets the static handler that sendMessage uses; each test
	 * instance builds a fresh activity and handler.
	 */
	private final Cocos2dxActivity activity = Robolectric.setupActivity(Cocos2dxActivity.class);

	// Posts a request as the native side does and runs it.
	private static void post(int what, int arg1, Object obj) {
		ShadowCocos2dxHelper.last = null;
		Cocos2dxActivity.sendMessage(Message.obtain(null, what, arg1, 0, obj));
		// Runs the queued message, and anything it queues in turn, before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * arg1 picks the variant, as the message box test shows with styles 0 and 1.
	 */
	private static AlertDialog postDialog(int what, int arg1) {
		post(what, arg1, new Cocos2dxHandler.DialogMessage("Title", "Text"));
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		// performClick runs the button's listener, and idling lets any message that listener posts
		// run too.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares the whole call array, so the name, argument order and boxed types must all match,
	 * for example Integer 0 rather than Long 0.
	 */
	private static void assertReceived(Object... call) {
		assertArrayEquals(call, ShadowCocos2dxHelper.last);
	}

	@Test
	public void showDialog() {
		AlertDialog dialog = postDialog(Cocos2dxHandler.HANDLER_SHOW_DIALOG, 0);
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Text", shadowOf(dialog).getMessage());
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void messageBoxAnswersOkOrCancel() {
		// Style 0 expects "Ok" with an empty negative label, and style 1 expects 确定 on the
		// positive button. Positive reports "ok" and negative reports "cancel".
		AlertDialog dialog = postDialog(Cocos2dxHandler.HANDLER_SHOW_MESSAGEBOX, 0);
		assertEquals("", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertReceived("do_messagebox_callback", "ok");

		dialog = postDialog(Cocos2dxHandler.HANDLER_SHOW_MESSAGEBOX, 1);
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertReceived("do_messagebox_callback", "cancel");
	}

	@Test
	public void openUrl() {
		post(Cocos2dxHandler.HANDLER_OPEN_URL, 0, "http://example.com/");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/", intent.getDataString());
	}

	@Test
	public void showUrl() {
		// Expects Cocos2dxWebView to be started with the URL as its data. Building that activity
		// from the same intent checks that the page reaches the WebView, found as the first child
		// of the content frame.
		post(Cocos2dxHandler.HANDLER_SHOW_URL, 0, "http://example.com/");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Cocos2dxWebView.class.getName(), intent.getComponent().getClassName());
		Cocos2dxWebView webView = Robolectric.buildActivity(Cocos2dxWebView.class, intent).setup().get();
		WebView view = (WebView) ((ViewGroup) webView.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void runUrl() {
		// A custom scheme is expected to launch the launcher activity of the package with that
		// name, while an unknown package starts nothing. An http URL instead opens
		// Cocos2dxWebGameActivity for result with request code 12401 and sets s_bool_running_game
		// until that activity is destroyed.
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Both the activity and its MAIN/LAUNCHER filter are registered, so the package has a
		// launcher activity to find.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);
		post(Cocos2dxHandler.HANDLER_RUN_URL, 0, "com.example.game://");
		assertEquals(game.getClassName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		post(Cocos2dxHandler.HANDLER_RUN_URL, 0, "com.example.missing://");
		assertNull(shadowOf(activity).getNextStartedActivity());

		post(Cocos2dxHandler.HANDLER_RUN_URL, 0, "http://example.com/game");
		assertTrue(Cocos2dxHelper.s_bool_running_game);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(12401, started.requestCode);
		assertEquals(Cocos2dxWebGameActivity.class.getName(), started.intent.getComponent().getClassName());
		Robolectric.buildActivity(Cocos2dxWebGameActivity.class, started.intent).setup().destroy();
		assertFalse(Cocos2dxHelper.s_bool_running_game);
	}

	@Test
	public void logoutConfirms() {
		// The negative click must leave last null, so cancelling reports nothing. Only the
		// positive button sends code 0 with "success".
		AlertDialog dialog = postDialog(Cocos2dxHandler.HANDLER_CHANNEL_LOGOUT, 0);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertNull(ShadowCocos2dxHelper.last);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertReceived("nativechannellogoutcallback", 0, "success");
	}

	@Test
	public void sendSms() {
		// The map's phone and text keys are expected to become the destination and body sent
		// through the default SmsManager.
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", "10086");
		params.put("text", "hello");
		post(Cocos2dxHandler.HANDLER_SENDSMS, 0, params);
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void login() throws Exception {
		// The login data is JSON carrying HUAWEI_APP_ID as appid and the player's level, id and
		// sign-in time from GameUserData.
		post(Cocos2dxHandler.HANDLER_CHANNEL_LOGIN, 0, null);
		assertEquals(0, ShadowCocos2dxHelper.last[1]);
		JSONObject json = new JSONObject((String) ShadowCocos2dxHelper.last[2]);
		assertEquals(Cocos2dxActivity.HUAWEI_APP_ID, json.getString("appid"));
		assertEquals("1", json.getString("level"));
		assertEquals("local", json.getString("uid"));
		// ts is the millisecond time GameUserData was built, so it must fall within 60000 ms of
		// now.
		assertTrue(System.currentTimeMillis() - Long.parseLong(json.getString("ts")) < 60000);
	}

	@Test
	public void payAnswersUnpaid() {
		HashMap<String, String> params = new HashMap<>();
		params.put("order_id", "1");
		params.put("product_name", "gems");
		params.put("price", "6");
		// HMSAgent.Pay.pay always answers code -1, which the handler is expected to report as
		// "fail".
		post(Cocos2dxHandler.HANDLER_HUAWEIPAY, 0, params);
		assertReceived("nativehuaweipaycallback", "fail");
	}

	/**
	 * Returns the dialog's EditText, the only child of its content frame, so tests can type into
	 * it and press keys.
	 */
	private static EditText postEditBox(int inputMode, int inputFlag, int returnType, int maxLength) {
		post(Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG, 0,
				new Cocos2dxHandler.EditBoxMessage("Name", "", inputMode, inputFlag, returnType, maxLength));
		return (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void editBoxReturnsText() {
		// Mode 6 is plain text, flag 1 is no suggestions, return type 1 is done and the maximum
		// length is 5. The done action sends the trimmed "playe" and dismisses the dialog.
		EditText input = postEditBox(6, 1, 1, 5);
		input.setText("player one");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertReceived("nativeeditboxcallback", "playe");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		input = postEditBox(6, 1, 1, 0);
		// Enter key down fires the editor action and dismisses the dialog. last is cleared before
		// key up, which must then send nothing because the dialog no longer shows.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowCocos2dxHelper.last = null;
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertNull(ShadowCocos2dxHelper.last);
	}

	@Test
	public void editBoxSettings() {
		// Mode 1 (email) with flag 0 becomes a text password, and return type 2 maps to
		// IME_ACTION_SEND.
		EditText input = postEditBox(1, 0, 2, 0);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());
		assertEquals(EditorInfo.IME_ACTION_SEND, input.getImeOptions());
	}
}
