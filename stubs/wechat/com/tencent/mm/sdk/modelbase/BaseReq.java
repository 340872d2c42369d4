/*
 * Stand-in for the WeChat SDK, which can't be had here: a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
