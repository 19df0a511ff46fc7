// Stand-in for the HMS agent's sign-in callback.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onChange();

	void onResult(int retCode, GameUserData userData);
}
