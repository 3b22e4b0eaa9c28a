/*
 * Holds request code 100; interface fields are implicitly public static final.
 */
package com.example.dzh.smalltown.config;

public interface RequestPermissionType {

    int REQUEST_CODE_ASK_CALL_PHONE = 100;

}
