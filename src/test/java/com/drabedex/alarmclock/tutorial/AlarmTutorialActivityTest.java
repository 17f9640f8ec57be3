/*
 * Starts the tutorial activity and the guide activity under Robolectric with the app's own
 * application class, then checks their text and their OK buttons. The tutorial takes the page to
 * show from the int extra "l". Without that extra it finishes during setup; with it, it shows the
 * page title and finishes when OK is tapped. The guide is checked the same way against its
 * localized explanation.
 */
package com.drabedex.alarmclock.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import app.utils.AppUtils;

import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The editor's first-use tutorial shows the page its extra "l" names, and closes without one; the
 * calendar guide the cyclic page opens closes on OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmClockApplication.class)
public class AlarmTutorialActivityTest {

    private static AlarmTutorialActivity open(Intent intent) {
        // setup runs create, start and resume, so an activity that finishes in onCreate is already
        // finishing when it is returned.
        return Robolectric.buildActivity(AlarmTutorialActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheNamedPageAndClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmTutorialActivity.class);
        // The timer page's tutorial id is 4, sent as page 3.
        AlarmTutorialActivity activity = open(intent.putExtra("l", 3));
        assertFalse(activity.isFinishing());
        // The title is compared with the localized string rather than a literal, so the check
        // holds in any locale.
        assertEquals(AppUtils.getLocalizedString(StringIds.cjvovsbn_TegkiAvjgo, activity),
                ((TextView) activity.findViewById(ViewIds.cjvovsbn_stnIesy)).getText().toString());
        activity.findViewById(ViewIds.cjvovsbn_aphOb).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calendarGuideExplainsAndClosesOnOk() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(AppUtils.getLocalizedString(StringIds.lpnernbt, guide),
                ((TextView) guide.findViewById(ViewIds.pjkdiCbnrmzux_ghcCclixece)).getText().toString());
        guide.findViewById(ViewIds.pjkdiCbnrmzux_odwOm).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void closesWithoutAPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmTutorialActivity.class);
        // With no "l" extra there is no page to show, and the activity is finishing as soon as
        // setup returns.
        assertTrue(open(intent).isFinishing());
    }
}
