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
 * classes.
 */
public class AlarmClockProApplication extends AlarmClockApplication {
    @Override
    public final void configureServices(AppServices appserviceInit) {
        appserviceInit.clientConfig = new AlarmFragments();
        appserviceInit.settingsStore = new ExactAlarmChecker(9);
        appserviceInit.listComponentClass = ProListComponent.class;
        appserviceInit.mediaPlayerServiceClass = MediaPlayerService.class;
        appserviceInit.vibrateServiceClass = VibrateService.class;
        appserviceInit.ringtoneDisablerClass = RingtoneCalbeRel.class;
        appserviceInit.mathProblemDisablerClass = MathProblemDisabler.class;
        appserviceInit.citationDisablerClass = CitationCalbeRel.class;
        appserviceInit.oneTwoThreeDisablerClass = OneTwoThreeDisabler.class;
        appserviceInit.alarmClockServiceClass = AlarmClockService.class;
        appserviceInit.launchServiceClass = LaunchAlarmClockService.class;
        appserviceInit.alarmAlertServiceClass = AlarmAlertService.class;
        // Placeholder has no members, so only the presence of an instance is stored here.
        appserviceInit.alarmConfig = new Placeholder();
        appserviceInit.alarmComponentClass = ProAlarmComponent.class;
        appserviceInit.alarmReceiverClass = AlarmReceiver.class;

        appserviceInit.watchdogServiceClass = ProWatchdogService.class;
        appserviceInit.monitorClass = AlarmClockMonitor.class;
    }
}
