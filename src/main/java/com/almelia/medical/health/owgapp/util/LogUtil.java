/*
 * Formats messages as "[Type]msg", for example "[Warn]slow load", and sends each to standard
 * output and as an appended line to FileUtil's log file, which receives nothing before
 * initFileUtil is called.
 */
package com.almelia.medical.health.owgapp.util;

public class LogUtil {

    private static void logMsg(String type, String msg) {
        msg = "[" + type + "]" + msg;
        System.out.println(msg);
        FileUtil.writeFile(FileUtil.getLogFile(), msg + "\n", true);
    }

    public static void logError(Throwable e) {
        logError(e.toString());
    }

    public static void logError(String msg) {
        logMsg("Error", msg);
    }

    public static void logWarn(String msg) {
        logMsg("Warn", msg);
    }

    public static void logInfo(String msg) {
        logMsg("Info", msg);
    }
}
