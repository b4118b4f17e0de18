package com.netease.ntunisdk.openchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.ntunisdk.UniLineOpenChatTosActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a game and the terms page's WebView do around OpenChatApi: wait for a callback, and follow
 * a link of the page as the browser would, asking the activity's WebViewClient at each address.
 */
public class OpenChatCalls {
    /** "success body" or "failed code message". */
    public static String await(Consumer<OpenChatCallback> call) throws Exception {
        CompletableFuture<String> outcome = new CompletableFuture<>();
        call.accept(new OpenChatCallback() {
            public void onSuccess(String response) {
                outcome.complete("success " + response);
            }

            public void onFailed(int code, String message) {
                outcome.complete("failed " + code + " " + message);
            }
        });
        return outcome.get(20, TimeUnit.SECONDS);
    }

    /**
     * Opens the terms page from game and follows its link, or backs out when link is null, as the
     * user would; gives the callback's outcome, the request code and the activity's result code.
     */
    public static String answerTerms(OpenChatApi api, Activity game, String openChatId, String link) throws Exception {
        String[] result = new String[1];
        return await(cb -> {
            try {
                api.openAgreement(game, openChatId, null, 42, cb);
                ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
                Activity terms = Robolectric.buildActivity(UniLineOpenChatTosActivity.class, started.intent).setup().get();
                if (link == null) {
                    terms.onBackPressed();
                } else {
                    clickLink(terms, link);
                }
                result[0] = started.requestCode + " " + (terms.isFinishing() ? shadowOf(terms).getResultCode() : "open");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }) + " " + result[0];
    }

    private static void clickLink(Activity termsActivity, String linkId) throws IOException {
        WebView web = (WebView) ((ViewGroup) termsActivity.findViewById(android.R.id.content)).getChildAt(0);
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(html);
        if (!link.find()) {
            throw new IOException("no link " + linkId + " in " + html);
        }
        // The browser asks the client before it loads an address, and again at the address a redirect leads to.
        String url = new URL(page, link.group(1)).toString();
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, url)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.getResponseCode();
            client.shouldOverrideUrlLoading(web, connection.getURL().toString());
        }
    }
}
