/*
 * Serves several unrelated callback interfaces from one class; each method casts target to the
 * type it needs, so an instance works only for the callback that matches its target. send posts a
 * gzip-compressed JSON log request and turns the reply into a status, an optional redirect URL and
 * a wait time. The other methods notify inset callbacks on change and register an analytics
 * receiver. They also complete a wakeful intent and, after a config task, reset the cached and
 * stored configs before passing on experiments and rollouts.
 */
package com.drabedex.alarmclock.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

import analytics.AnalyticsConnector;
import cct.CctTransportBackend;
import crashlytics.EventReceiver;
import deferred.Deferred;
import deferred.Provider;
import dispatch.InsetsDispatcher;
import encoders.EncoderConfig;
import encoders.JsonDataEncoder;
import encoders.JsonValueWriter;
import encoding.EncodingException;
import experiments.ExperimentException;
import experiments.ExperimentTracker;
import graphics.Insets;
import insets.InsetsListener;
import insets.WindowInsetsCompat;
import interop.RolloutsState;
import interop.RolloutsSubscriber;
import logging.TransportLog;
import messaging.WakefulIntents;
import model.LogRequest;
import model.LogResponse;
import remote.ConfigClient;
import remote.ConfigException;
import rollouts.RolloutsNotifier;
import store.ConfigCache;
import store.ConfigStorage;

public final class RequestAdapter implements com.google.gson.internal.l_2, InsetsListener, Deferred.Handler, OnCompleteListener, Continuation {

    public final Object target;

    public RequestAdapter(Object owner) {
        target = owner;
    }

    /**
     * Errors while opening or writing the body become synthetic responses: 500 for connect or
     * unknown-host failures, and 400 for encoding or other I/O failures. Errors while reading the
     * status or the response reach the caller as IOException.
     */
    public CctTransportBackend.HttpResponse send(CctTransportBackend.HttpRequest request) throws IOException {
        CctTransportBackend backend = (CctTransportBackend) target;
        URL url = request.url;
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }

        // Open connection
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Set timeouts and options
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(backend.readTimeout);
        conn.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 are returned below with their Location
        // so the caller can retry there.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");

        String key = request.apiKey;
        if (key != null) {
            conn.setRequestProperty("X-Goog-Api-Key", key);
        }

        // Write body (gzip + JSON)
        try (OutputStream outputStream = conn.getOutputStream();
             OutputStream gzip = new GZIPOutputStream(outputStream)) {
            JsonDataEncoder dataEncoder = backend.dataEncoder;
            LogRequest body = request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));
            EncoderConfig config = (EncoderConfig) dataEncoder.config;
            JsonValueWriter encoder = new JsonValueWriter(writer,
                    config.objectEncoders,
                    config.valueEncoders,
                    config.fallbackEncoder,
                    config.ignoreNullValues);

            encoder.add(body);
            // The try-with-resources closes gzip first, which writes its trailer, and then the
            // connection stream, so the whole body is sent before getResponseCode runs below.
            encoder.close();
            encoder.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            // network problem
            Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 6);
            // ConnectException and UnknownHostException extend IOException, so their clause must
            // stay ahead of the IOException one to map to 500; with the clauses swapped the code
            // does not compile.
            return new CctTransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            // encoding or I/O error
            Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 6);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        }

        // Response
        int responseCode = conn.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode);
        }

        String contentType = conn.getHeaderField("Content-Type");
        TransportLog.logFormatted(contentType, "CctTransportBackend", "Content-Type: %s");

        String contentEncoding = conn.getHeaderField("Content-Encoding");
        TransportLog.logFormatted(contentEncoding, "CctTransportBackend", "Content-Encoding: %s");

        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = conn.getHeaderField("Location");
            // A missing Location header gives new URL(null), which throws MalformedURLException,
            // an IOException, to the caller.
            return new CctTransportBackend.HttpResponse(responseCode, new URL(location), 0L);
        }

        // Any other status that is not 200, including other 3xx codes, returns with no body read
        // and a wait time of 0.
        if (responseCode != 200) {
            return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
        }

        try (InputStream is = conn.getInputStream()) {
            // The body is unzipped only when the header is exactly gzip; otherwise the raw stream
            // is parsed as JSON.
            try (InputStream responseStream =
               "gzip".equals(conn.getHeaderField("Content-Encoding"))
                    ? new GZIPInputStream(is)
                    : is) {
                long nextRequestWaitMillis =
                        LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream)))
                                .nextRequestWaitMillis;
                return new CctTransportBackend.HttpResponse(responseCode, null, nextRequestWaitMillis);
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        InsetsDispatcher dispatcher = (InsetsDispatcher) target;
        ArrayList<InsetsDispatcher.Callback> callbacks = dispatcher.callbacks;
        WindowInsetsCompat.Impl impl = insets.impl;
        Insets visible = Insets.combine(impl.getInsets(519), impl.getInsets(64));
        Insets ignoringVisibility = Insets.combine(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));
        // Callbacks fire only when either combined value differs from the stored one, so repeated
        // identical insets notify nobody. Callbacks run from the last registered to the first.
        if ( !visible.equals(dispatcher.insets) || !ignoringVisibility.equals(dispatcher.ignoringVisibilityInsets)) {
            dispatcher.insets = visible;
            dispatcher.ignoringVisibilityInsets = ignoringVisibility;
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onInsetsChanged(visible, ignoringVisibility);
            }
        }
        return insets;
    }

    @Override
    public final void accept(Provider provider) {
        // provider.get() must yield an AnalyticsConnector, or the cast throws ClassCastException.
        EventReceiver receiver = (EventReceiver) target;
        ((AnalyticsConnector) provider.get()).register(receiver);
        Log.isLoggable("FirebaseCrashlytics", 3);
    }

    @Override
    public Object f() {
        // target must be a String here, and this method throws on every call instead of returning.
        throw new com.google.gson.i_2((String) target);
    }

    @Override
    public final void onComplete(Task task) {
        // Runs on any completion, successful or not, because the task is never inspected.
        WakefulIntents.complete((Intent) target);
    }

    @Override
    public Object then(Task task) {
        ConfigClient client = (ConfigClient) target;
        // A failed task changes nothing and yields false. Success yields true even when the result
        // is null.
        if (task.isSuccessful()) {
            ConfigCache cache = client.activatedConfigs;
            // Each object is locked on its own while it changes: the cache gets a completed null
            // task, then the storage file is deleted.
            synchronized (cache) {
                cache.cachedTask = Tasks.forResult(null);
            }
            ConfigStorage storage = cache.storage;
            synchronized (storage) {
                storage.context.deleteFile(storage.fileName);
            }
            com.google.firebase.remoteconfig.internal.b_2 result = ((com.google.firebase.remoteconfig.internal.b_2) task.getResult());
            if (result != null) {
                JSONArray experiments = result.d;
                ExperimentTracker tracker = client.experimentTracker;
                if (tracker != null) {
                    try {
                        // If parsing throws, replaceAll is not called. Both exceptions are caught,
                        // so the rollouts step below still runs.
                        tracker.replaceAll(ConfigClient.parseExperiments(experiments));
                    } catch (ExperimentException | JSONException e) {

                    }
                }
                RolloutsNotifier notifier = client.rolloutsNotifier;
                try {
                    // One state is built and shared by all subscribers; if building it throws
                    // ConfigException, no subscriber is notified.
                    RolloutsState state = notifier.stateFactory.create(result);
                    for (RolloutsSubscriber subscriber : notifier.subscribers) {
                        // Each subscriber gets its own task on the notifier's executor, so the
                        // order and thread of delivery depend on that executor.
                        notifier.executor.execute(() -> {
                            subscriber.onStateChanged(state);
                        });
                    }

                } catch (ConfigException e) {

                }
            }
            return true;
        }
        return false;
    }
}
