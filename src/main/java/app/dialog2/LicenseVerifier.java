/*
 * Runs a license check whose outcome is reported to alarmTypeMapper. It derives an AES key from
 * the package name and a device identifier, builds an encrypting and a decrypting cipher from it,
 * and uses them for an encrypted preference store that supplies the check's saved settings. A
 * g7.a_2 client then checks the settings; a result of 13 sets the d_2 flags directly, otherwise a
 * g7.c_2 callback is queued and a service is bound if the client is not connected. On every path
 * except a cipher failure, the run time is stored under "a" in the "cxl" preferences.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import alarmtype.AlarmTypeMapper;
import app.crypto.StringCipher;
import app.rate.RateConfig;

import com.google.android.gms.common.api.internal.u1_2;
import com.google.android.play.core.appupdate.d_2;

import alarm.migration.TypeMigrator;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class LicenseVerifier {
public static void verifyLicense(String key, RateConfig rateConfig, AlarmTypeMapper alarmTypeMapper, Context context) {
        Context context2 = context.getApplicationContext();
        String deviceId = Settings.Secure.getString(context2.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        TelephonyManager telephonyManager = (TelephonyManager) context2.
                getSystemService(Context.TELEPHONY_SERVICE);
        String phoneName = deviceId;
        // Reading the telephony device id can throw SecurityException without the phone
        // permission; ANDROID_ID is then used instead.
        try {
            phoneName = telephonyManager.getDeviceId();
        } catch (SecurityException security) {
            phoneName = deviceId;
        }

        Random random = g7.a_2.j;
        byte[] keyByte = new byte[]{};
        String pkgName = context2.getPackageName();
        k7.a_2 crypto = new k7.a_2();
        try {
            crypto.d = StringCipher.create("pieclafoarluwria");
            crypto.c = crypto.d.a("");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(crypto.d.a(""));
            // The key depends on this package name and device id, so values stored by the store
            // only decrypt under the same package on the same device.
            char[] chacarr = (pkgName + phoneName).toCharArray();
            // PBKDF settings: 1024 iterations and a 256-bit key.
            byte[] signByte = keyFactory.generateSecret(
                    new PBEKeySpec(chacarr, keyByte, 1024, 256)).getEncoded();
            SecretKeySpec spec = new SecretKeySpec(signByte, "AES");
            byte[] iv = new byte[]{};
            crypto.a = Cipher.getInstance(crypto.d.a(""));
            // Both ciphers share the same key and IV, so what a encrypts, b can decrypt.
            crypto.a.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
            crypto.b = Cipher.getInstance(crypto.d.a(""));
            crypto.b.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
        } catch (GeneralSecurityException security2) {
            // Without its cipher the check cannot ask the licensing client: the copy counts as unlicensed.
            alarmTypeMapper.map(g7.c_2.NOT_LICENSED);
            return;
        }

        i7.a_2 settings = new i7.a_2();
        settings.e = 0L;
        settings.i = true;
        settings.h = rateConfig;
        context2 = context2.getApplicationContext();
        new WeakReference<Context>(context2);
        SharedPreferences sharedPreferences = context2
                .getSharedPreferences("caczlapiutriaprlako", Context.MODE_PRIVATE);
        k7.b_2 storeData = new k7.b_2(sharedPreferences, crypto);
        settings.g = storeData;
        // The second argument is the default used when a key is missing. A stored value that is
        // not a number makes parseInt or parseLong throw NumberFormatException.
        settings.f = Integer.parseInt(storeData.a("cacstluspoethoazoun3",
                Integer.toString(69)));
        settings.a = Long.parseLong(storeData.a("cactiajoucrieswiehl3",
                String.valueOf(0)));
        settings.b = Long.parseLong(storeData.a("cacriablajlebriehle3",
                String.valueOf(0)));
        settings.c = Long.parseLong(storeData.a("cacqiufriacrouplusp3",
                String.valueOf(10)));
        settings.d = Long.parseLong(storeData.a("",
                String.valueOf(0)));
        g7.a_2 remoteCallbacks = new g7.a_2(context2, settings, key);
        synchronized (remoteCallbacks) {
            Calendar c = Calendar.getInstance();
            // The check is made against the current time; a result of 13 skips the remote request.
            if (remoteCallbacks.d.a(true, c.getTimeInMillis()) == 13) {
                d_2.n = true;
                d_2.o = false;
                d_2.p = false;
                d_2.r = 0;
            } else {
                g7.d_2 callbackSettings = new g7.d_2();
                callbackSettings.a = true;
                callbackSettings.a = !PreferenceManager
                        .getDefaultSharedPreferences(remoteCallbacks.c).contains("");

                i7.a_2 settings2 = remoteCallbacks.d;
                e7.a_2 alarmService = new e7.a_2(0);
                int rand = g7.a_2.j.nextInt();
                String phoneName2 = remoteCallbacks.f;
                String android_id = remoteCallbacks.g;
                g7.c_2 g7Callbacks = new g7.c_2(settings2, alarmService, alarmTypeMapper,
                        rand, phoneName2, android_id, callbackSettings);
                // A non-null a means the client is already connected, so the callback is queued
                // and c() is called right away.
                if (remoteCallbacks.a != null) {
                    remoteCallbacks.i.offer(g7Callbacks);
                    remoteCallbacks.c();
                } else {
                    try {
                        u1_2 my = StringCipher.create("vleklazlacriedie");
                        Intent intent = new Intent(my.a(""));
                        intent.setPackage(my.a(""));
                        // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind the callback
                        // waits in the queue for the connection; if the bind fails, it goes to b()
                        // instead.
                        if (remoteCallbacks.c.bindService(intent, remoteCallbacks, 1)) {
                            remoteCallbacks.i.offer(g7Callbacks);
                        } else {
                            remoteCallbacks.b(g7Callbacks);
                        }
                    } catch (SecurityException security3) {
                        // A SecurityException from binding is reported, and the mapper is given
                        // 15.
                        TypeMigrator.reportException(security3);
                        alarmTypeMapper.map(15);
                    }
                }
            }
        }

        context.getApplicationContext().
            getSharedPreferences("cxl", Context.MODE_PRIVATE).
            edit().putLong("a", System.currentTimeMillis()).commit();
    }
}
