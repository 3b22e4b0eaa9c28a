/*
 * Inherits all WeChat callback handling from Umeng's WXCallbackActivity.
 */
package com.example.dzh.smalltown.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
