/*
 * Stand-in for the sign-in/billing SDK base's Unity entry (outside code, a sign-in and billing
 * service, not rebuilt). It keeps the listeners registered with it and the lifecycle it is told,
 * logs what it is asked to open or share, and sends messages to Unity on the callback module.
 */
package com.netease.ntunisdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkU3d implements GamerInterface {
    /** The Unity method that receives the SDK's messages. */
    public static final String UNITY_METHOD = "OnSdkMsgCallback";
    private static final String TAG = "UniSDK";
    private static SdkU3d sInst;
    private static String sCallbackModule;

    public OnWebViewListener webViewListener;
    public OnExtendFuncListener extendFuncListener;
    public boolean initialized;
    public String lastWebView;
    public ShareInfo lastShare;
    /** The lifecycle calls received, in order. */
    public final List<String> lifecycle = new CopyOnWriteArrayList<>();

    public static synchronized GamerInterface getInst() {
        if (sInst == null) {
            sInst = new SdkU3d();
        }
        return sInst;
    }

    public static void init() {
        ((SdkU3d) getInst()).initialized = true;
        UniSdkUtils.i(TAG, "init");
    }

    public static void setCallbackModule(String module) {
        sCallbackModule = module;
    }

    public static void unity3dSendMessage(String msg) {
        UnityPlayer.UnitySendMessage(sCallbackModule, UNITY_METHOD, msg);
    }

    public static synchronized void destroyInst() {
        sInst = null;
    }

    private void told(String call) {
        UniSdkUtils.i(TAG, call);
        lifecycle.add(call);
    }

    @Override
    public void setWebViewListener(OnWebViewListener listener, int threadMode) {
        webViewListener = listener;
    }

    @Override
    public void setExtendFuncListener(OnExtendFuncListener listener, int threadMode) {
        extendFuncListener = listener;
    }

    @Override
    public void ntOpenWebView(String json) {
        UniSdkUtils.i(TAG, "ntOpenWebView: " + json);
        lastWebView = json;
    }

    @Override
    public void ntShare(ShareInfo shareInfo) {
        UniSdkUtils.i(TAG, "ntShare: " + shareInfo);
        lastShare = shareInfo;
    }

    @Override
    public void handleOnStart() {
        told("start");
    }

    @Override
    public void handleOnResume() {
        told("resume");
    }

    @Override
    public void handleOnPause() {
        told("pause");
    }

    @Override
    public void handleOnStop() {
        told("stop");
    }

    @Override
    public void handleOnRestart() {
        told("restart");
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        told("activityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void handleOnNewIntent(Intent intent) {
        told("newIntent " + intent.getData());
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        told("saveInstanceState");
    }

    @Override
    public void handleOnWindowFocusChanged(boolean hasFocus) {
        told("windowFocusChanged " + hasFocus);
    }

    @Override
    public void handleOnConfigurationChanged(Configuration newConfig) {
        told("configurationChanged");
    }

    @Override
    public void handleOnBackPressed() {
        told("backPressed");
    }
}
