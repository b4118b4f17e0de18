/*
 * Stand-in for the sign-in/billing SDK base's instance interface (outside code): only the calls
 * the Unity activity makes.
 */
package com.netease.ntunisdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface GamerInterface {
    void setWebViewListener(OnWebViewListener listener, int threadMode);

    void setExtendFuncListener(OnExtendFuncListener listener, int threadMode);

    void ntOpenWebView(String json);

    void ntShare(ShareInfo shareInfo);

    void handleOnStart() throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, ClassNotFoundException;

    void handleOnResume();

    void handleOnPause();

    void handleOnStop();

    void handleOnRestart();

    void handleOnActivityResult(int requestCode, int resultCode, Intent data);

    void handleOnNewIntent(Intent intent);

    void handleOnSaveInstanceState(Bundle outState);

    void handleOnWindowFocusChanged(boolean hasFocus);

    void handleOnConfigurationChanged(Configuration newConfig);

    void handleOnBackPressed();
}
