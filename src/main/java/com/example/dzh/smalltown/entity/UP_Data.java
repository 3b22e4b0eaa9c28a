/*
 * Gson target for the version-check reply: a status code and a data object that describes the
 * release.
 */
package com.example.dzh.smalltown.entity;

/**
 * 版本更新返回
 */
public class UP_Data {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * newFlag and forceFlag arrive as ints, while osVersion and showVersion are kept as
         * strings, so any comparison between versions is left to the caller.
         */
        private int newFlag;
        private String osVersion;
        private String showVersion;
        private int forceFlag;
        private String content;

        public int getNewFlag() {
            return newFlag;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getShowVersion() {
            return showVersion;
        }

        public int getForceFlag() {
            return forceFlag;
        }

        public String getContent() {
            return content;
        }
    }
}
