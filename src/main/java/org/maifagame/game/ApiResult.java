package org.maifagame.game;

/** The result values that the plugins hand to the game's Lua functions. */
public class ApiResult {

	public static final int successed = 1;
	public static final String json_successed = "{\"result\":" + successed + "}";
	public static final String json_failure = "{\"result\":0}";
}
