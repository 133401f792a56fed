/*
 * Activity with no layout that hands its launch intent to the shared BaseApp.wxapi and then
 * finishes at once. The API calls back onReq or onResp on this object. Only responses of the pay
 * command type are forwarded, as a WXPayStatusBean carrying errCode, on the default EventBus.
 */
package com.cyletra.xhrm.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galravio.module_base.Bean.PayBean.WXPayStatusBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调 : 微信以此页面返回支付结果, 结果码经 EventBus 交给发起支付的网页 (PlayWebFragment)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.wxapi.handleIntent(getIntent(), this);
        // Finished right after handleIntent so this page does not stay on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other command type are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WXPayStatusBean(baseResp.errCode));
        }
    }
}
