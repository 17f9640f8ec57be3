/*
 * Serves several callbacks from one held object, and each method casts target to the type it
 * needs. The largest method builds and starts Firebase Crashlytics from a component container. It
 * pulls the app, installations, deferred providers and three executors from the container, then
 * assembles the core. It restores cached settings or schedules a fetch, and installs a default
 * uncaught exception handler. It then finishes setup either in place, with a three-second wait, or
 * on the worker. It returns null when the app's package information cannot be read.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.res.ids.DimenIds;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import app.window.insets.r1_2;
import app.window.insets.x_2;

public final class CrashlyticsComponentAdapter
    implements x_2,
    CheckableImageButton.b_2,
    pc.d_2,
    a8.b_2.a_2 {
  /**
   * Typed by use, not by declaration: each method casts it differently, so a mismatched object
   * fails with ClassCastException in that method.
   */
  public final Object target;

  public CrashlyticsComponentAdapter(Object obj) {
    this.target = obj;
  }

  @Override
  public Object a() {
    return ((z7.c_2) this.target).f();
  }

  @Override
  public void c() {
    CheckableImageButton checkableImageButton = ((com.google.android.material.textfield.r_2) this.target).d;
    com.google.android.material.textfield.t_2.e(checkableImageButton, checkableImageButton.getContentDescription());
  }

  @Override
  public r1_2 d(View view, r1_2 windowInsets) {
    ScheduleViewFragment fragment = (ScheduleViewFragment) this.target;
    h0.b_2 insets = windowInsets.a.h(
      519
    );
    // Only vertical padding is set, and the horizontal padding is zero. The bottom value adds the
    // fragment's small margin dimension to the inset and truncates the sum to int; for example, a
    // margin of 8.5 plus an inset of 48 gives 56.
    view.setPadding(0, insets.b, 0, (int) (fragment.F().getDimension(DimenIds.drabedex_smallMarginSize) + insets.d));
    return r1_2.b_4;
  }


  @Override
  public Object b(pc.w_2 container) {
    CrashlyticsRegistrar registrar = (CrashlyticsRegistrar) this.target;
    int registrarFlag = CrashlyticsRegistrar.d;
    wc.d_2.d.getClass();
    // Start time for the 16 ms duration check at the end.
    long currentTimeMillis = System.currentTimeMillis();
    ic.e_2 app = container.a(ic.e_2.class);
    qd.e_2 installations = container.a(qd.e_2.class);
    pd.a_2 componentDeferred = container.h(sc.a_2.class);
    pd.a_2 connectorDeferred = container.h(mc.a_2.class);
    pd.a_2 configDeferred = container.h(ce.a_2.class);
    // Each executor is fetched under one of the registrar's three keys. The worker and IO
    // executors back the shared workers object, and the callback executor only receives the
    // settings failure listener.
    ExecutorService workerExecutor = container.c(registrar.a);
    ExecutorService ioExecutor = container.c(registrar.b);
    ExecutorService callbackExecutor = container.c(registrar.c);
    app.a();
    Context context = app.a;
    String packageName = context.getPackageName();
    wc.d_2 workers = new wc.d_2(workerExecutor, ioExecutor);
    bd.g fileStore = new bd.g(context);
    vc.d0_2 dataCollection = new vc.d0_2(app);
    vc.h0_2 idManager = new vc.h0_2(context, packageName, installations, dataCollection);
    sc.d_2 nativeProvider = new sc.d_2(componentDeferred);
    rc.c_2 analyticsProxy = new rc.c_2(connectorDeferred);
    vc.k_2 sessionSubscriber = new vc.k_2(dataCollection, fileStore);
    fe.a_2 sessionsInstance = fe.a_2.a;
    fe.c_2.a_2 subscriberName = fe.c_2.a_2.CRASHLYTICS;
    fe.a_2 sameSessionsInstance = fe.a_2.a;
    fe.a_2.a_3 dependency = fe.a_2.a(subscriberName);
    // sessionSubscriber is registered for the CRASHLYTICS subscriber only when none is set yet; an
    // existing one is kept.
    if (dependency.b != null) {
      Objects.toString(subscriberName);
    } else {
      dependency.b = sessionSubscriber;
      Objects.toString(subscriberName);
      dependency.a.b(null);
    }
    sc.i_2 remoteConfig = new sc.i_2(configDeferred);
    c7.d_2 breadcrumbSource = new c7.d_2(analyticsProxy);
    rc.a_2 eventLogger = new rc.a_2(analyticsProxy);
    // core bundles every collaborator built above, and later steps reach them through its fields
    // instead of the locals.
    vc.z_2 core = new vc.z_2(app, idManager, nativeProvider, dataCollection, breadcrumbSource, eventLogger, fileStore, sessionSubscriber, remoteConfig, workers);
    wc.d_2 coreWorkers = core.o;
    app.a();
    String appId = app.c.b;
    // A result of 0 is treated as not found, so the lookup falls back to the legacy build id name.
    // string stays null if neither resource exists.
    int mappingId = vc.g.d(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
    if (mappingId == 0) {
      mappingId = vc.g.d(context, "com.crashlytics.android.build_id", "string");
    }
    String string = mappingId != 0 ? context.getResources().getString(mappingId) : null;
    ArrayList arrayList = new ArrayList<>();
    int libsId = vc.g.d(context, "com.google.firebase.crashlytics.build_ids_lib", "array");
    int archsId = vc.g.d(context, "com.google.firebase.crashlytics.build_ids_arch", "array");
    int buildIdsId = vc.g.d(context, "com.google.firebase.crashlytics.build_ids_build_id", "array");
    // Build id entries are made only when all three arrays exist and have the same length; index i
    // then pairs the library, architecture and build id at i. Otherwise the list stays empty: for
    // example, arrays of 3, 3 and 2 items yield no entries.
    if (libsId != 0 && archsId != 0 && buildIdsId != 0) {
      String[] stringArray = context.getResources().getStringArray(libsId);
      String[] stringArray2 = context.getResources().getStringArray(archsId);
      String[] stringArray3 = context.getResources().getStringArray(buildIdsId);
      if (stringArray.length == stringArray3.length && stringArray2.length == stringArray3.length) {
        for (int i = 0; i < stringArray3.length; i++) {
          arrayList.add(new vc.e_2(stringArray[i], stringArray2[i], stringArray3[i]));
        }
      } else {
        String.format(
                "Lengths did not match: %d %d %d",
                Integer.valueOf(stringArray.length),
                Integer.valueOf(stringArray2.length),
                Integer.valueOf(stringArray3.length)
                );
        Log.isLoggable("FirebaseCrashlytics", 3);
      }
    } else {
      String.format(
              "Could not find resources: %d %d %d",
              Integer.valueOf(libsId),
              Integer.valueOf(archsId),
              Integer.valueOf(buildIdsId)
              );
      Log.isLoggable("FirebaseCrashlytics", 3);
    }
    Log.isLoggable("FirebaseCrashlytics", 3);
    int size = arrayList.size();
    int index = 0;
    while (index < size) {
      Object item = arrayList.get(index);
      index++;
      String libraryName = ((vc.e_2) item).a;
      Log.isLoggable("FirebaseCrashlytics", 3);
    }
    sc.f_2 contextProvider = new sc.f_2(context);
    rc.d_2 crashlytics = null;
    // Breaking out of this block skips all remaining setup and leaves crashlytics null.
    setup: {
      String humanVersionCode;
      String versionName;
      vc.a_2 appData;
      try {
        String appPackageName = context.getPackageName();
        String installerPackage = idManager.d();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
        // From API 28 the long version code is used, and older releases use the int versionCode. A
        // null versionName becomes "0.0".
        humanVersionCode = Build.VERSION.SDK_INT >= 28 ? Long.toString(packageInfo.getLongVersionCode())
            : Integer.toString(packageInfo.versionCode);
        String packageVersionName = packageInfo.versionName;
        versionName = packageVersionName == null ? "0.0" : packageVersionName;
        appData = new vc.a_2(appId, string, arrayList, installerPackage, appPackageName, humanVersionCode, versionName, contextProvider);
      } catch (PackageManager.NameNotFoundException e) {
        // Without package info there is no app data, so setup is abandoned and null is returned.
        break setup;
      }
      Log.isLoggable("FirebaseCrashlytics", 2);
      ad.b_2 requestFactory = new ad.b_2(0);
      String installerPackageName = idManager.d();
      q6.b_2 clock = new q6.b_2(7);
      dd.g settingsParser = new dd.g(clock);
      b3.b_2 cachedSettings = new b3.b_2(fileStore);
      Locale locale = Locale.US;
      String settingsUrl = com.google.android.gms.internal.play_billing.c_2.g("https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/",
          appId, "/settings");
      SettingsRequest settingsRequest = new SettingsRequest(settingsUrl, requestFactory);
      String manufacturer = Build.MANUFACTURER;
      // Characters matching this pattern are stripped from the manufacturer, model and OS version
      // strings. The device model is sent as manufacturer/model.
      String forbiddenChars = vc.h0_2.h;
      String deviceModel = com.google.android.gms.internal.play_billing.b_2.c(manufacturer.replaceAll(forbiddenChars, ""), "/",
          Build.MODEL.replaceAll(forbiddenChars, ""));
      String osBuildVersion = Build.VERSION.INCREMENTAL.replaceAll(forbiddenChars, "");
      String osDisplayVersion = Build.VERSION.RELEASE.replaceAll(forbiddenChars, "");
      int mappingIdAgain = vc.g.d(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
      if (mappingIdAgain == 0) {
        mappingIdAgain = vc.g.d(context, "com.crashlytics.android.build_id", "string");
      }
      // Up to four ids are normalized by removing hyphens and lowercasing them, with nulls
      // skipped. They are then sorted and concatenated, so their order does not matter: "AB-1" and
      // "9x" give "9xab1". vc.g.h turns the result into the instance id, which stays null when no
      // id remains.
      String[] ids = {mappingIdAgain != 0 ? context.getResources().getString(mappingIdAgain) : null, appId, versionName, humanVersionCode};
      ArrayList idList = new ArrayList<>();
      for (int i = 0; i < 4; i++) {
        String id = ids[i];
        if (id != null) {
          idList.add(id.replace("-", "").toLowerCase(Locale.US));
        }
      }
      Collections.sort(idList);
      StringBuilder builder = new StringBuilder();
      int idCount = idList.size();
      int idIndex = 0;
      while (idIndex < idCount) {
        Object id = idList.get(idIndex);
        idIndex++;
        builder.append((String) id);
      }
      String joinedIds = builder.toString();
      String instanceId = joinedIds.length() > 0 ? vc.g.h(joinedIds) : null;
      // Code 4 is used when an installer package is known, and 1 otherwise.
      int deliveryMechanism = androidx.datastore.preferences.protobuf.h_2.c(installerPackageName != null ? 4 : 1);
      dd.i_2 requestData = new dd.i_2(appId, deviceModel, osBuildVersion, osDisplayVersion, idManager, instanceId, versionName, humanVersionCode, deliveryMechanism);
      dd.f_2 settingsController = new dd.f_2(context, requestData, clock, settingsParser, cachedSettings, settingsRequest, dataCollection);
      dd.c_2 cacheBehavior = dd.c_2.USE_CACHE;
      AtomicReference<TaskCompletionSource<dd.b_2>> settingsTask = settingsController.i;
      AtomicReference<dd.b_2> settings = settingsController.h;
      dd.b_2 cachedValue;
      Task task;
      // Cached settings are only trusted while the stored instance identifier still matches
      if (settingsController.a.getSharedPreferences("com.google.firebase.crashlytics", 0)
          .getString("existing_instance_identifier", "").equals(settingsController.b.f) && (cachedValue = settingsController.a(cacheBehavior)) != null) {
        // A usable cache publishes the settings and completes the pending settings task at once,
        // so no fetch is scheduled.
        settings.set(cachedValue);
        settingsTask.get().trySetResult(cachedValue);
        task = Tasks.forResult(null);
      } else {
        // Otherwise, even expired cached settings are published first, so readers have values. A
        // fresh fetch is then chained after automaticTask and manualTask and runs on the worker
        // executor.
        dd.b_2 expiredValue = settingsController.a(dd.c_2.IGNORE_CACHE_EXPIRATION);
        if (expiredValue != null) {
          settings.set(expiredValue);
          settingsTask.get().trySetResult(expiredValue);
        }
        vc.d0_2 arbiter = settingsController.g;
        Task automaticTask = arbiter.e.getTask();
        Task manualTask;
        // manualTask is read while holding arbiter.b's lock.
        synchronized (arbiter.b) {
          manualTask = arbiter.c.getTask();
        }
        task = wc.b_2.a(automaticTask, manualTask).onSuccessTask(workers.a, new dd.e_2(settingsController, workers));
      }
      // Failures of the settings task are reported on the callback executor.
      task.addOnFailureListener(callbackExecutor, new com.google.android.gms.internal.measurement.a_2());
      bd.g files = core.i;
      Context coreContext = core.a;
      boolean requireBuildId;
      // requireBuildId stays true unless a com.crashlytics.RequireBuildId bool resource says
      // otherwise, or, when that is absent, a string resource of that name read with
      // Boolean.parseBoolean. A missing context or missing resources also keep it true.
      if (coreContext != null) {
        Resources resources = coreContext.getResources();
        if (resources != null) {
          int boolId = vc.g.d(coreContext, "com.crashlytics.RequireBuildId", "bool");
          if (boolId > 0) {
            requireBuildId = resources.getBoolean(boolId);
          } else {
            int stringId = vc.g.d(coreContext, "com.crashlytics.RequireBuildId", "string");
            if (stringId > 0) {
              requireBuildId = Boolean.parseBoolean(coreContext.getString(stringId));
            } else {
              requireBuildId = true;
            }
          }
        } else {
          requireBuildId = true;
        }
      } else {
        requireBuildId = true;
      }
      String buildId = appData.b;
      if (!requireBuildId) {
        Log.isLoggable("FirebaseCrashlytics", 2);
      } else if (TextUtils.isEmpty(buildId)) {
        throw new IllegalStateException("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin");
      }
      String sessionId = new vc.f_2().a;
      finish: {
        dd.f_2 activeController;
        // Reached when the remaining initialization should run on the worker instead of waiting here
        asyncFinish: {
          try {
            core.f = new n8.c0_2("crash_marker", files);
            core.e = new n8.c0_2("initialization_marker", files);
            xc.o_2 userMetadata = new xc.o_2(sessionId, files, coreWorkers);
            xc.f_2 logFileManager = new xc.f_2(files);
            ed.c_2[] strategies = {new ed.b_2(0)};
            ed.a_2 stackTraceTrimmer = new ed.a_2(strategies);
            sc.i_2 coreRemoteConfig = core.n;
            coreRemoteConfig.getClass();
            sc.e_2 metadataListener = new sc.e_2(userMetadata);
            pd.a_2<ce.a_2> configProvider = coreRemoteConfig.a;
            DeferredCallback deferredCallback = new DeferredCallback(metadataListener);
            ((pc.u_2) configProvider).a(deferredCallback);
            vc.k0 reportingCoordinator = vc.k0.d(core.a, core.h, core.i, appData, logFileManager, userMetadata, stackTraceTrimmer, settingsController, core.c, core.l, core.o);
            activeController = settingsController;
            core.g = new vc.r_2(core.a, core.h, core.b, core.i, core.f, appData, userMetadata, logFileManager, reportingCoordinator, core.m, core.k, core.l, core.o);
            n8.c0_2 initializationMarker = core.e;
            bd.g markerFiles = (bd.g) initializationMarker.c;
            String markerName = (String) initializationMarker.b;
            markerFiles.getClass();
            File markerDir = markerFiles.c;
            // The initialization marker's existence is read before the worker task is submitted,
            // and it decides the finish path below.
            boolean markerExists = new File(markerDir, markerName).exists();
            Future future = coreWorkers.a.b.submit(new vc.v_2(core));
            awaitMarker: {
              Boolean result;
              try {
                // Waits up to three seconds; a timeout or any exception only ends the wait, and
                // startup continues.
                result = (Boolean) future.get(3L, TimeUnit.SECONDS);
              } catch (Exception e1) {
                break awaitMarker;
              }
              Boolean.TRUE.equals(result);
            }
            vc.r_2 crashController = core.g;
            // The previous default handler is captured and passed into the new one before it
            // replaces it.
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            crashController.e.a.a(new qc.a_2(1, crashController, sessionId));
            vc.m_2 crashListener = new vc.m_2(crashController);
            sc.a_2 nativeComponent = crashController.j;
            Thread.setDefaultUncaughtExceptionHandler(crashController.n = new vc.c0_2(crashListener, activeController,
                defaultUncaughtExceptionHandler, nativeComponent));
            // When the marker is absent, the remaining work goes to the worker instead of blocking
            // here. The network is only checked when the permission is granted, and no active
            // connection also defers the work.
            if (!markerExists) {
              break asyncFinish;
            }
            if (coreContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
              NetworkInfo activeNetworkInfo = ((ConnectivityManager) coreContext.getSystemService("connectivity"))
                  .getActiveNetworkInfo();
              if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                break asyncFinish;
              }
            }
            Log.isLoggable("FirebaseCrashlytics", 3);
            // Synchronous path: waits at most three seconds. Interruption restores the interrupt
            // flag, while an execution failure or a timeout is ignored and the task is left
            // running.
            Future<?> finishFuture = coreWorkers.a.b.submit(new qc.n_2(1, core, activeController));
            Log.isLoggable("FirebaseCrashlytics", 3);
            try {
              finishFuture.get(3L, TimeUnit.SECONDS);
            } catch (InterruptedException e1) {
              Thread.currentThread().interrupt();
            } catch (ExecutionException | TimeoutException e1) {
            }
          } catch (Exception e) {
            // Any failure while building the controller clears core.g and skips both finish paths,
            // but crashlytics is still created below.
            core.g = null;
          }
          break finish;
        }
        Log.isLoggable("FirebaseCrashlytics", 3);
        wc.c_2 commonWorker = coreWorkers.a;
        Objects.requireNonNull(core);
        // activeController is always assigned before either early break can reach this point, so
        // the lambda can capture it.
        commonWorker.a(() -> core.a(activeController));
      }
      crashlytics = new rc.d_2(core);
    }
    if (System.currentTimeMillis() - currentTimeMillis > 16L) {
      Log.isLoggable("FirebaseCrashlytics", 3);
    }
    return crashlytics;
  }
}
