// Stand-in for Huawei's HMS agent: no sign-in or billing service here.
// Login answers at once with a signed-in local player; pay always answers unpaid.
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {
	public static final class Game {
		public static void login(LoginHandler handler, int forceLogin) {
			handler.onResult(0, new GameUserData());
		}
	}

	public static final class Pay {
		public static void pay(PayReq payReq, PayHandler handler) {
			handler.onResult(-1, null);
		}
	}
}
