/*
 * Sends JSON POST requests through one OkHttpClient with a 15-second connect and a 30-second read
 * timeout. post(url, body) parses the address, getBuilder turns it into a POST request, and
 * post(builder) runs the call on the calling thread and returns the reply body as text.
 */
package com.obvetra.vayamoja.dependency;

import android.content.Context;

import com.obvetra.vayamoja.ServiceClient;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Posts JSON bodies with OkHttp. A reply other than 2xx, or no connection, throws an IOException
 * whose message the screens show.
 */
public class OkHttpServiceClient implements ServiceClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    public OkHttpServiceClient(Context context) {
        client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    @Override
    public String post(String url, String postBody) throws IOException {
        // HttpUrl.parse gives null for a malformed address, and getBuilder turns that null into an
        // IOException, so a bad address fails the same way a network error does.
        return post(getBuilder(HttpUrl.parse(url), postBody));
    }

    @Override
    public String post(Request.Builder builder) throws IOException {
        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // The unread body is closed before throwing, so the reply gives back its connection.
            response.body().close();
            throw new IOException("Server error " + response.code() + ": " + response.message());
        }
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }

    /**
     * A POST of the JSON text postBody to url.
     */
    @Override
    public Request.Builder getBuilder(HttpUrl url, String postBody) throws IOException {
        if (url == null) {
            throw new IOException("Invalid service address");
        }
        return new Request.Builder().url(url).post(RequestBody.create(JSON, postBody));
    }
}
