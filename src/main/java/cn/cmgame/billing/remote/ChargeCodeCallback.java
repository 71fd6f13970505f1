/*
 * Receives the AppConfig from ChargeCodeTask or CpChargeTask; failures arrive through the
 * inherited onError.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.model.AppConfig;
import cn.cmgame.sdk.callback.BaseCallback;

public abstract class ChargeCodeCallback extends BaseCallback {

    /**
     * 获取充值验证码
     */
    public abstract void onResult(AppConfig rechargeInfo);
}
