/*
 * Builds and sends POST requests whose body is one JSON object assembled from named parameters.
 * Every request goes over a single static OkHttpClient with a 10-second connect timeout and a
 * 30-second read timeout. prepare returns a Builder, and build fixes the url and body into an
 * immutable Request. execute or equeue then sends it; each makes a fresh OkHttp Call, so one Doge
 * can be sent more than once.
 */
package com.dalneno.themedxb.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST of JSON body parameters to the app's servers, over one shared client.
 */
public class Doge {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Request request;

    private Doge(Request request) {
        this.request = request;
    }

    public static Builder prepare(Context ctx) {
        return new Builder();
    }

    /**
     * Synchronous; null when the request fails.
     */
    public Response execute() {
        try {
            // The caller must close the returned Response to release its connection; any
            // IOException, timeouts included, yields null.
            return CLIENT.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void equeue(Callback callback) {
        // OkHttp runs the callback on its dispatcher thread, not the main thread.
        CLIENT.newCall(request).enqueue(callback);
    }

    public static class Builder {
        private String url;
        private final JSONObject body = new JSONObject();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addBodyParameter(String name, Object value) {
            try {
                // A null value removes name; a NaN or infinite double throws JSONException, which
                // is logged, and the parameter is dropped.
                body.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Doge build() {
            // url must be set: Request.Builder.url throws on a null or malformed url. The body is
            // the JSON text at this moment, so later addBodyParameter calls don't change a built
            // Doge.
            return new Doge(new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body.toString())).build());
        }
    }
}
