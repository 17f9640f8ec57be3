package androidx.appcompat.widget;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import alarm.receiver.BaseAlarmService;

/**
 * Foreground start of the next-alarm service (API 29+), under notification id 2246 and the
 * service types its manifest entry declares.
 */
public final class t_2 {
    public static void d(BaseAlarmService service, Notification notification) {
        service.startForeground(2246, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
