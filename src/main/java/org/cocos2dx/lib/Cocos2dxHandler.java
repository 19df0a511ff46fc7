/*
 * Runs UI and platform work on the thread that owns this Handler, choosing the work by the what
 * code of each Message posted to it: alert and message boxes, an edit box dialog, opening URLs or
 * other apps, sending SMS, and Huawei HMS login, logout and payment. handleMessage is the only
 * entry point; it switches on msg.what and passes the Message to one private method, which casts
 * msg.obj to the payload type that code expects (DialogMessage, EditBoxMessage, String or a
 * HashMap of strings). Results go back to native code through static Cocos2dxHelper callbacks.
 * Every method reaches the activity through one shared weak reference.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Senders must pair each what code with the matching msg.obj type, because each handler method
 * casts without checking; a wrong type throws ClassCastException on this thread, except in
 * send_sms, which catches it.
 */
public class Cocos2dxHandler extends Handler {
	// ===========================================================
	// Constants
	// ===========================================================

	public final static int HANDLER_SHOW_DIALOG = 1;
	public final static int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	public final static int HANDLER_SHOW_MESSAGEBOX = 3;
	public final static int HANDLER_OPEN_URL = 4;
	public final static int HANDLER_SHOW_URL = 5;
	public final static int HANDLER_RUN_URL = 9;
	public final static int HANDLER_HUAWEIPAY = 13;
	public final static int HANDLER_CHANNEL_INIT = 14;
	public final static int HANDLER_CHANNEL_LOGIN = 15;
	public final static int HANDLER_CHANNEL_LOGOUT = 16;
	public final static int HANDLER_SENDSMS = 23;
	
	public static int HUAWEI_INIT = 0;
	// ===========================================================
	// Fields
	// ===========================================================
	
	public static boolean _isBackKeyEnable = true;

	/**
	 * Held weakly so that a queued message does not keep a finished activity alive; get() returns
	 * null once the activity is collected, and the methods below call get() each time they need
	 * it.
	 */
	private WeakReference<Cocos2dxActivity> mActivity;

	// ===========================================================
	// Constructors
	// ===========================================================
	public Cocos2dxHandler(Cocos2dxActivity activity) {
		mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void handleMessage(Message msg) {
		// Codes without a case, such as 6 to 8, reach default and are dropped with no effect.
		switch (msg.what) {
		case HANDLER_SHOW_DIALOG:
			this.showDialog(msg);
			break;
		case HANDLER_SHOW_EDITBOX_DIALOG:
			this.showEditBoxDialog(msg);
			break;
		case HANDLER_SHOW_MESSAGEBOX:
			this.show_messagebox(msg);
			break;
		case HANDLER_OPEN_URL:
			this.open_url(msg);
			break;
		case HANDLER_SHOW_URL:
			this.show_url(msg);
			break;
		case HANDLER_RUN_URL:
			this.run_url(msg);
			break;
		case HANDLER_HUAWEIPAY: {
			this.pay_huaweipay(msg);
		}
			break;
		case HANDLER_CHANNEL_INIT: {
			this.channel_init(msg);
		}
			break;
		case HANDLER_CHANNEL_LOGIN: {
			this.channel_login(msg);
		}
			break;
			case HANDLER_CHANNEL_LOGOUT: {
			this.channel_logout(msg);
		}
			break;
		case HANDLER_SENDSMS:{
			this.send_sms(msg);
		}
		default:
			break;
		}
	}
	/**
	 * Reads "phone" and "text" from the map in msg.obj and sends one message through the default
	 * SmsManager with no sent or delivery intents, so no outcome is reported back; any exception,
	 * including a bad cast or missing key, is caught and dropped.
	 */
	private void send_sms(Message msg) {
		try {
			HashMap<String,String> params = (HashMap<String,String>) msg.obj;
			
	        String str_phone = params.get("phone");
	        String str_text = params.get("text");
			
	        
	        SmsManager smsManager = SmsManager.getDefault();
	        smsManager.sendTextMessage(str_phone, null, str_text, null, null);
	        
		} catch ( Exception e ) {
			
		}
		
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void showDialog(Message msg) {
		// The single button's listener is empty, so closing this dialog reports nothing to native
		// code.
		Cocos2dxActivity theActivity = mActivity.get();
		DialogMessage dialogMessage = (DialogMessage) msg.obj;
		new AlertDialog.Builder(theActivity)
				.setTitle(dialogMessage.titile)
				.setMessage(dialogMessage.message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	// messagebox
	private void show_messagebox(Message msg) {
		Cocos2dxActivity theActivity = mActivity.get();
		DialogMessage dialogMessage = (DialogMessage) msg.obj;
		// arg1 picks the layout: 0 gives one confirm button, 1 adds a cancel button, and any other
		// value shows nothing and fires no callback. Because setCancelable(false) stops the back
		// key from closing the box, the user must press a button, so native code always receives
		// "ok" or "cancel".
		if (msg.arg1 == 0) {
			new AlertDialog.Builder(theActivity)
					.setTitle(dialogMessage.titile)
					.setMessage(dialogMessage.message)
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Cocos2dxHelper.do_messagebox_callback("ok");
								}
							}).create().show();
		} else if (msg.arg1 == 1) {
			new AlertDialog.Builder(theActivity)
					.setTitle(dialogMessage.titile)
					.setMessage(dialogMessage.message)
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Cocos2dxHelper.do_messagebox_callback("ok");
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Cocos2dxHelper.do_messagebox_callback("cancel");
								}
							}).create().show();
		}

	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException when no app does.
	 */
	private void open_url(Message msg) {
		String str_url = (String) msg.obj;

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(str_url);
		intent.setData(content_url);

		Cocos2dxActivity theActivity = mActivity.get();
		theActivity.startActivity(intent);
	}

	private void run_url(Message msg) {
		String str_url = (String) msg.obj;

		if (str_url.endsWith("://")) {
			String str_sub_url = str_url.substring(0, str_url.length() - 3);

			PackageInfo the_package_info;
			try {
				the_package_info = mActivity.get().getPackageManager()
						.getPackageInfo(str_sub_url, 0);

				if (the_package_info == null) {
					return;
				}
			} catch (PackageManager.NameNotFoundException e) {

				return;
			}

			Intent intent = mActivity.get().getPackageManager()
					.getLaunchIntentForPackage(str_sub_url);
			if (intent == null) {
				return;
			}
			mActivity.get().startActivity(intent);
		} else {
			// The helper flag is set before the web game activity starts; its result returns
			// through the activity's onActivityResult with request code 12401.
			Cocos2dxHelper.s_bool_running_game = true;
			Intent intent = new Intent(mActivity.get(),
					Cocos2dxWebGameActivity.class);
			intent.setData(Uri.parse(str_url));
			mActivity.get().startActivityForResult(intent, 12401);
		}
	}

	/*加载游戏内部浏览器*/
	private void show_url(Message msg) {
		String str_url = (String) msg.obj;

		// Opens Cocos2dxWebView with the URL as intent data through plain startActivity, so no
		// result comes back.
		Intent intent = new Intent(mActivity.get(),Cocos2dxWebView.class);
		intent.setData(Uri.parse(str_url));
		Cocos2dxActivity theActivity = mActivity.get();
		theActivity.startActivity(intent);
	}
	/**
	 * Empty, so HANDLER_CHANNEL_INIT messages have no effect.
	 */
	private void channel_init(Message msg) {
	}
	private void login(){
		// onChange starts a fresh login when the account is switched, so each switch repeats this
		// whole flow.
		HMSAgent.Game.login(new LoginHandler() {
	        @Override
	        public void onChange() {
	            // Change a account
	            login();
	        }

	        @Override
	        public void onResult(int retCode, GameUserData gameUserData) {
	            // retCode 0 with data present and getIsAuth() equal to 1 sends code 0 and a JSON
	            // string holding the app and merchant ids plus the player's level, id, timestamp
	            // and auth sign, for checking on the server. A nonzero code or null data sends 1
	            // with "fail". A successful login that is not authenticated sends nothing.
	            if (retCode == 0 && gameUserData != null) {
	                // Users must verify it themselves on the server
	                if (gameUserData.getIsAuth() == 1) {
	                    
	                    String str_data = String.format("{\"appid\":\"%s\",\"cpid\":\"%s\",\"level\":\"%d\",\"uid\":\"%s\",\"ts\":\"%s\",\"sign\":\"%s\"}",
	                    		Cocos2dxActivity.HUAWEI_APP_ID,
	                    		Cocos2dxActivity.HUAWEI_PAY_ID,
	                    		gameUserData.getPlayerLevel(),
	                    		gameUserData.getPlayerId(),
	                    		gameUserData.getTs(),
	                    		gameUserData.getGameAuthSign()
	                    		);

	                    Cocos2dxHelper.nativechannellogincallback(0, str_data);
	                }
	            } else {
					Cocos2dxHelper.nativechannellogincallback(1, "fail");
	            }
	        }
	    }, 1);
	}
	private void channel_login(Message msg) {
		this.login();
	}
	private void channel_logout(Message msg) {
		// Asks the user to confirm quitting. Only the positive button reports (0, "success") to
		// native code; the negative button just closes the dialog, and setCancelable(false) blocks
		// the back key.
		new AlertDialog.Builder(mActivity.get())
        .setTitle("提示")
        .setMessage("点击确定后将退出游戏,是否要关闭")
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Cocos2dxHelper.nativechannellogoutcallback(0, "success");
            }
        })
        .setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
	}
	/**
	 * Payload for HANDLER_SHOW_DIALOG and HANDLER_SHOW_MESSAGEBOX; its titile field is used as the
	 * dialog title.
	 */
	public static class DialogMessage {
		public DialogMessage(String title, String message) {
			this.titile = title;
			this.message = message;
		}

		public String titile;
		public String message;
	}
	
	//华为充值
	private void pay_huaweipay (Message msg ) {
		
		// Expects "order_id", "product_name" and "price" keys in the map.
		HashMap<String,String> params = (HashMap<String,String>) msg.obj;
		
        String str_huawei_order_id = params.get("order_id");
        String str_huawei_product_name = params.get("product_name");
        String str_huawei_price = params.get("price");
        // ".00" is appended to the price text, so a price of "6" is sent as "6.00".
        str_huawei_price += ".00";
		
        PayReq payReq = new PayReq();
        payReq.productName = str_huawei_product_name;
        payReq.productDesc = str_huawei_product_name ;
        payReq.merchantId = Cocos2dxActivity.HUAWEI_PAY_ID;
        payReq.applicationID = Cocos2dxActivity.HUAWEI_APP_ID;
        payReq.amount = str_huawei_price;
        // The caller's order id becomes the requestId, and the product name fills both the name
        // and the description.
        payReq.requestId = str_huawei_order_id;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "1";
        payReq.merchantName = "示例游戏工作室";
        payReq.serviceCatalog = "X6";
        payReq.extReserved = "huawei";
        // The sign is computed after every other field is set so that it covers them all; changing
        // a field after this line would make the request disagree with its sign.
        payReq.sign = PaySignUtil.calculateSignString(payReq, Cocos2dxActivity.HUAWEI_PAY_KEY);

        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                // Only the return code is checked: 0 reports "success", any other value reports
                // "fail", and payInfo is not read.
                if (retCode == 0) {
                    // Payment success, the payment result on the server side, users must verify
                	Cocos2dxHelper.nativehuaweipaycallback("success");
                } else {
                	// Payment failure, can be based on returnCode judged the error
                	Cocos2dxHelper.nativehuaweipaycallback("fail");
                }
            }
          });
        

		
	}
	/**
	 * Passes the EditBoxMessage fields to Cocos2dxEditBoxDialog in constructor order; any handling
	 * of the entered text happens inside that dialog.
	 */
	private void showEditBoxDialog(Message msg) {
		EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;
		new Cocos2dxEditBoxDialog(mActivity.get(),
				editBoxMessage.title,
				editBoxMessage.content,
				editBoxMessage.inputMode,
				editBoxMessage.inputFlag,
				editBoxMessage.returnType,
				editBoxMessage.maxLength).show();
	}

	/**
	 * Carries the arguments for Cocos2dxEditBoxDialog unchanged from the sender to
	 * showEditBoxDialog.
	 */
	public static class EditBoxMessage {
		public String content;
		public String title;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;

		public EditBoxMessage(String title, String content, int inputMode,
				int inputFlag, int returnType, int maxLength) {
			this.content = content;
			this.title = title;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
	}
}
