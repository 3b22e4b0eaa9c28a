package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * Replacement for the image selector library (com.yuyh.library.imgsel), which no registry serves: how the
 * picker looks and how many images it returns. The stand-in picker has no camera and no crop, so
 * needCamera and cropSize are kept but not used.
 */
public class ISListConfig implements Serializable {
    public boolean multiSelect = true, rememberSelected = true, needCamera;
    public String btnText = "确定", title = "图片", allImagesText = "所有图片";
    public int btnTextColor = 0xFFFFFFFF, statusBarColor = 0xFF3F51B5, backResId, titleColor = 0xFFFFFFFF,
            titleBgColor = 0xFF3F51B5, maxNum = 9;
    public int[] cropSize;

    public static class Builder {
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean v) { c.multiSelect = v; return this; }
        public Builder rememberSelected(boolean v) { c.rememberSelected = v; return this; }
        public Builder btnText(String v) { c.btnText = v; return this; }
        public Builder btnTextColor(int v) { c.btnTextColor = v; return this; }
        public Builder statusBarColor(int v) { c.statusBarColor = v; return this; }
        public Builder backResId(int v) { c.backResId = v; return this; }
        public Builder title(String v) { c.title = v; return this; }
        public Builder titleColor(int v) { c.titleColor = v; return this; }
        public Builder titleBgColor(int v) { c.titleBgColor = v; return this; }
        public Builder allImagesText(String v) { c.allImagesText = v; return this; }
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) { c.cropSize = new int[]{aspectX, aspectY, outputX, outputY}; return this; }
        public Builder needCamera(boolean v) { c.needCamera = v; return this; }
        public Builder maxNum(int v) { c.maxNum = v; return this; }
        public ISListConfig build() { return c; }
    }
}
