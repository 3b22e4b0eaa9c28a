// Plain stand-in for the old WeChat SDK's ConstantsAPI (com.tencent.mm.sdk), billing stand-in: not the real SDK.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    // 微信支付的请求/回复类型 (WXPayEntryActivity 比较的 5)
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
