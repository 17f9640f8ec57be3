package app.res.ids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.layout.LayoutIds;

/** The numbers the first commit's holders carry name the same resources in the built table. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void pinnedIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("cx_view_starrate", res.getResourceEntryName(LayoutIds.cx_view_starrate));
        assertEquals("layout", res.getResourceTypeName(LayoutIds.cx_view_starrate));
        // AlarmsListFragment reads the shown alarm types through this pinned array id.
        assertArrayEquals(new int[] {0, 1, 6, 7, 8, 9, 10},
                res.getIntArray(ResourceAttrIds.showedAlarmTypesValues120100));
    }
}
