package backup;

import java.io.OutputStream;

/** Where a backup goes: the folder shown to the user and the stream the copy is written into. */
public final class BackupTarget {
    public String path;
    public OutputStream stream;
}
