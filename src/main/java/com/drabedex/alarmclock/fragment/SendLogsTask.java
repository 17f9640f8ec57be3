/*
 * Emails the app's log file in two steps. doInBackground resolves logs.txt in the device-protected
 * cache directory off the main thread. onPostExecute, back on the main thread, builds a SEND
 * intent that attaches the file through a FileProvider URI and adds a subject and a body of device
 * build details plus the Play services version. It then opens a chooser only if some app can take
 * the intent.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.log2.Logger2;
import alarmtype.AlarmTypeMapper;
import app.res.ids.ResourceDimenIds;
import app.res.ids.StringIds;
import app.utils.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public final class SendLogsTask extends AsyncTask<Object, Object, Object> {
    public final SettingsFragment fragment;

    public SendLogsTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Reads Logger2's static state so the class is initialised
        SimpleDateFormat simpleDateFormat = Logger2.dateFormat;
        // This is the same directory and file name that SettingsFragment deletes when logging is
        // switched on.
        File cacheDir = this.fragment.getContext().createDeviceProtectedStorageContext().getCacheDir();
        // The file is returned whether or not it exists yet.
        return new File(cacheDir, "logs.txt");
    }

    @Override
    public final void onPostExecute(Object result) {
        Uri uri;
        File logFile = (File) result;
        if (logFile != null) {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.addFlags(1);
            final String localizedString = AppUtils.getLocalizedString(StringIds.lpe_ezq_aziy, this.fragment.getActivity());
            emailIntent.putExtra("android.intent.extra.SUBJECT", AlarmTypeMapper.buildSubject(this.fragment.getActivity(), localizedString));
            Context deviceContext = this.fragment.getContext().createDeviceProtectedStorageContext();
            // The authority is the package name followed by ".fileprovider"; getUriForFile throws
            // IllegalArgumentException if no FileProvider with that authority covers the file.
            final String authority = new StringBuilder().append(this.fragment.getContext().getPackageName()).append(".fileprovider").toString();
            uri = FileProvider.getUriForFile(deviceContext, authority, logFile);
            final StringBuilder emailBody = new StringBuilder();
            String systemInfoStr = "";
            try {
                StringBuilder builder = new StringBuilder("\n-----------System info------------\n");
                for (Field f : Build.class.getFields()) {
                    // Every public static field of Build, and then of Build.VERSION, is written as
                    // a name:value line; one null value throws inside toString, and the empty
                    // catch then drops the whole block, leaving only the Play services line.
                    builder.append(f.getName()).append(':').append(f.get(Build.class).toString()).append('\n');
                }
                for (Field f2 : Build.VERSION.class.getFields()) {
                    builder.append(f2.getName()).append(':').append(f2.get(Build.VERSION.class).toString()).append('\n');
                }
                systemInfoStr = builder.toString();
            } catch (Exception e) {
            }
            // The body takes the form of the system info block, then "GPS_SDK_version: ", then the
            // integer resource value and a newline.
            final StringBuilder systemInfo = emailBody.append(systemInfoStr).append("GPS_SDK_version: ");
            systemInfoStr = Integer.toString(this.fragment.getResources().getInteger(ResourceDimenIds.google_play_services_version));
            emailIntent.putExtra("android.intent.extra.TEXT", systemInfo.append(systemInfoStr).append("\n").toString());
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{""});
            emailIntent.putExtra("android.intent.extra.STREAM", uri);
            emailIntent.setType("text/plain");
            // When no activity matches, no chooser is shown and the tap has no visible effect.
            if (emailIntent.resolveActivityInfo(this.fragment.getContext().getPackageManager(), 0) != null) {
                this.fragment.startActivity(Intent.createChooser(emailIntent, ""));
            }
        }
    }
}
