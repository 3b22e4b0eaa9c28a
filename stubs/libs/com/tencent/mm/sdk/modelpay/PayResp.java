// Plain stand-in for the old WeChat SDK's PayResp (com.tencent.mm.sdk), billing stand-in: not the real SDK.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq; its errCode says paid (0), failed (-1) or cancelled (-2). */
public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
