package com.chuanglan.cllc.util;

/**
 * 日志输出入口，当前为空实现
 */
public class Logger {

    /**
     * 输出一条日志（不做任何处理）
     *
     * @param tag 所在类
     * @param msg 内容
     */
    public static void log(String tag, String msg) {
    }
}
