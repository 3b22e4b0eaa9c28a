/*
 * Declares a show and a hide operation for popup views to implement.
 */
package com.example.dzh.smalltown.view;

/**
 * 描述：弹出框的显示和隐藏的方法的签名
 */

public interface ViewBaseAction {
    void show();
    void hide();
}
