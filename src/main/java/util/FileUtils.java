package util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file and text helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Appends first, separator and last to the builder and returns the whole text. */
    public static String buildPath(StringBuilder sb, String first, String separator, String last) {
        return sb.append(first).append(separator).append(last).toString();
    }

    /** A builder that starts with the given text, for appending to it. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(String.valueOf(text));
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Replaces the file's content with the text, as UTF-8; a failure leaves the file as it is. */
    public static void writeText(File file, String text) {
        File tmp = null;
        OutputStream out = null;
        try {
            tmp = File.createTempFile("write", ".tmp", file.getAbsoluteFile().getParentFile());
            out = new FileOutputStream(tmp);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
            out = null;
            if (tmp.renameTo(file)) {
                tmp = null;
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(out);
            if (tmp != null) {
                tmp.delete();
            }
        }
    }
}
