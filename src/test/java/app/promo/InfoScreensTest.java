/*
 * Drives the main activity under Robolectric against one local file server whose root URL reaches
 * the app through system properties set before any activity is built. Each test puts the JSON it
 * needs on the server and starts the activity through start(), which fakes a connected Wi-Fi
 * network. It then polls with await() until the background load has been delivered on the main
 * thread. The server and the properties are shared by every test, so a test that points a property
 * elsewhere restores it in a finally block. find() walks dialog view trees to reach controls by
 * type and position.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.ViewIds;
import app.translations.TranslationFragment;
import appfiles.replacement.AppFilesServer;
import com.drabedex.alarmclock.MainActivityBase;
import com.drabedex.alarmclock.pro.AppStart;
import com.drabedex.alarmclock.pro.ProNoBannerActivity;
import selrelin.MoreAppsFragment;
import selrelin.MoreAppsLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.function.BooleanSupplier;

/** From the main screen: translations, more apps, news, rating, changelog and the in-app update check. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * One server for the whole class, started in serve() and stopped in stop(), so every test
     * resolves the same root URL and requestCount totals the fetches it has seen.
     */
    static AppFilesServer server;

    /**
     * The properties are set here, before any test builds an activity. The more-apps URL names a
     * single file, while the translations and news URLs are bases under the root.
     */
    @BeforeClass
    public static void serve() throws Exception {
        server = new AppFilesServer();
        server.start();
        System.setProperty(AppFilesServer.TRANSLATIONS_URL_PROPERTY, server.getRootUrl());
        System.setProperty(AppFilesServer.MORE_APPS_URL_PROPERTY, server.getRootUrl() + "selrelin.json");
        System.setProperty(AppFilesServer.NEWS_URL_PROPERTY, server.getRootUrl() + "news");
    }

    /**
     * The properties are cleared before the server stops, so later test classes in the same JVM
     * are not handed URLs of a stopped server.
     */
    @AfterClass
    public static void stop() {
        System.clearProperty(AppFilesServer.TRANSLATIONS_URL_PROPERTY);
        System.clearProperty(AppFilesServer.MORE_APPS_URL_PROPERTY);
        System.clearProperty(AppFilesServer.NEWS_URL_PROPERTY);
        server.stop();
    }

    /** The device is on Wi-Fi (the translation list is not fetched over mobile data). */
    private static MainActivityBase start() {
        // The active network is set to a connected Wi-Fi before the activity is built, because the
        // activity starts its loads while it is being set up.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // setup() runs the activity through create, start and resume. Idling the main looper
        // afterwards runs what those steps posted.
        MainActivityBase main = Robolectric.buildActivity(ProNoBannerActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Polls up to 250 rounds with a 20 ms sleep, which gives a condition about five seconds. Each
     * round idles the main looper so that results posted from background threads are delivered.
     * The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void translationsScreenListsTheServedLanguages() throws Exception {
        // Two languages are served, so the wait below is for exactly two laid-out rows. The second
        // row's url ends in /pl, which the click must pass on as the started activity's data.
        server.put("app_translation.data", "{\"date\": 1, \"translations\": ["
                + "{\"code\": \"de\", \"name\": \"Deutsch\", \"progress\": 97.5, \"url\": \"/de\"},"
                + "{\"code\": \"pl\", \"name\": \"Polski\", \"progress\": 100, \"url\": \"/pl\"}]}");
        MainActivityBase main = start();
        TranslationFragment screen = (TranslationFragment) AppStart.openFromMenu(main, ViewIds.Mtpu_wptr_TlgefvjigAtz);
        RecyclerView list = screen.views.recycler;
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);

        assertEquals("Deutsch", ((TextView) list.getChildAt(0).findViewById(app.translate.res.TranslateIds.app_translate_language)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity().getDataString().endsWith("/pl"));
    }

    @Test
    public void moreAppsShowsTheServedListAndKeepsItForAnHour() throws Exception {
        server.put("selrelin.json", "{\"api\": 1, \"imagesPath\": \"\", \"groups\": [{\"title\": [{\"text\": \"Tools\"}],"
                + " \"apps\": [{\"id\": \"com.example.notes\"}, {\"id\": \"com.drabedex.alarmclock.pro\"}]}]}");
        MainActivityBase main = start();
        MoreAppsFragment screen = (MoreAppsFragment) AppStart.openFromMenu(main, ViewIds.Mtpu_wptr_iixvCkhccx);
        await(() -> screen.list.getAdapter() != null);
        // the group and the other app; this app is left out
        assertEquals(2, screen.list.getAdapter().getItemCount());
        // The first load writes the served JSON into the loader's cache directory.
        assertTrue(new File(MoreAppsLoader.getCacheDirectory(main), "selrelin.json").exists());

        // A fresh activity opens the screen again. It is served from the cached file, so the
        // server still counts a single request for the list.
        AppStart.openFromMenu(start(), ViewIds.Mtpu_wptr_iixvCkhccx);
        assertEquals(1, server.requestCount("selrelin.json"));
    }

    @Test
    public void moreAppsFallsBackToTheBundledListWhenTheServerFails() throws Exception {
        // The activity starts before the URL is repointed, so only the screen opened afterwards
        // asks for the missing file. The finally block restores the shared property for the other
        // tests.
        MainActivityBase main = start();
        System.setProperty(AppFilesServer.MORE_APPS_URL_PROPERTY, server.getRootUrl() + "missing.json");
        try {
            MoreAppsFragment screen = (MoreAppsFragment) AppStart.openFromMenu(main, ViewIds.Mtpu_wptr_iixvCkhccx);
            await(() -> screen.list.getAdapter() != null);
            // With the download failing, the single item comes from the list bundled with the app
            // rather than from the server.
            assertEquals(1, screen.list.getAdapter().getItemCount());
        } finally {
            System.setProperty(AppFilesServer.MORE_APPS_URL_PROPERTY, server.getRootUrl() + "selrelin.json");
        }
    }

    @Test
    public void newsIsFetchedAtMostEveryThreeDays() throws Exception {
        // The preference value is written before start(), because the news check runs while the
        // activity is being set up. The wait below ends once a nonzero time is stored under d in
        // the cxnews preferences.
        server.put("news/news_v2.txt", "[{\"id\": 7, \"type\": 0, \"sdkversion\": 21, \"title\": \"Hello\", \"message\": \"News\"}]");
        RuntimeEnvironment.getApplication().getSharedPreferences("cxappver", 0).edit().putInt("f", 1).commit();
        start();
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("cxnews", 0).getLong("d", 0L) > 0);

        // A second start follows at once, and the short sleep gives any fetch time to happen. One
        // request in total shows that the stored time held the second fetch back.
        start();
        Thread.sleep(200);
        assertEquals(1, server.requestCount("news/news_v2.txt"));
    }

    @Test
    public void aNewerServedVersionIsAnnouncedWithItsChangelog() throws Exception {
        // The served version and a changelog entry carrying the same versionCode are both placed
        // under the update directory, which the property below points at.
        server.put("update/appversion.txt", "{\"versionName\": \"15.8.0\", \"versionCode\": 150800}");
        server.put("update/changelog_en.json", "{\"versions\": [{\"versionCode\": 150800, \"versionName\": \"15.8.0\", \"changeLog\": \"Louder alarms\"}]}");
        System.setProperty(AppFilesServer.APP_VERSION_URL_PROPERTY, server.getRootUrl() + "update/");
        try {
            MainActivityBase main = start();
            // The fragment tagged i is awaited because the version check completes on a background
            // fetch.
            await(() -> main.getSupportFragmentManager().findFragmentByTag("i") != null);

            assertEquals(150800, main.getSharedPreferences("cxappver", 0).getInt("a", 0));
            DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("i");
            assertTrue(update.getDialog().isShowing());
            // The message ends with the version name, then three line breaks, then the changelog
            // entry's name and text on separate lines.
            assertTrue(((TextView) update.getDialog().findViewById(ViewIds.drabedexDialog_message)).getText().toString().endsWith(" 15.8.0\n\n\n15.8.0\nLouder alarms"));
        } finally {
            // Cleared in finally, because only this test sets this property.
            System.clearProperty(AppFilesServer.APP_VERSION_URL_PROPERTY);
        }
    }

    @Test
    public void newsIsShownAndItsYesButtonOpensItsLink() throws Exception {
        // The image URL points back at the server, so the dialog's image fetch can be counted.
        // yesbuttontext gives the label asserted on the positive button.
        server.put("offer/news_v2.txt", "[{\"id\": 8, \"type\": 1, \"sdkversion\": 21, \"title\": \"Sale\", \"message\": \"Half price\","
                + " \"image\": \"" + server.getRootUrl() + "offer/sale.png\", \"link\": \"https://example.com/sale\", \"linktype\": 1, \"yesbuttontext\": \"Open\"}]");
        RuntimeEnvironment.getApplication().getSharedPreferences("cxappver", 0).edit().putInt("f", 1).commit();
        // News is read from the offer directory for this test. The finally block restores the
        // class default.
        System.setProperty(AppFilesServer.NEWS_URL_PROPERTY, server.getRootUrl() + "offer");
        try {
            MainActivityBase main = start();
            await(() -> main.getSupportFragmentManager().findFragmentByTag("ar") != null);
            // The image request is awaited on its own, because the dialog tagged ar can be found
            // before its image has been fetched.
            await(() -> server.requestCount("offer/sale.png") == 1);

            android.app.Dialog news = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ar")).getDialog();
            assertEquals("Sale", ((TextView) news.findViewById(ViewIds.drabedexDialog_alertTitle)).getText().toString());
            assertEquals("Half price", ((TextView) news.findViewById(ViewIds.drabedexDialog_message)).getText().toString());
            Button yes = news.findViewById(ViewIds.drabedexDialog_btnPositive);
            assertEquals("Open", yes.getText().toString());
            // Pressing the positive button starts an activity whose data is exactly the news link.
            yes.performClick();
            assertEquals("https://example.com/sale", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            System.setProperty(AppFilesServer.NEWS_URL_PROPERTY, server.getRootUrl() + "news");
        }
    }

    /**
     * Depth-first, pre-order search that returns the index-th view of the given type, or null when
     * fewer matches exist. seen is a one-slot counter shared across the recursion, so matches are
     * counted across branches. Callers must pass a fresh int[1]. isInstance also matches
     * subclasses, so a Button search counts radio buttons too.
     */
    private static <T extends View> T find(View view, Class<T> type, int index, int[] seen) {
        // The post-increment compares the count of matches before this view, so index 0 returns
        // the first match met.
        if (type.isInstance(view) && seen[0]++ == index) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, index, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ratingFromTheMenuOpensTheStorePageForFiveStars() {
        MainActivityBase main = start();
        assertTrue(Shadows.shadowOf(main).clickMenuItem(ViewIds.Mtpu_wptr_RuzvAzy));
        ShadowLooper.idleMainLooper();
        // The poll opened from the menu is the latest dialog. Its decor view is searched because
        // the controls are reached by type and order, not by id.
        View poll = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(poll, RatingBar.class, 0, new int[1]).setRating(5);
        find(poll, RadioButton.class, 0, new int[1]).setChecked(true);
        // The Button at index 3 is the fourth one met in tree order, with radio buttons included
        // in the count.
        find(poll, Button.class, 3, new int[1]).performClick();
        ShadowLooper.idleMainLooper();

        // A five-star answer leads to a view intent whose data ends with id= followed by this
        // package name.
        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));
    }

    @Test
    public void afterAnUpdateTheChangelogShowsAndNoInAppUpdateIsFound() throws Exception {
        // Seeds the value under an in the default preferences before start(), so that this start
        // is handled as the first after an update and shows the dialog tagged bc.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("an", 150600).commit();
        MainActivityBase main = start();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("bc") != null);

        DialogFragment changelog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("bc");
        assertTrue(changelog.getDialog().isShowing());
        // The update manager exists, yet no activity was started for a result, so the check
        // launched no in-app update flow.
        assertNotNull(main.inAppUpdateHolder.helper.updateManager);
        assertNull(Shadows.shadowOf(main).getNextStartedActivityForResult());
    }
}
