/*
 * Drives AndroidPlugin the way a Unity host would, in one pass. It launches the activity from a
 * deep-link intent and calls the device-fact entry points by reflection. It then exercises
 * permissions, share, the GM view, crash reporting, CCMini and push, printing each return.
 * Messages for Unity pile up until lh3_luaLuaInited, so the count printed just before it shows
 * what was held, and the final loop shows them all delivered along with the later message.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.netease.environment.EnvManager;
import com.netease.ntunisdk.base.SdkU3d;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Start of the Unity activity (mvn -q test -Dtest=UnityHostExample): Android starts AndroidPlugin
 * with a deep link; this calls the entry points as Unity's scripts do and prints what comes back
 * and what reached Unity. It never finishes the activity: its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        AndroidPlugin plugin = Robolectric.buildActivity(AndroidPlugin.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lh3://open?type=gift"))).setup().get();
        // Names the Unity object that receives the OnSdkMsgCallback messages.
        AndroidPlugin.SetCallBackModule("LHSDKEntry");
        AndroidPlugin.init();
        for (String fact : new String[]{"lh3_GetAppName", "lh3_GetCpuCore", "lh3_GetCpuName", "lh3_GetDeviceUDID", "lh3_GetMacAddress", "lh3_GetMobileIMEI",
                "lh3_GetMobileVersion", "lh3_GetMobileSDKVersion", "lh3_GetSystemLanguage", "lh3_GetCountryCode", "lh3_GetCurrentLanguage",
                "lh3_IsEmulator", "lh3_isMuMu", "lh3_isDeviceRooted", "lh3_isNetworkAvailable"}) {
            // Each name is a public static no-argument method, so invoke takes null as the
            // receiver; a misspelt name throws NoSuchMethodException and stops the run.
            print(fact, AndroidPlugin.class.getMethod(fact).invoke(null));
        }
        for (String fact : new String[]{"getExternalMemorySize", "getStatusBarHeight", "isInMultiWindowMode", "hasLivePermission", "getLivePermission", "OpenStoreReview"}) {
            // These take one String, and the same argument "9" goes to each.
            print(fact, AndroidPlugin.class.getMethod(fact, String.class).invoke(null, "9"));
        }
        File log = new File(plugin.getCacheDir(), "u3d.log");
        // Gives fileExist and the log posts a real file to find and copy.
        Files.write(log.toPath(), "NullReferenceException at Game.Update\n".getBytes());
        print("fileExist", AndroidPlugin.fileExist(log.getPath()));
        // Only the first path exists, so by the 2-plus-1 rule the tests check this prints 2.
        print("fileExist2", AndroidPlugin.fileExist2(log.getPath(), log.getPath() + ".missing"));
        print("checkPermission CAMERA", AndroidPlugin.checkPermission(Manifest.permission.CAMERA));
        // 70000 is clamped to 65535 as in the tests, and the call returns false.
        print("requestPermission CAMERA 70000", AndroidPlugin.requestPermission(Manifest.permission.CAMERA, "70000"));
        // Answered with 65535 to match the clamped code. 0 is PERMISSION_GRANTED, so the queued
        // result reports CAMERA as true.
        plugin.onRequestPermissionsResult(65535, new String[]{Manifest.permission.CAMERA}, new int[]{0});

        AndroidPlugin.lh3_share("{\"title\":\"Join me\",\"shareChannel\":1,\"toUserList\":[\"u1\",\"u2\"],\"extJson\":{\"k\":1}}");
        AndroidPlugin.ntOpenGMView("{\"page\":\"gm\"}");
        SdkU3d sdk = (SdkU3d) SdkU3d.getInst();
        print("SDK initialized, lifecycle, share, web view", sdk.initialized + " " + sdk.lifecycle + " " + sdk.lastShare + " " + sdk.lastWebView);

        AndroidPlugin.StartHuntingCrash("lh3", "app-key", "2021.3", "r100");
        AndroidPlugin.UpdateCHUserInfo("server-1", "u1", "Hero", "2021.3", "r101");
        print("isLastTimeCrash", AndroidPlugin.isLastTimeCrash());
        AndroidPlugin.PostLogFile("payload-1", log.getPath());
        AndroidPlugin.PostLogFile2(log.getPath(), "payload-2");
        // The folder NTCrashHunterKit.getOutbox names; it holds each posted log copy and its .json
        // description.
        print("crash outbox", String.join(", ", new File(plugin.getFilesDir(), "crashhunter/outbox").list()));
        AndroidPlugin.EnvironmentSDKInit("cross", "official", "g1");
        print("EnvManager", EnvManager.crossChannel + " " + EnvManager.channel + " " + EnvManager.gameId);
        // StartCCMini comes first, so SetVolume and GetCCMiniJsonData run while CCMini is running;
        // 5 is passed as each call's context.
        for (String cmd : new String[]{"StartCCMini", "SetVolume", "GetCCMiniJsonData", "CloseCCMini"}) {
            print("controlCCMini " + cmd, AndroidPlugin.controlCCMini(cmd, 5));
        }
        AndroidPlugin.lh3_pushStart("{\"device\":\"robolectric\"}");
        AndroidPlugin.lh3_subscribe("guild-news");
        AndroidPlugin.lh3_ShowFloatWindow("{}");
        // One child while the window shows and none after hiding, as floatWindowShowsWhileAttached
        // expects.
        print("float window shown, content views", plugin.<ViewGroup>findViewById(android.R.id.content).getChildCount());
        AndroidPlugin.lh3_HideFloatWindow();
        print("float window hidden, content views", plugin.<ViewGroup>findViewById(android.R.id.content).getChildCount());

        // Expected to be 0, because everything sent so far waits for Lua.
        print("messages reached Unity before lh3_luaLuaInited", UnityPlayer.messages.size());
        // Releases the queue. The message sent after it goes straight through, so it comes last in
        // the printed list.
        AndroidPlugin.lh3_luaLuaInited();
        AndroidPlugin.lh3_UnitySendMessage("{\"callbackType\":\"afterLua\"}");
        UnityPlayer.messages.forEach(message -> System.out.println("Unity received " + message));
    }
}
