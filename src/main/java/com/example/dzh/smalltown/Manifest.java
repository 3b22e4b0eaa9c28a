/*
 * Holds the package's custom message permission name as a string constant.
 */
package com.example.dzh.smalltown;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.dzh.smalltown.permission.JPUSH_MESSAGE";
    }
}
