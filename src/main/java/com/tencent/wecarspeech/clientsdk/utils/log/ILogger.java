/*
 * Declares the logging contract used by the SDK. Six level methods each take the message plus the
 * caller's file, class and line, the process id, the thread ids and a tag. A numeric threshold is
 * read with getLogLevel and set with setLevel. appenderFlush and appenderClose act on the
 * underlying output.
 */
package com.tencent.wecarspeech.clientsdk.utils.log;

import android.support.annotation.Keep;

/**
 * <p>Log interface.</p>
 */
@Keep
public interface ILogger {
    /**
     * Severity rises from LEVEL_VERBOSE at 0 to LEVEL_FATAL at 5, and LEVEL_NONE at 6 is above
     * every real level.
     */
    int LEVEL_VERBOSE = 0;
    int LEVEL_DEBUG = 1;
    int LEVEL_INFO = 2;
    int LEVEL_WARNING = 3;
    int LEVEL_ERROR = 4;
    int LEVEL_FATAL = 5;
    int LEVEL_NONE = 6;

    void logV(String log, String file, String class_name, int line,
              int pid, long threadId, long maintid, String tag);

    void logI(String log, String file, String class_name, int line,
              int pid, long threadId, long maintid, String tag);

    void logD(String log, String file, String class_name, int line,
              int pid, long threadId, long maintid, String tag);

    void logW(String log, String file, String class_name, int line,
              int pid, long threadId, long maintid, String tag);

    void logE(String log, String file, String class_name, int line,
              int pid, long threadId, long maintid, String tag);

    void logF(String log, String file, String class_name, int line,
              int pid, long threadId, long maintid, String tag);

    int getLogLevel();

    void setLevel(int level);

    public void appenderClose();

    public void appenderFlush(boolean isSync);
}
