/*
 * Sends the app's HTTP requests through one shared OkHttpClient and delivers parsed results to a
 * NetWorkCallBack on the main thread. post, both get overloads and upload each build an okhttp
 * Request and pass it to enqueue. enqueue first reads the bean type from the callback through
 * resultType, runs the call asynchronously, parses a 2xx body with Gson into that type and posts
 * onSuccess, onError or onFail through the main-looper handler. loadImage bypasses all of this and
 * goes straight to Glide.
 */
package com.example.dzh.smalltown.model.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.dzh.smalltown.base.IBaseHttp;
import com.example.dzh.smalltown.model.net.callback.NetWorkCallBack;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 实现：请求在子线程，结果用 Gson 解析成回调的泛型类型，再回到主线程
 */
public class OkHttpUtils implements IBaseHttp {
    /**
     * Created by the first getInstance call; the synchronized method keeps two threads from each
     * building their own client.
     */
    private static OkHttpUtils instance;
    /**
     * Shared by every request so connections are reused; a connect or read that takes longer than
     * 15 seconds fails and ends in onFail.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so every callback method runs on the UI thread and may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    // 一次性以表单方式提交内容；参数在调用时就写进请求体，调用方之后再改 map 也不影响
    @Override
    public <T> void post(String url, Map<String, String> params, NetWorkCallBack<T> netWorkCallBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped rather than sent; for example, {userId=7, auth=null}
                // posts only userId=7.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), netWorkCallBack);
    }

    @Override
    public <T> void get(String url, Map<String, String> params, NetWorkCallBack<T> netWorkCallBack) {
        get(url, new HashMap<String, String>(), params, netWorkCallBack);
    }

    // pathParams 替换 url 中的 {key}，queryParams 拼在 ? 后面
    @Override
    public <T> void get(String url, Map<String, String> pathParams, Map<String, String> queryParams, NetWorkCallBack<T> netWorkCallBack) {
        if (pathParams != null) {
            for (Map.Entry<String, String> entry : pathParams.entrySet()) {
                // Plain text replacement: with {id=5}, the url .../house/{id} becomes .../house/5,
                // and the value is not URL-encoded at this step.
                url = url.replace("{" + entry.getKey() + "}", entry.getValue());
            }
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed url, on the caller's thread
        // and before any request is made.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // addQueryParameter encodes each pair, so adding {page=1} turns the example above
                // into .../house/5?page=1.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), netWorkCallBack);
    }

    @Override
    public void download() {
        throw new UnsupportedOperationException("download() takes no source; nothing calls it");
    }

    @Override
    public void upload(String url, Map<String, String> params, File file, NetWorkCallBack netWorkCallBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The file always goes into a part named file, typed application/octet-stream, with its
        // own name as the filename; params become plain text parts ahead of it.
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        enqueue(new Request.Builder().url(url).post(body.build()).build(), netWorkCallBack);
    }

    @Override
    public void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    private <T> void enqueue(Request request, final NetWorkCallBack<T> callBack) {
        // Resolved on the calling thread before the call is queued, so the worker thread only uses
        // the finished Type.
        final Type type = resultType(callBack);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Connection errors and timeouts end here; String.valueOf turns a null
                        // exception message into the text "null".
                        callBack.onFail(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                T result = null;
                String error = response.message();
                try {
                    // The body is read for every status so the response is consumed, but only a
                    // 2xx body is handed to Gson.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        result = gson.fromJson(body, type);
                    }
                } catch (Exception e) {
                    // A read or parse failure replaces the HTTP reason phrase as the error text.
                    error = String.valueOf(e.getMessage());
                } finally {
                    response.close();
                }
                final T t = result;
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any null result becomes onError: a 404 gives onError(404, reason
                        // phrase), and a 200 with malformed JSON gives onError(200, Gson's
                        // message).
                        if (t != null) {
                            callBack.onSuccess(t);
                        } else {
                            callBack.onError(code, msg);
                        }
                    }
                });
            }
        });
    }

    // 回调都是 new NetWorkCallBack<Bean>(){...}，从它实现的接口上取出 Bean 的类型
    private static Type resultType(NetWorkCallBack<?> callBack) {
        // Walks from the callback's own class up through its superclasses, so new
        // NetWorkCallBack<Cashier_OrderBean>(){} resolves to Cashier_OrderBean, and so does a
        // class that extends one declaring that interface.
        for (Class<?> c = callBack.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == NetWorkCallBack.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        // When no parameterized NetWorkCallBack is found anywhere in the hierarchy, the body is
        // parsed as a String.
        return String.class;
    }
}
