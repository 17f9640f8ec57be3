package alarmlist;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import alarm.AlarmSettings;
import alarm.db.ProfileDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the profiles, sorted by name, each with the alarms that use it. Every start loads again, so
 * the list shows edits made on the profile screen.
 */
public final class AlarmListLoader extends AsyncTaskLoader<List<AlarmItem>> {

    public AlarmListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public List<AlarmItem> loadInBackground() {
        ProfileDao profileDao = new ProfileDao(getContext());
        HashMap<Long, String> alarmsByProfile = profileDao.getAlarmMessagesByProfile();
        List<AlarmItem> items = new ArrayList<>();
        for (AlarmSettings profile : profileDao.getAllProfiles()) {
            items.add(new AlarmItem(profile, alarmsByProfile.get(profile.id)));
        }
        return items;
    }
}
