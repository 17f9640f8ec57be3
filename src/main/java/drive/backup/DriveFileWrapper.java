/*
 * Wraps a Drive file so that sets and maps treat files as the same when their names match; equals
 * and hashCode read only the name, while toString also prints the id.
 */
package drive.backup;

import com.google.api.services.drive.model.File;

public final class DriveFileWrapper {
    public final File file;

    public DriveFileWrapper(File file) {
        this.file = file;
        ("application/vnd.google-apps.folder").equals(file.getMimeType());
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o == null || DriveFileWrapper.class != o.getClass()) return false;
            // Two files with the same name but different ids compare equal.
            return file.getName().equals(((DriveFileWrapper) o).file.getName());
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.file.getName().hashCode();
    }

    @Override
    public final String toString() {
        File file = this.file;
        return "DriveFile{file=" + file.getName() + " id=" + file.getId() + "}";
    }
}
