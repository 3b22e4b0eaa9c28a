package com.example.dzh.smalltown.entity;

/**
 * 注册返回：和登录返回一样是 userId 和 accessToken
 */
public class RegisterBean extends LoginBean {
}
