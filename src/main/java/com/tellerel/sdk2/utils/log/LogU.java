/*
 * Tagged error logger that prints "tag: message" to standard error; getInstance makes a new
 * instance on each call.
 */
package com.tellerel.sdk2.utils.log;

public class LogU {
    private final String tag;

    private LogU(String tag) {
        this.tag = tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public void e(String msg) {
        System.err.println(tag + ": " + msg);
    }
}
