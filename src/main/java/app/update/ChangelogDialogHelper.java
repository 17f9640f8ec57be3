/*
 * Loads the changelog off the main thread and shows it in a ChangelogDialog. doInBackground picks
 * the Polish asset for a "pl" locale and the English one otherwise, then parses it into
 * ChangelogModels.Changelog. onPostExecute passes the result in the dialog's arguments and shows
 * it with tag "bc" only if the activity is still reachable. weakReference must be set before the
 * task runs.
 */
package app.update;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.ChangelogDialog;
import app.eula.EulaPreferences;

import com.drabedex.utils.appversion.ChangelogModels;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonSerializeException;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class ChangelogDialogHelper extends EulaPreferences
{
    public static final class ChangelogTask extends AsyncTask
    {
        public WeakReference<FragmentActivity> weakReference;

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                Locale locale = Locale.getDefault();
                String lang = locale.getLanguage();
                String jsonFile = null;
                // Only the language part is compared, so "pl-PL" gets the Polish file.
                if (lang != null && "pl".equalsIgnoreCase(lang)) {
                    jsonFile = "changelog_pl";
                } else {
                    jsonFile = "changelog_en";
                }
                return new JsonLoader(weakReference.get(), JsonLoader.Source.ASSETS)
                        .getObject(ChangelogModels.Changelog.class, jsonFile);
            } catch (JsonSerializeException e) {
                e.printStackTrace();
                // A parse failure yields null, and onPostExecute then shows nothing.
                return null;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            ChangelogModels.Changelog changelog2 = (ChangelogModels.Changelog) result;
            WeakReference<FragmentActivity> weakReference = this.weakReference;
            if (changelog2 == null) {
                return;
            }
            ChangelogDialog changelogDialog = new ChangelogDialog();
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("KEY_Changelog", changelog2);
            changelogDialog.setArguments(bundle);
            if (weakReference != null && weakReference.get() != null) {
                try {
                    changelogDialog.show(weakReference.get().getSupportFragmentManager(), "bc");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
