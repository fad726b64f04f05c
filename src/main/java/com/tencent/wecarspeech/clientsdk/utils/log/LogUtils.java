/*
 * Every level method funnels into write, which applies its checks in a fixed order: the global
 * switch first, then the Log fallback when no ILogger is set, then the logger's own threshold.
 * Only the logger path gathers the caller's file, class and line number, plus the process, thread
 * and main-thread ids.
 */
package com.tencent.wecarspeech.clientsdk.utils.log;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

/**
 * The SDK's log. It writes through the app's {@link ILogger} when one is set, at the levels that
 * logger takes, and through {@link Log} otherwise. {@link #setOpenLog(boolean)} switches all of it
 * off; debug messages are written only in debug mode ({@link #setDebug(boolean)}).
 */
public class LogUtils {

    /**
     * volatile, so a logger or switch set on one thread is seen by threads that log afterwards.
     */
    private static volatile ILogger sLogger;
    private static volatile boolean sOpenLog = true;
    private static volatile boolean sDebug = false;

    /**
     * The only caller of the private i(), announcing whether output goes to android.util.Log or to
     * the set logger.
     */
    public static void initXlog() {
        i("LogUtils", "log goes to " + (sLogger == null ? "android.util.Log" : sLogger));
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void setOpenLog(boolean openLog) {
        sOpenLog = openLog;
    }

    public static void setDebug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            write(ILogger.LEVEL_DEBUG, tag, msg);
        }
    }

    private static void i(String tag, String msg) {
        write(ILogger.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(ILogger.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(ILogger.LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // The stack trace is appended to the message, so both the fallback and the logger receive
        // one string.
        write(ILogger.LEVEL_ERROR, tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    private static void write(int level, String tag, String msg) {
        if (!sOpenLog) {
            return;
        }
        // Read once into a local, so a concurrent setLogger(null) cannot null it between the check
        // and the calls below.
        ILogger logger = sLogger;
        if (logger == null) {
            // SDK levels map to Log priorities; any level other than debug, info or warning is
            // written as ERROR.
            Log.println(level == ILogger.LEVEL_DEBUG ? Log.DEBUG : level == ILogger.LEVEL_INFO
                    ? Log.INFO : level == ILogger.LEVEL_WARNING ? Log.WARN : Log.ERROR, tag, msg);
            return;
        }
        // Levels compare numerically: a message below the logger's getLogLevel() threshold is
        // dropped.
        if (level < logger.getLogLevel()) {
            return;
        }
        // the caller of d/w/e: this method, the level method, then the caller
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        int pid = Process.myPid();
        long tid = Thread.currentThread().getId();
        // The main thread's id is passed so the logger can tell main-thread lines from others.
        long mainTid = Looper.getMainLooper().getThread().getId();
        switch (level) {
            case ILogger.LEVEL_DEBUG:
                logger.logD(msg, caller.getFileName(), caller.getClassName(), caller.getLineNumber(), pid, tid, mainTid, tag);
                break;
            case ILogger.LEVEL_INFO:
                logger.logI(msg, caller.getFileName(), caller.getClassName(), caller.getLineNumber(), pid, tid, mainTid, tag);
                break;
            case ILogger.LEVEL_WARNING:
                logger.logW(msg, caller.getFileName(), caller.getClassName(), caller.getLineNumber(), pid, tid, mainTid, tag);
                break;
            default:
                logger.logE(msg, caller.getFileName(), caller.getClassName(), caller.getLineNumber(), pid, tid, mainTid, tag);
                break;
        }
    }
}
