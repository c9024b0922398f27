/*
 * Sends a JSON POST with the JDK HttpClient and returns the response body as a string.
 */
package com.calnelor.vanke.sc.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * 以JSON正文POST到业务系统，返回其应答
 */
public final class HttpUtil {

    /**
     * One shared client, since HttpClient instances are immutable and usable from many threads.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private HttpUtil() {
    }

    public static String postJson(String url, Object body) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(JSON.toJSONString(body)))
                .build();
        // Blocks until the whole response arrives and returns its body whatever the status code.
        // URI.create throws IllegalArgumentException for a malformed url.
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
