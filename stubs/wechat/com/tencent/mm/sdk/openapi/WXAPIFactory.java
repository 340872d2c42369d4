/*
 * Stand-in for the WeChat SDK and the WeChat app, which can't be had here. No payment is ever made:
 * a payment request of a registered app is answered at once with "not paid" (ERR_USER_CANCEL), delivered
 * as WeChat delivers it, to the app's wxapi.WXPayEntryActivity. A request of an app that isn't registered
 * is refused. Registrations are kept in the app's own preferences, as WeChat would keep them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		final SharedPreferences registered = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registered.edit().putBoolean(id, true).apply();
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq) || !registered.getBoolean(((PayReq) req).appId, false)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
				resp.prepayId = ((PayReq) req).prepayId;
				Bundle bundle = new Bundle();
				resp.toBundle(bundle);
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle bundle = intent.getExtras();
				if (bundle == null || !bundle.containsKey("_wxapi_command_type")) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.fromBundle(bundle);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
