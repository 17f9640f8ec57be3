/*
 * Wires the pro build's own classes into the shared application setup. configureServices fills one
 * AppServices object with a fragment set, the concrete Activity, Service and Receiver classes, and
 * two helper objects, and it also fills the separate alarmActivities field.
 */
package com.drabedex.alarmclock.pro;

import com.drabedex.alarmclock.calberel.AlarmReceiver;
import com.drabedex.alarmclock.calberel.CitationCalbeRel;
import com.drabedex.alarmclock.calberel.MathProblemDisabler;
import com.drabedex.alarmclock.calberel.OneTwoThreeDisabler;
import com.drabedex.alarmclock.calberel.RingtoneCalbeRel;
import com.drabedex.alarmclock.application.AlarmClockApplication;
import com.drabedex.alarmclock.pro.service.AlarmAlertService;
import com.drabedex.alarmclock.pro.service.AlarmClockMonitor;
import com.drabedex.alarmclock.pro.service.AlarmClockService;
import com.drabedex.alarmclock.pro.service.LaunchAlarmClockService;
import com.drabedex.alarmclock.pro.service.MediaPlayerService;
import com.drabedex.alarmclock.pro.service.ProWatchdogService;
import com.drabedex.alarmclock.pro.service.VibrateService;

import app.alarm.navigation.AlarmFragments;
import app.billing.ExactAlarmChecker;
import app.update.AppServices;

/**
 * Pro application that fills AppServices with the pro build's component, service and receiver
 * classes, and the ringing screens of each dismiss mode.
 */
public class AlarmClockProApplication extends AlarmClockApplication {
    /**
     * Only assigns fields, so a second call overwrites them with the same classes and fresh
     * objects. The four dismiss-mode screens go into alarmActivities, not into appserviceInit.
     * Every other entry goes on the AppServices that is passed in, including a new
     * ExactAlarmChecker built with 9 as mediaPlayerActions and an empty Placeholder as
     * alarmConfig.
     */
    @Override
    public final void configureServices(AppServices appserviceInit) {
        appserviceInit.fragments = new AlarmFragments();
        appserviceInit.mediaPlayerActions = new ExactAlarmChecker(9);
        appserviceInit.mainActivityClass = ProListComponent.class;
        appserviceInit.mediaPlayerServiceClass = MediaPlayerService.class;
        appserviceInit.vibrateServiceClass = VibrateService.class;
        alarmActivities.defaultActivity = RingtoneCalbeRel.class;
        alarmActivities.mathProblemActivity = MathProblemDisabler.class;
        alarmActivities.citationActivity = CitationCalbeRel.class;
        alarmActivities.qrScanActivity = OneTwoThreeDisabler.class;
        appserviceInit.serviceClass = AlarmClockService.class;
        appserviceInit.launchServiceClass = LaunchAlarmClockService.class;
        appserviceInit.alarmAlertServiceClass = AlarmAlertService.class;
        appserviceInit.alarmConfig = new Placeholder();
        appserviceInit.alarmsActivityClass = ProAlarmComponent.class;
        appserviceInit.alarmReceiverClass = AlarmReceiver.class;

        appserviceInit.jobServiceClass = ProWatchdogService.class;
        appserviceInit.actionReceiverClass = AlarmClockMonitor.class;
    }
}
