package items;

import android.content.ComponentName;
import android.content.Intent;

import com.drabedex.view.BatterySettingsListView;

/**
 * Builds the vendor screen list of BatterySettingsListView as a chain: each call gives the
 * previous item's intent its component and starts the next item with the generic texts.
 */
public final class SettingItemFactory {

    private SettingItemFactory() {
    }

    public static BatterySettingsListView.SettingItem withComponent(Intent previous, ComponentName component) {
        previous.setComponent(component);
        return new BatterySettingsListView.SettingItem();
    }
}
