/*
 * Keeps an app-wide text log in logs.txt under the device protected cache directory, reached
 * through the singleton returned by getInstance. init sets the file paths. log queues timestamped
 * entries in pending and submits flushTask to a single-thread executor. flushTask waits five
 * seconds, then flush appends every queued entry and, when maxLines is positive, trims old lines
 * by way of logs_temp.txt. pending is guarded by its own monitor because log, flush and
 * LogCleanupTask reach it from different threads, and log does nothing until init has set logFile.
 */
package app.log2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes messages to logs.txt in the device protected cache directory.
 * <p>
 * Messages are queued and written on a single background thread after a 5 second delay.
 * If maxLines is above zero, the file is trimmed to its last maxLines lines.
 */

public class Logger2 {

    // formatter of the log-entry
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Entries waiting to be written; every access synchronizes on this list, and flush empties it
     * in one step.
     */
    public final ArrayList<LogEntry> pending = new ArrayList<>();

    // log-file
    public File logFile;

    // temp-file
    public File tempFile;

    /**
     * Created lazily by log under the lock on this; LogCleanupTask shuts it down and sets it to
     * null, so the next log call starts a fresh thread.
     */
    public ExecutorService executor;

    public static Logger2 instance;

    /**
     * Zero or less disables trimming; for example 500 keeps only the newest 500 lines after each
     * flush.
     */
    public int maxLines = 0;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static Logger2 getInstance() {
        if (instance == null)
            instance = new Logger2();

        return instance;
    }

    /**
     * Reads the LOGGING_ENABLED flag, default false, from device protected preferences; log itself
     * does not consult it, so the decision is left to callers.
     */
    public static boolean isLoggingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext())
                .getBoolean("LOGGING_ENABLED", false);
    }

    public final void trimToMaxLines() throws IOException {
        int totalLines = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
            while (reader.readLine() != null)
                totalLines++;
        }

        // Если превышаем maxLines, начинаем удалять с самого начала
        if (totalLines > maxLines) {
            int linesToRemove = totalLines - maxLines;
            int currentLine = 0;
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile));
                 BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile))) {

                String line;
                while ((line = reader.readLine()) != null) {
                    currentLine++;
                    if (currentLine > linesToRemove) {
                        writer.write(line + System.getProperty("line.separator"));
                    }
                }
            }

            // Заменяем исходный файл временным
            if (logFile.delete()) {
                // The rename happens only after the original was deleted; if the delete fails, the
                // untrimmed log is kept.
                tempFile.renameTo(logFile);
            }
        } else {
            // Удаляем временный файл, если он не был использован
            tempFile.delete();
        }
    }

    /**
     * Stamps the entry with the time of this call, not the time of the write, and queues it; a
     * null message or a logFile not yet set by init drops the call. Exceptions are printed, not
     * thrown to the caller.
     */
    public final void log(String message) {
        try {
            if (logFile == null || message == null)
                return;

            long timestamp = System.currentTimeMillis();

            LogEntry entry = new LogEntry();
            entry.timestamp = timestamp;
            entry.message = message;

            // logFile может быть сброшен в LogCleanupTask из другого потока
            if (logFile == null)
                return;

            synchronized (pending) {
                pending.add(entry);
            }

            if (logFile == null)
                return;

            // Locking on this keeps two callers from each creating an executor. Every call submits
            // flushTask again; queued runs that find pending empty return at once.
            synchronized (this) {
                if (executor == null)
                    executor = Executors.newSingleThreadExecutor();
                executor.execute(flushTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards queued entries, then either deletes the log file or, when deleteFile is false, asks
     * the media scanner about it and forgets logFile so that later log calls are dropped. Finally
     * it stops the executor and clears the field, so the next log call creates a new one.
     */
    public final class LogCleanupTask implements Runnable {
        public final boolean deleteFile;
        /**
         * Weak so a queued task does not keep the activity alive; once the activity is collected,
         * the scan is simply skipped.
         */
        public final java.lang.ref.WeakReference<Context> contextRef;

        public LogCleanupTask(FragmentActivity activity) {
            contextRef = new java.lang.ref.WeakReference<>(activity);
            deleteFile = true;
        }

        @Override
        public final void run() {
            try {
                synchronized (pending) {
                    pending.clear();
                }

                // непосредственное удаление файла, или просто обнуление адреса.
                if (logFile != null) {
                    if (deleteFile) {
                        logFile.delete();
                    } else {
                        String path = logFile.getPath();
                        Context context = contextRef.get();
                        if (context != null)
                            MediaScannerConnection.scanFile(context, new String[]{path}, null, new NoOpScanListener());

                        logFile = null;
                    }
                }

                executor.shutdown();
                executor = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // timer, отложенный запуск : flush()
    public final Runnable flushTask = new Runnable() {
        // Runs on the executor thread: returns early when there is nothing to write, otherwise
        // sleeps five seconds so entries logged meanwhile join the same flush. Example: three log
        // calls within one second queue three runs; the first waits and writes all three lines,
        // and the other two find an empty list and return.
        @Override
        public final void run() {
            if (logFile == null)
                return;

            synchronized (pending) {
                if (pending.isEmpty())
                    return;
            }

            try {
                Thread.sleep(5000L);
                flush();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must run before log has any effect. It clears queued entries, points logFile and tempFile at
     * logs.txt and logs_temp.txt in the device protected cache directory, then requests a media
     * scan of the log path.
     */
    public final void init(android.content.ContextWrapper contextWrapper) {
        try {
            synchronized (pending) {
                pending.clear();
            }

            logFile = new File(contextWrapper.createDeviceProtectedStorageContext().getCacheDir(), "logs.txt");
            tempFile = new File(contextWrapper.createDeviceProtectedStorageContext().getCacheDir(), "logs_temp.txt");

            String[] pathsToScan = new String[]{logFile.getPath()};
            NoOpScanListener listener = new NoOpScanListener();

            MediaScannerConnection.scanFile(contextWrapper, pathsToScan, null, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each queued entry as the formatted timestamp, " | " and the message, one per line; a
     * null or empty message yields only the timestamp and separator. Expects init to have set
     * logFile.
     */
    public final void flush() {
        try {
            if (!logFile.exists())
                logFile.createNewFile();

            ArrayList<LogEntry> temp;
            synchronized (pending) {
                // Copying and clearing inside the lock lets other threads keep queueing while the
                // file is written outside it.
                temp = new ArrayList<>(pending);
                pending.clear();
            }

            // The true argument opens the file in append mode, so earlier lines survive until
            // trimming.
            try (FileWriter os = new FileWriter(logFile, true);
                 BufferedWriter bw = new BufferedWriter(os);
                 PrintWriter pw = new PrintWriter(bw)) {

                for (LogEntry msg : temp) {
                    String str = new StringBuilder().append(dateFormat.format(new Date(msg.timestamp)))
                            .append(" | ")
                            .append(!TextUtils.isEmpty(msg.message) ? msg.message : "")
                            .toString();

                    pw.println(str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Если включено ограничение по строкам, проверяем и обрезаем файл
        if (maxLines > 0) {
            try {
                trimToMaxLines();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
