package com.example.dzh.smalltown.base;

/**
 * UI通用的类 - Fragment+Activity
 */
public interface IBaseView<T> {

}
