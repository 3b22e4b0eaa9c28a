/*
 * Reports a request's outcome: a parsed result, an error code with its message, or a failure
 * message.
 */
package com.example.dzh.smalltown.model.net.callback;

public interface NetWorkCallBack<T> {
     void onSuccess (T t);
     void onError(int errorCode, String errorMsg);
     void onFail(String msg);
}
