/*
 * Lazily creates one log file in a directory given by initFileUtil and writes strings to files,
 * printing I/O failures to standard output instead of throwing. initFileUtil must be called first:
 * until then getLogFile returns null and writeFile ignores a null file, so early writes are lost.
 */
package com.almelia.medical.health.owgapp.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {
    private static File dir;
    private static File logFile;

    public static void initFileUtil(File mDir) {
        dir = mDir;
    }

    public static File getLogFile() {
        // On the first call a directory in the way is deleted and the file is created; null is
        // returned if no directory is set, the delete fails or createNewFile reports false.
        if (logFile == null) {
            if (dir == null) return null;
            logFile = new File(dir, "owg2022.log");
            if (logFile.exists() && logFile.isDirectory()) {
                if (!logFile.delete()) return null;
            }
            if (!logFile.exists()) {
                try {
                    if (!logFile.createNewFile()) return null;
                } catch (Throwable e) {
                }
            }
        }
        return logFile;
    }

    private static void closeFile(Closeable f, File file) {
        if (f != null) {
            try {
                f.close();
            } catch (IOException e) {
                handleFailLog(file, e.toString());
            }
        }
    }

    /**
     * append true adds to the end, false overwrites; the writer is closed in finally whether or
     * not the write failed.
     */
    public static void writeFile(File file, String content, Boolean append) {
        if(file == null) return;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, append);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            handleFailLog(file, e.toString());
        } finally {
            closeFile(fw, file);
        }
    }

    private static void handleFailLog(File file, String msg) {
        System.out.println("File:" + file + ";Msg:" + msg);
    }
}
