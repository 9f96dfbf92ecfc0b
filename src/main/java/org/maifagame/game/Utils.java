package org.maifagame.game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Utils {

	/** Hands the string to the Lua function with that handle. */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, value);
	}
}
