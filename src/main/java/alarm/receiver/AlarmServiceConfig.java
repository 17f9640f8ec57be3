/*
 * Supplies the target activity, icon and localized title of a titled component; the target class
 * is read from the application's service registry and the title through AppUtils on each call.
 */
package alarm.receiver;

import com.drabedex.alarmclock.application.AlarmClockApplication;

import app.component.TitledComponent;
import app.res.ids.DrawableRes;
import app.res.ids.StringIds;
import app.utils.AppUtils;

public class AlarmServiceConfig extends TitledComponent {
  @Override
  public final Class<?> getTargetClass() {
    return AlarmClockApplication.instance.services.mainActivityClass;
  }

  @Override
  public final int getIconResId() {
    return DrawableRes.jacrq_24cw_hukvprrctmyo;
  }

  @Override
  public final String getTitle() {
    return AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, this);
  }
}
