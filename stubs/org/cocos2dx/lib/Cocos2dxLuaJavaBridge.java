// Stand-in for the game engine's Lua bridge: the game's Lua side is not part of this project, so a
// call is only logged with its handle and string.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + ": " + value);
		return 0;
	}
}
