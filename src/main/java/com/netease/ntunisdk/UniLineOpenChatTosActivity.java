/*
 * start stores the callback in a static field and launches this activity for a result, with the
 * config, open chat id, path and param as extras. onCreate builds the terms page address from
 * those extras and shows it in a WebView whose client watches for the result address. finishWith
 * clears the static callback before calling it, so each start yields at most one callback. A
 * second start before the first finishes replaces the earlier callback.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.openchat.ApiResult;
import com.netease.ntunisdk.openchat.OpenChatApiConfig;
import com.netease.ntunisdk.openchat.OpenChatCallback;
import com.netease.ntunisdk.openchat.OpenChatRequest;

/**
 * Shows the Open Chat terms page from the gateway. The page ends on RESULT_PATH with agreed=true
 * or false; that address, or a back press, closes the activity with RESULT_OK or RESULT_CANCELED.
 */
public class UniLineOpenChatTosActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_OPEN_CHAT_ID = "openChatId";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_PARAM = "param";
    /**
     * Compared only with the path of each address, so the host and query of the result page do not
     * matter.
     */
    public static final String RESULT_PATH = OpenChatRequest.GATEWAY_ROOT + "/terms/result";
    private static final String TAG = "LineGame-OpenChat";
    /**
     * Set by start and read once by finishWith, since the Intent extras carry only the parcelable
     * config and strings.
     */
    private static OpenChatCallback sCallback;

    public static void start(Activity activity, OpenChatApiConfig config, String openChatId, String path, String param, int requestCode, OpenChatCallback callback) {
        UniSdkUtils.i(TAG, "UniLineOpenChatTosActivity start: " + path + ", requestCode:" + requestCode);
        sCallback = callback;
        Intent intent = new Intent(activity, UniLineOpenChatTosActivity.class)
                .putExtra(EXTRA_CONFIG, config)
                .putExtra(EXTRA_OPEN_CHAT_ID, openChatId)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The config is required: its appId and base url are read below.
        OpenChatApiConfig config = intent.getParcelableExtra(EXTRA_CONFIG);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Every other address loads in the WebView as usual, and only a match on
                // RESULT_PATH ends the activity.
                if (!RESULT_PATH.equals(uri.getPath())) {
                    return false;
                }
                // agreed counts only when the query value is the text true, in any letter case. A
                // missing or different value counts as refusal. The whole query is passed on as
                // the response, for example openChatId=user-1&agreed=true.
                finishWith(Boolean.parseBoolean(uri.getQueryParameter("agreed")), uri.getQuery());
                return true;
            }
        });
        setContentView(webView);
        // The address is the base url followed by the given path, with appId, openChatId and param
        // appended as query values; the builder encodes each value.
        String url = Uri.parse(OpenChatRequest.baseUrl(config) + intent.getStringExtra(EXTRA_PATH)).buildUpon()
                .appendQueryParameter("appId", config.appId)
                .appendQueryParameter(EXTRA_OPEN_CHAT_ID, intent.getStringExtra(EXTRA_OPEN_CHAT_ID))
                .appendQueryParameter(EXTRA_PARAM, intent.getStringExtra(EXTRA_PARAM))
                .build().toString();
        UniSdkUtils.i(TAG, "terms page: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back does not fall through to the default handling. It refuses the terms with the
        // response cancel, which the tests see as failed 4 cancel.
        finishWith(false, "cancel");
    }

    private void finishWith(boolean agreed, String response) {
        // The field is read and cleared first, so a later finishWith, such as a back press after
        // the result page, finds no callback and only sets the result again.
        OpenChatCallback callback = sCallback;
        sCallback = null;
        // The result is set before finish so the launching activity receives RESULT_OK or
        // RESULT_CANCELED with its request code.
        setResult(agreed ? RESULT_OK : RESULT_CANCELED);
        finish();
        if (callback == null) {
            return;
        }
        if (agreed) {
            callback.onSuccess(response);
        } else {
            // Refusal and back both report ApiResult.ERROR_REQUIRE_PERMISSION, which the tests
            // show as code 4.
            callback.onFailed(ApiResult.ERROR_REQUIRE_PERMISSION, response);
        }
    }
}
