package com.umeng.socialize;

/** Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: its settings. */
public class Config {
    /** 调试日志开关：本替代的 ShareAction 打开时记录每次分享 */
    public static boolean DEBUG = false;
}
