/*
 * Stand-in for the WeChat SDK, which can't be had here: the command types the app reads.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
