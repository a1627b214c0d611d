/*
 * Posts to HTTP endpoints using OkHttp types, either from a URL and body or from a prepared
 * request builder.
 */
package com.obvetra.vayamoja;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.io.IOException;

public interface ServiceClient {

    String post(String url, String postBody) throws IOException;

    String post(Request.Builder builder) throws IOException;

    Request.Builder getBuilder(HttpUrl url, String postBody) throws IOException;
}
