/*
 * Presenter contract with a single no-argument start() that returns nothing.
 */
package com.example.dzh.smalltown.base;

public interface IBasePresenter {

    void start();

}
