package app.clock;

/**
 * State of one Drive restore, shared by the backup screen and the download tasks: the progress
 * dialog shown, the name of the file being fetched and the sync manager doing it.
 */
public final class ClockFactory {

    public final int type;
    public Object progressDialog;
    public Object fileName;
    public Object manager;

    public ClockFactory(int type) {
        this.type = type;
    }
}
