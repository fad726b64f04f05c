/*
 * Checks how SDK log lines reach an app-supplied ILogger. Lines are filtered by the logger's own
 * level, debug lines appear only when setDebug is on, and setOpenLog(false) stops everything. With
 * no logger set, lines go to the Android system log, read here through ShadowLog. The probes are
 * getClient, which logs only debug lines, and getTryAudio with no service, which logs an error.
 */
package com.tencent.wecarspeech.clientsdk.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.wecarspeech.clientsdk.impl.Host;
import com.tencent.wecarspeech.clientsdk.impl.SpeechClientMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    /**
     * Each test gets its own manager, but logging switches are reset after each test as well.
     */
    private final SpeechClientMgr mgr = Host.freshMgr();

    /** An app's logger that keeps what reaches it. */
    static class AppLogger implements ILogger {
        final List<String> lines = new ArrayList<>();
        int level;

        AppLogger(int level) {
            this.level = level;
        }

        public void logV(String log, String file, String cls, int line, int pid, long tid, long main, String tag) {
            lines.add("V " + tag + " " + log);
        }

        public void logI(String log, String file, String cls, int line, int pid, long tid, long main, String tag) {
            lines.add("I " + tag + " " + log);
        }

        public void logD(String log, String file, String cls, int line, int pid, long tid, long main, String tag) {
            lines.add("D " + tag + " " + log);
        }

        public void logW(String log, String file, String cls, int line, int pid, long tid, long main, String tag) {
            lines.add("W " + tag + " " + log);
        }

        public void logE(String log, String file, String cls, int line, int pid, long tid, long main, String tag) {
            lines.add("E " + tag + " " + log + " @" + cls);
        }

        public void logF(String log, String file, String cls, int line, int pid, long tid, long main, String tag) {
            lines.add("F " + tag + " " + log);
        }

        /**
         * The SDK reads this level to drop lower lines; at LEVEL_WARNING the debug lines from
         * getClient never arrive.
         */
        public int getLogLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void appenderClose() {
        }

        public void appenderFlush(boolean isSync) {
        }
    }

    /**
     * Restores no logger, logging on and debug off, so a test's settings never carry into the
     * next.
     */
    @After
    public void reset() {
        mgr.setLogger(null);
        mgr.setOpenLog(true);
        mgr.setDebug(false);
    }

    @Test
    public void sdkLogsGoThroughTheAppLoggerAtItsLevel() {
        AppLogger logger = new AppLogger(ILogger.LEVEL_WARNING);
        mgr.setLogger(logger);
        mgr.setDebug(true);

        mgr.getClient("nobody");        // debug lines: below the logger's level
        mgr.getTryAudio("music", "play", null, false);  // an error: no service

        // Only the getTryAudio error gets through. The tag is the class's simple name, while the
        // class passed as cls is its full name.
        assertEquals(1, logger.lines.size());
        assertEquals("E SpeechClientMgr getTryAudio err mSpeechService == null @"
                + SpeechClientMgr.class.getName(), logger.lines.get(0));
    }

    @Test
    public void debugSwitchesDebugLinesOnlyAndOpenLogSilencesAll() {
        AppLogger logger = new AppLogger(ILogger.LEVEL_VERBOSE);
        mgr.setLogger(logger);

        mgr.getClient("nobody");
        // Even at LEVEL_VERBOSE, debug lines are dropped until setDebug(true).
        assertTrue(logger.lines.isEmpty());
        mgr.setDebug(true);
        mgr.getClient("nobody");
        assertTrue(logger.lines.contains("D SpeechClientMgr in getClient:nobody"));

        logger.lines.clear();
        mgr.setOpenLog(false);
        // With setOpenLog(false), neither the debug lines nor the error line reach the logger.
        mgr.getClient("nobody");
        mgr.getTryAudio("music", "play", null, false);
        assertTrue(logger.lines.isEmpty());
    }

    @Test
    public void withoutAnAppLoggerTheSdkWritesToTheSystemLog() {
        mgr.getTryAudio("music", "play", null, false);
        // Without an app logger only the bare message is written, under the class's tag, with none
        // of the letter or class decoration.
        assertEquals("getTryAudio err mSpeechService == null",
                ShadowLog.getLogsForTag("SpeechClientMgr").get(0).msg);
    }
}
