/*
 * Robolectric tests of AndroidPlugin, the activity between Unity scripts and the SDK. Each test
 * launches it with a deep-link intent, then drives its static entry points and lifecycle. It
 * checks what lands in SdkU3d's recorded fields, in UnityPlayer.messages, in Android's shadows and
 * in the crash kit's files. Across the tests, messages meant for Unity are held until
 * lh3_luaLuaInited and then sent once, in order, behind the push-init and launch-link messages.
 * startAsAndroidDoes resets the static message list and the SDK instance first, so no test sees
 * another test's state.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.environment.EnvManager;
import com.netease.ntunisdk.base.SdkU3d;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginTest {
    /**
     * The launch link; it reaches Unity as OnUrlScheme only once Lua is ready, right after
     * OnNgPushInit.
     */
    static final String LINK = "lh3://open?type=gift";
    /**
     * Every message to Unity reads "<module>.OnSdkMsgCallback: <payload>", and LHSDKEntry is the
     * module set before each test.
     */
    static final String TO_UNITY = "LHSDKEntry.OnSdkMsgCallback: ";
    /**
     * Gives real files for the share thumbnail, fileExist and the posted logs; JUnit deletes them
     * after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ActivityController<AndroidPlugin> controller;
    AndroidPlugin plugin;
    SdkU3d sdk;

    @Before
    public void startAsAndroidDoes() {
        // UnityPlayer.messages and the SDK singleton are static and would outlive a test, so both
        // are reset here.
        UnityPlayer.messages.clear();
        SdkU3d.destroyInst();
        AndroidPlugin.SetCallBackModule("LHSDKEntry");
        // setup() runs the launch callbacks as Android does, and the ACTION_VIEW data is the LINK
        // that later reaches Unity.
        controller = Robolectric.buildActivity(AndroidPlugin.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup();
        plugin = controller.get();
        // Read after setup, so it is the instance the launch just used.
        sdk = (SdkU3d) SdkU3d.getInst();
    }

    /**
     * Builds the expected message text. Android's JSONObject keeps insertion order, so the keys
     * must be put as callbackType, code, data to match the plugin's string exactly.
     */
    static String toUnity(String callbackType, Object code, Object data) throws Exception {
        return TO_UNITY + new JSONObject().put("callbackType", callbackType).put("code", code).put("data", data);
    }

    @Test
    public void lifecycleReachesTheSdkAndInitReplaysStartResumeOnce() {
        // The plugin registers itself as both the web-view and the extend-function listener; a
        // later test feeds it SDK callbacks through these.
        assertEquals(plugin, sdk.webViewListener);
        assertEquals(plugin, sdk.extendFuncListener);
        // Each controller step is one Activity callback. restart goes on to start and resume,
        // which is why those two appear twice in the expected list.
        controller.saveInstanceState(new Bundle()).pause().stop().restart().resume().windowFocusChanged(false);
        plugin.onActivityResult(3, -1, null);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lh3://x")));
        Configuration landscape = new Configuration(plugin.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The first start and resume come from setup. After that there is one SDK call per
        // callback, in the order Android delivered them.
        assertEquals(Arrays.asList("start", "resume", "saveInstanceState", "pause", "stop", "restart", "start", "resume",
                "windowFocusChanged false", "activityResult 3 -1", "newIntent lh3://x", "configurationChanged"), sdk.lifecycle);

        // Cleared so that only what init replays is seen.
        sdk.lifecycle.clear();
        AndroidPlugin.init();
        // A second init adds nothing: the expected list holds one start and one resume before
        // backPressed.
        AndroidPlugin.init();
        assertTrue(sdk.initialized);
        plugin.onBackPressed();
        assertEquals(Arrays.asList("start", "resume", "backPressed"), sdk.lifecycle);
    }

    /**
     * Whatever its source, anything sent toward Unity before lh3_luaLuaInited is held: direct
     * sends, web-view and extend calls, multi-window changes and deep links.
     */
    @Test
    public void messagesQueueUntilLuaIsReadyThenReplayOnceInOrder() throws Exception {
        AndroidPlugin.lh3_UnitySendMessage("m1");
        sdk.webViewListener.OnWebViewNativeCall("finish", "d1");
        sdk.extendFuncListener.onExtendFuncCall("e1");
        plugin.onMultiWindowModeChanged(true, plugin.getResources().getConfiguration());
        AndroidPlugin.OnDeepLink(Uri.parse("lh3://later"));
        assertTrue(UnityPlayer.messages.isEmpty());

        AndroidPlugin.lh3_luaLuaInited();
        // Called twice to show that the queue is flushed only once.
        AndroidPlugin.lh3_luaLuaInited();
        // Only m2, sent after the flush, goes to Other; everything replayed before it kept
        // LHSDKEntry.
        AndroidPlugin.SetCallBackModule("Other");
        AndroidPlugin.lh3_UnitySendMessage("m2");
        // Replay order is OnNgPushInit, the launch link, then each held message as sent. Web-view
        // and extend calls carry their own keys (action, no code) instead of toUnity's code field.
        assertEquals(Arrays.asList(toUnity("OnNgPushInit", 0, ""), toUnity("OnUrlScheme", 0, LINK), TO_UNITY + "m1",
                TO_UNITY + new JSONObject().put("callbackType", "OnWebViewNativeCall").put("action", "finish").put("data", "d1"),
                TO_UNITY + new JSONObject().put("callbackType", "onExtendFuncCall").put("data", "e1"),
                toUnity("OnMultiWindowModeChange", 0, true), toUnity("OnUrlScheme", 0, "lh3://later"), "Other.OnSdkMsgCallback: m2"), UnityPlayer.messages);
    }

    @Test
    public void sdkCallsOpenTheGmViewShareAndSavePng() throws Exception {
        // The JSON reaches the SDK's web view unchanged.
        AndroidPlugin.ntOpenGMView("{\"page\":\"gm\"}");
        assertEquals("{\"page\":\"gm\"}", sdk.lastWebView);
        AndroidPlugin.lh3_share("");
        // Empty and non-JSON input are dropped, so no share reaches the SDK.
        AndroidPlugin.lh3_share("not json");
        assertNull(sdk.lastShare);
        // Keys are renamed on the way: alttext becomes aLinkParams and paramText becomes
        // iLinkParams, and the u3dshareThumb path is turned into a Bitmap.
        AndroidPlugin.lh3_share("{\"title\":\"t\",\"toUserList\":[\"u1\",\"u2\"],\"extJson\":{\"k\":1},"
                + "\"alttext\":{\"a\":\"b\"},\"paramText\":{\"p\":2},\"u3dshareThumb\":\"" + folder.newFile("thumb.png") + "\"}");
        String share = sdk.lastShare.toString();
        for (String part : new String[]{"title=t", "toUserList=[u1, u2]", "extJson={\"k\":1}", "aLinkParams={a=b}", "iLinkParams={p=2}", "shareThumb=Bitmap"}) {
            assertTrue(part + " in " + share, share.contains(part));
        }
        // toUserList may also arrive as a string holding a JSON array; it is parsed into the same
        // list.
        AndroidPlugin.lh3_share("{\"toUserList\":\"[\\\"u3\\\"]\"}");
        assertTrue(sdk.lastShare.toString().contains("toUserList=[u3]"));
        // With no toUserList the list is empty rather than absent.
        AndroidPlugin.lh3_share("{\"title\":\"t2\"}");
        assertTrue(sdk.lastShare.toString().matches(".*title=t2,.*toUserList=\\[],.*"));

        // Robolectric's media store refuses _data as Android 10 and later do; without it the insert is only recorded.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // The path goes into the insert's DATA column, and a NEW_PICTURE broadcast names the new
        // row's uri.
        AndroidPlugin.lh3_savePng("/sdcard/shot.png", "shot");
        assertEquals("/sdcard/shot.png", shadowOf(plugin.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DATA));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.camera.NEW_PICTURE " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", broadcast.getAction() + " " + broadcast.getData());
    }

    @Test
    public void deviceFactsComeFromAndroid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The UDID is read from Settings.Secure.ANDROID_ID, so this fixes the first expected word.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2 LH3 35", AndroidPlugin.lh3_GetDeviceUDID() + " " + AndroidPlugin.lh3_GetAppName() + " " + AndroidPlugin.lh3_GetMobileSDKVersion());
        assertTrue(AndroidPlugin.lh3_isNetworkAvailable());
        // With no active network, the availability check turns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AndroidPlugin.lh3_isNetworkAvailable());

        // Under the default en-US locale these are the language tag, the country and the display
        // language.
        assertEquals("en-US US English", AndroidPlugin.lh3_GetSystemLanguage() + " " + AndroidPlugin.lh3_GetCountryCode() + " " + AndroidPlugin.lh3_GetCurrentLanguage());
        Locale.setDefault(new Locale("fr"));
        // A locale without a country still gives the language and a dash, with nothing after it.
        assertEquals("fr-", AndroidPlugin.lh3_GetSystemLanguage());
        // Reset because the default Locale is JVM-wide and would change later tests.
        Locale.setDefault(Locale.US);

        // null while external storage is not mounted.
        assertNull(AndroidPlugin.getExternalMemorySize(""));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's StatFs uses 4096-byte blocks. 2,000,000 × 4096 bytes / 1 MiB = 7812.5,
        // truncated to 7812 for tot, and the 256,000 available blocks give 1000 for free; the
        // free-block count of 0 plays no part.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 0, 256_000);
        assertEquals("{\"tot\":7812,\"free\":1000}", AndroidPlugin.getExternalMemorySize(""));
        assertTrue(AndroidPlugin.getStatusBarHeight("") > 0);
        assertFalse(AndroidPlugin.isInMultiWindowMode(""));
        shadowOf(plugin).setInMultiWindowMode(true);
        assertTrue(AndroidPlugin.isInMultiWindowMode(""));

        String here = folder.newFile("a").getPath();
        String missing = here + ".missing";
        // fileExist2 adds 2 when the first path exists and 1 when the second does: both exist
        // gives 3, only the first 2, only the second 1, neither 0.
        assertEquals("1 3 2 1 0", AndroidPlugin.fileExist(here) + " " + AndroidPlugin.fileExist2(here, here) + " " + AndroidPlugin.fileExist2(here, missing)
                + " " + AndroidPlugin.fileExist2(missing, here) + " " + AndroidPlugin.fileExist2(missing, missing));
    }

    @Test
    public void permissionsAndStoreReview() throws Exception {
        // Follows the app's granted set: false until the shadow grants CAMERA.
        assertFalse(AndroidPlugin.checkPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AndroidPlugin.checkPermission(Manifest.permission.CAMERA));
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay drawing allowed, the check is true and the request returns false without
        // starting any activity.
        assertTrue(AndroidPlugin.hasLivePermission(""));
        assertFalse(AndroidPlugin.getLivePermission("5"));
        assertNull(shadowOf(plugin).getNextStartedActivityForResult());
        ShadowSettings.setCanDrawOverlays(false);
        // Without it, both calls are false and the request opens the overlay-permission settings
        // screen for a result.
        assertFalse(AndroidPlugin.hasLivePermission("") || AndroidPlugin.getLivePermission("5"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(plugin).getNextStartedActivityForResult().intent.getAction());

        // Request codes are clamped: 70000 becomes 65535, negatives and unparsable text become 0,
        // and valid ones are kept; the call returns false in every case.
        for (String[] c : new String[][]{{"70000", "65535"}, {"-3", "0"}, {"abc", "0"}, {"12", "12"}}) {
            assertFalse(AndroidPlugin.requestPermission(Manifest.permission.CAMERA, c[0]));
            assertEquals(c[1], String.valueOf(shadowOf(plugin).getLastRequestedPermission().requestCode));
        }
        // Lua is ready, so the permission result is sent at once and becomes the last message.
        AndroidPlugin.lh3_luaLuaInited();
        // 0 is PERMISSION_GRANTED, so the data maps CAMERA to true, and 12 becomes the message
        // code.
        plugin.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(toUnity("OnRequestPermissionsResult", 12, new JSONObject().put(Manifest.permission.CAMERA, true)),
                UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));

        assertTrue(AndroidPlugin.OpenStoreReview(""));
        assertEquals("market://details?id=" + plugin.getPackageName(), shadowOf(plugin).getNextStartedActivity().getDataString());
        // With activity checking on, an intent that no activity resolves fails, so OpenStoreReview
        // reports false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(AndroidPlugin.OpenStoreReview(""));
    }

    @Test
    public void crashesAreHuntedAndLogFilesPostedToTheOutbox() throws Exception {
        // Hunting replaces the JVM-wide default handler, so the old one is saved and restored
        // after the crash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AndroidPlugin.StartHuntingCrash("lh3", "key", "2021.3", "r1");
        AndroidPlugin.UpdateCHUserInfo("s1", "u1", "Hero", "2021.3", "r2");
        // No record from an earlier run exists yet.
        assertFalse(AndroidPlugin.isLastTimeCrash());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        // The uncaught exception reaches the installed handler. It writes the record with the
        // params given to StartHuntingCrash and UpdateCHUserInfo.
        crashing.start();
        crashing.join();
        Thread.setDefaultUncaughtExceptionHandler(before);
        String record = new String(Files.readAllBytes(NTCrashHunterKit.sharedKit().getCrashRecord().toPath()));
        assertTrue(record, record.contains("\"project\":\"lh3\"") && record.contains("\"username\":\"Hero\"") && record.contains("boom"));
        // Starting again finds the record, as a next launch would, and reports a crash last time.
        AndroidPlugin.StartHuntingCrash("lh3", "key", "2021.3", "r1");
        assertTrue(AndroidPlugin.isLastTimeCrash());

        String log = folder.newFile("u3d.log").getPath();
        // The two calls take payload and path in opposite orders: p1 lands in extraPayload and p2
        // in payload.
        AndroidPlugin.PostLogFile("p1", log);
        AndroidPlugin.PostLogFile2(log, "p2");
        File outbox = NTCrashHunterKit.sharedKit().getOutbox();
        List<String> posted = new ArrayList<>();
        for (File file : outbox.listFiles((dir, name) -> name.endsWith(".log.json"))) {
            JSONObject sent = new JSONObject(new String(Files.readAllBytes(file.toPath())));
            posted.add(sent.get("type") + " " + sent.opt("payload") + " " + sent.opt("extraPayload") + " " + sent.getJSONObject("params").get("username"));
        }
        Collections.sort(posted);
        assertEquals(Arrays.asList("U3D_ERROR null p1 Hero", "U3D_ERROR p2 null Hero"), posted);
        // Five entries: the crash record moved there by the second start, plus each post's copied
        // log and its .log.json description.
        assertEquals(5, outbox.list().length);
    }

    @Test
    public void environmentAndLiveMini() {
        AndroidPlugin.EnvironmentSDKInit("cross", "ch", "g1");
        // The activity and the three arguments end up in EnvManager's static fields.
        assertEquals(plugin + " cross ch g1", EnvManager.activity + " " + EnvManager.crossChannel + " " + EnvManager.channel + " " + EnvManager.gameId);

        // A command before StartCCMini fails with retVal 0 and a not-running error.
        assertEquals("{\"retVal\":0,\"error\":\"CCMini not running\"}", AndroidPlugin.controlCCMini("SetVolume", 3));
        assertEquals("{\"result\":\"{}\",\"retVal\":1,\"context\":7}", AndroidPlugin.controlCCMini("StartCCMini", 7));
        // While CCMini runs, a command echoes its name and the context argument.
        assertEquals("{\"retVal\":1,\"cmd\":\"SetVolume\",\"context\":5}", AndroidPlugin.controlCCMini("SetVolume", 5));
        assertEquals("{\"retVal\":0}", AndroidPlugin.controlCCMini("CloseCCMini", 0));
        // After CloseCCMini the state says not running but keeps the last command and its
        // argument, here SetVolume and 5.
        assertEquals("{\"running\":false,\"cmd\":\"SetVolume\",\"content\":5}", AndroidPlugin.controlCCMini("GetCCMiniJsonData", 0));
        assertEquals("{\"retVal\":0}", AndroidPlugin.controlCCMini(null, 0));
    }

    @Test
    public void pushReportsQueueUntilLuaIsReady() throws Exception {
        // Empty start data and a null topic are dropped: the expected list has one push start and
        // one subscribe.
        AndroidPlugin.lh3_pushStart("");
        AndroidPlugin.lh3_subscribe(null);
        AndroidPlugin.lh3_pushStart("{\"dev\":1}");
        AndroidPlugin.lh3_subscribe("news");
        // A new deep link queues OnNgPushInit and OnUrlScheme again, behind the push reports.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lh3://push")));
        assertTrue(UnityPlayer.messages.isEmpty());
        AndroidPlugin.lh3_luaLuaInited();
        assertEquals(Arrays.asList(toUnity("OnNgPushInit", 0, ""), toUnity("OnUrlScheme", 0, LINK), toUnity("OnNgPushStart", 0, "{\"dev\":1}"),
                toUnity("OnNgPushSubscribe", 0, "news"), toUnity("OnNgPushInit", 0, ""), toUnity("OnUrlScheme", 0, "lh3://push")), UnityPlayer.messages);
    }

    @Test
    public void floatWindowShowsWhileAttached() {
        ViewGroup content = plugin.findViewById(android.R.id.content);
        // The window is one view added to the activity's content.
        AndroidPlugin.lh3_ShowFloatWindow("{}");
        assertEquals(1, content.getChildCount());
        // Stopping removes it, and restart puts it back without another show call.
        controller.pause().stop();
        assertEquals(0, content.getChildCount());
        controller.restart();
        assertEquals(1, content.getChildCount());
        AndroidPlugin.lh3_HideFloatWindow();
        assertEquals(0, content.getChildCount());
    }
}
