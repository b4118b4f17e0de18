/*
 * run opens an HttpURLConnection to the request's url with 15-second connect and read timeouts and
 * writes the JSON body when there is one. It then reads the status and either the normal or the
 * error stream as UTF-8 text. When the exchange ends or an IOException is thrown, one call to
 * response.onResponse follows. On an IOException, the exception's text is the body.
 */
package com.netease.ntunisdk.tasks;

import com.netease.ntunisdk.openchat.OpenChatCallback;
import com.netease.ntunisdk.openchat.OpenChatRequest;
import com.netease.ntunisdk.openchat.OpenChatResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs one request on its own thread and hands the status and body to the response, which calls
 * back on that thread. A request that can't reach the gateway gets STATUS_LOCAL_ERROR.
 */
public class OpenChatTask implements Runnable {
    /**
     * Outside the range of HTTP statuses; the tests show ApiResult mapping it to code 1.
     */
    public static final int STATUS_LOCAL_ERROR = -101;
    private static final int TIMEOUT_MILLIS = 15000;
    private final OpenChatResponse response;
    private final OpenChatRequest request;
    private final OpenChatCallback callback;

    public OpenChatTask(OpenChatResponse response, OpenChatRequest request, OpenChatCallback callback) {
        this.response = response;
        this.request = request;
        this.callback = callback;
    }

    public void start() {
        // Every call starts a new thread, so calling start twice sends the request twice.
        new Thread(this, "OpenChatTask").start();
    }

    @Override
    public void run() {
        int status;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.method);
            String requestBody = request.getBody();
            // Only GET returns a null body; then no output stream is opened and no content type is
            // set.
            if (requestBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The stream is closed once the body is written, before the response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(requestBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            // For 400 and above, getInputStream throws, so the error stream is read instead. That
            // stream can be null, which read turns into an empty body.
            body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
        } catch (IOException e) {
            status = STATUS_LOCAL_ERROR;
            body = String.valueOf(e);
        }
        // The callback runs on this worker thread, not on the caller's thread.
        response.onResponse(status, body, callback);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; with a non-empty buffer it never returns
            // 0, so the test on greater than 0 ends the loop exactly there.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded at once, so a multi-byte character split across two
            // buffers still comes out intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
