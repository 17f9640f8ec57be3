package googledrive;

import androidx.fragment.app.Fragment;

/** The screen a Drive sign-in runs for; its activity shows the sign-in error dialogs. */
public abstract class DriveCallback {
    public Fragment owner;
}
