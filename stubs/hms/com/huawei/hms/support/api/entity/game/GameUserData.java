// Stand-in for HMS's signed-in player: the local player, signed in now; no server signs it.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private final String ts = String.valueOf(System.currentTimeMillis());

	public Integer getIsAuth() {
		return 1;
	}

	public Integer getPlayerLevel() {
		return 1;
	}

	public String getPlayerId() {
		return "local";
	}

	public String getTs() {
		return ts;
	}

	public String getGameAuthSign() {
		return "";
	}
}
