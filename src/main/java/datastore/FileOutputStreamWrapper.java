/*
 * Passes writes and flush straight to a FileOutputStream while hiding close. The party holding the
 * original stream keeps ownership and must close it itself.
 */
package datastore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamWrapper extends OutputStream {
    /**
     * The caller still owns this stream; nothing here closes it.
     */
    public final FileOutputStream stream;

    public FileOutputStreamWrapper(FileOutputStream stream) {
        this.stream = stream;
    }

    // Intentionally does nothing: the wrapped stream stays open.
    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        this.stream.flush();
    }

    @Override // java.io.OutputStream
    public final void write(int i) throws IOException {
        this.stream.write(i);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] b) throws IOException {
        this.stream.write(b);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int i, int i2) throws IOException {
        // Does no bounds checks of its own, so invalid offsets surface as errors from the wrapped
        // stream.
        this.stream.write(bytes, i, i2);
    }
}
