/*
 * Declares the HTTP contract. Form post and the two get overloads hand results to a
 * NetWorkCallBack typed by T. upload sends one File with params through a raw callback. download
 * takes no arguments and returns nothing.
 */
package com.example.dzh.smalltown.base;

import android.widget.ImageView;

import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;

import java.io.File;
import java.util.Map;

/**
 * 统一标准
 */
public interface IBaseHttp {

    // 一次性以表单方式提交内容
    <T> void post(String url, Map<String, String> params, NetWorkCallBack<T> netWorkCallBack);

    // get方式获取数据
    <T> void get(String url, Map<String, String> params, NetWorkCallBack<T> netWorkCallBack);

    // 一次性请求数据 - loading
    <T> void get(String url, Map<String, String> pathParams, Map<String, String> queryParams, NetWorkCallBack<T> netWorkCallBack);

    // 下载字节流
    void download();

    // 上传文件
    void upload(String url, Map<String, String> params, File file, NetWorkCallBack netWorkCallBack);

    /**
     * There is no callback parameter, so a caller learns neither the outcome nor any failure from
     * this method.
     */
    void loadImage(String url, ImageView view);
}
