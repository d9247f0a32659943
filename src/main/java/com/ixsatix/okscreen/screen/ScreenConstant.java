/*
 * Holds screen constants, mainly a classifier into landscape or portrait and standard or bar. For
 * example, 1920x600 is a bar since 1920 > 1200, 1920x1080 is standard landscape, and a square
 * screen counts as standard landscape.
 */
package com.ixsatix.okscreen.screen;

/**
 * 屏幕相关常量
 */
public class ScreenConstant {

    /**
     * 屏幕类型：横竖屏，长边超过短边两倍的为条形屏
     */
    public enum ScreenType {
        STANDARD_LANDSCAPE, BAR_LANDSCAPE, STANDARD_PORTRAIT, BAR_PORTRAIT;

        public static ScreenType of(int width, int height) {
            boolean bar = Math.max(width, height) > 2 * Math.min(width, height);
            if (width >= height) {
                return bar ? BAR_LANDSCAPE : STANDARD_LANDSCAPE;
            }
            return bar ? BAR_PORTRAIT : STANDARD_PORTRAIT;
        }
    }
}
