/*
 * Timing-log hooks; both methods are empty, so calls have no effect.
 */
package com.dalneno.themedxb.util;

/**
 * 日志耗时统计的占位接口，目前不输出任何内容
 */
public class Logger {

    public static void logStart() {
    }

    public static void logSpend(String content) {
    }
}
