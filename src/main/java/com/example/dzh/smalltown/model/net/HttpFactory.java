/*
 * Gives every caller the same lazily created OkHttpUtils instance, typed as IBaseHttp.
 */
package com.example.dzh.smalltown.model.net;

import com.example.dzh.smalltown.base.IBaseHttp;

/**
 * 网络请求工厂
 */
public class HttpFactory {

    public static IBaseHttp createOK() {
        return OkHttpUtils.getInstance();
    }
}
