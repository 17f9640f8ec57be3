/*
 * Builds two folder strings: backupDir is Drabedex/AlarmClock/Backup on its own, and restoreDir is
 * that same Backup folder placed under Environment.DIRECTORY_DOCUMENTS.
 */
package app.backup2;

import android.os.Environment;

import util.FileUtils;

import java.io.File;

@Deprecated
public final class BackupPaths {
    public static final String restoreDir;
    public static final String backupDir;

    static {
        StringBuilder a = new StringBuilder("Drabedex");
        String sep = File.separator;

        a.append(sep);
        a.append("AlarmClock");
        a.append(sep);
        a.append("Backup");

        backupDir = a.toString();
        restoreDir = FileUtils.buildPath(new StringBuilder(), Environment.DIRECTORY_DOCUMENTS, sep, backupDir);
    }

}
