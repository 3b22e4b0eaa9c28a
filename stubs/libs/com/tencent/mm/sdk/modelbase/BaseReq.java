// Plain stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk), billing stand-in: not the real SDK.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
    public abstract int getType();
}
