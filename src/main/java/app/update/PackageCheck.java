/*
 * Returns true only when the running application's package name is exactly the name fixed in the
 * code.
 */
package app.update;

import com.drabedex.alarmclock.application.AlarmClockApplication;

public final class PackageCheck
{

    public static boolean isOriginalPackage()
    {
        return "com.drabedex.alarmclock".equals(AlarmClockApplication.instance.getPackageName());
    }
}
