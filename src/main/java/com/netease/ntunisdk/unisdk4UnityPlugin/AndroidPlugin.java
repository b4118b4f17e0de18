/*
 * Connects a Unity game activity to the native SDK layer. Script code calls the static methods to
 * read device facts, drive crash reporting, sharing, push, permissions and a floating window. SDK
 * and Android callbacks travel back to the script side as JSON strings through
 * lh3_UnitySendMessage, which queues them in cachedMsgs until lh3_luaLuaInited flushes the queue
 * and switches to direct sending. Lifecycle overrides forward each event to the SdkU3d instance
 * fetched in onCreate. Optional classes are looked up by name, cached, and called through
 * reflection, with lookup failures caught. onCreate also stores the activity in a static field
 * that many static helpers read.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.other.NTAssociatedFile;
import com.netease.environment.EnvManager;
import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.OnExtendFuncListener;
import com.netease.ntunisdk.base.OnWebViewListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.StrUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPlugin extends UnityPlayerActivity implements OnExtendFuncListener, OnWebViewListener {
    /**
     * Name of the script-side callback module. SetCallBackModule replaces it and hands it to
     * SdkU3d as well; in this class it only prefixes log lines.
     */
    public static String moduleName = "LHSDKEntry";
    private static final String TAG = "AndroidPlugin";
    private static final String TAG_PUSH = "NgPush";
    /**
     * Outgoing message queue. A non-null list means the script side is not ready yet, so messages
     * are appended in arrival order. Null means each message is sent at once. It starts non-null
     * for every new activity instance and is nulled only by lh3_luaLuaInited.
     */
    protected ArrayList<String> cachedMsgs = new ArrayList<String>();
    /**
     * Assigned in onCreate. checkPermission, requestPermission, lh3_savePng, OpenStoreReview and
     * every getContext() caller read it, so they see null before the activity is created.
     */
    private static AndroidPlugin thisContext;

    /**
     * Each handle is cached after its first successful lookup by name. A null value means either
     * not looked up yet or not found, so a failed lookup is attempted again on the next call.
     */
    private static Class<?> clsHTProtect;
    private static Class<?> clsLh3PushAdapter;
    private static Class<?> clsFloatingView;

    /**
     * Gates the three HTProtect helpers. While false, they skip reflection and return false or an
     * empty string.
     */
    private static boolean isHtProtectOn = false;
    /**
     * Makes init replay start and resume on the SDK only once. It is cleared only after both calls
     * succeed, so a caught exception leaves it true and the next init tries again.
     */
    private static boolean isFirstInit = true;

    public static AndroidPlugin getContext(){
        return thisContext;
    }

    /**
     * Both this method and lh3_luaLuaInited are static synchronized, so they share the class lock.
     * A message therefore cannot be appended to the list after the flush has detached it, where it
     * would never be sent. Any exception, such as a missing activity, is logged and the message is
     * dropped.
     */
    public static synchronized void lh3_UnitySendMessage(String msg) {
        try {
            if(getContext().cachedMsgs!=null){
                getContext().cachedMsgs.add(msg);
            }
            else
                SdkU3d.unity3dSendMessage(msg);
        } catch (Exception e) {
            Log.e(TAG,"ERRROR..lh3_UnitySendMessage");
            e.printStackTrace();
        }
    }

    public static synchronized void lh3_luaLuaInited(){
        try {
            // Detaching the list before sending makes every later lh3_UnitySendMessage call send
            // directly. Example: three messages queued before readiness go out in order here, and
            // a fourth goes straight through. A second call finds null and sends nothing.
            ArrayList<String> cachedBuffer = getContext().cachedMsgs;
            getContext().cachedMsgs = null;
            if(cachedBuffer!=null) {
                for (String msg : cachedBuffer) {
                    SdkU3d.unity3dSendMessage(msg);
                }
            }
        } catch (Exception e) {
            Log.e(TAG,"ERRROR..lh3_luaLuaInited");
            e.printStackTrace();
        }
    }
    
    
    private static boolean InitHTProtect(String s, String s1, String s2) {
        return false;
    }

    /**
     * Stores the static activity, adjusts the window, fetches the SDK instance and registers this
     * object for web-view and extend-function callbacks. It then starts push setup and forwards
     * any deep link in the launching intent. Exceptions are printed, so the activity still starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            thisContext = this;
            // layoutInDisplayCutoutMode exists from API 28, hence the version guard. Short-edges
            // mode lets the game draw into the cutout area beside the translucent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            Log.i(TAG,"init SdkU3d");
            // If this throws, sdkU3d stays null. Every lifecycle override checks for null before
            // forwarding, so they then do nothing for the SDK.
            sdkU3d = SdkU3d.getInst();
            sdkU3d.setWebViewListener(this, 1);
            // 注册 extend func回调
            SdkMgr.getInst().setExtendFuncListener(this, 1);
            InitNgPush();
            InitScheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG,"before init channel SDK");
    }

    /**
     * SDK instance used by the lifecycle overrides. It is set once in onCreate and is null until
     * then.
     */
    private GamerInterface sdkU3d;

    @Override
    public void OnWebViewNativeCall(String action, String data) {
        Log.i(TAG, "OnWebViewNativeCall, action:" + action + ", data: " + data);
        try {
            String result = action.equals("finish") ? "true" : "false";
            Log.d(TAG, "LTYLTY  LTYLTY result = " + result);
            // Builds {"callbackType":"OnWebViewNativeCall","action":...,"data":...} and sends it
            // through the queueing sender, so it waits if the script side is not ready. A null
            // action makes equals throw, which is caught and logged.
            JSONObject json = new JSONObject();
            json.put("callbackType", "OnWebViewNativeCall");
            json.put("action", action);
            json.put("data", data);
            Log.i(TAG, moduleName + json.toString());
            AndroidPlugin.lh3_UnitySendMessage(json.toString());
        }catch (Exception e){
            Log.e(TAG,"ERRROROR..");
        }
    }

    /**
     * Updates both the local name and the SDK's callback module, so the two stay the same.
     */
    public static void SetCallBackModule(String cb) {
      AndroidPlugin.moduleName = cb;
      SdkU3d.setCallbackModule(cb);
    }

    /**
     * Posts the work to the UI thread of the current Unity activity, so the method returns before
     * SdkU3d.init has run.
     */
    public static void init() {
      UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              Log.i(TAG,"init run");
              SdkU3d.init();
              // 首次初始化时主动触发一次 onStart 和 onResume
              if(isFirstInit){
                  try {
                      SdkU3d.getInst().handleOnStart();
                      SdkU3d.getInst().handleOnResume();
                      isFirstInit=false;
                  } catch (IllegalArgumentException e) {
                      e.printStackTrace();
                  } catch (IllegalAccessException e) {
                      e.printStackTrace();
                  } catch (NoSuchFieldException e) {
                      e.printStackTrace();
                  } catch (ClassNotFoundException e) {
                      e.printStackTrace();
                  }

              }
          }
      });
    }

    /**
     * Uses UnityPlayer.currentActivity as the context, which must be set when script code calls
     * this.
     */
    public static void EnvironmentSDKInit(String cross_channel, String channel, String game_id) {
      Log.i(TAG,"EnvironmentSDKInit - " + UnityPlayer.currentActivity);
      EnvManager.initSDK(UnityPlayer.currentActivity, cross_channel, channel, game_id);
    }

    /**
     * Tags later crash reports with player and build identity. engine_version and res_version
     * overwrite the values set by StartHuntingCrash.
     */
    public static void UpdateCHUserInfo(String serverName, String id, String name, String enginever, String resver) {
        Log.i(TAG,"UpdateCHUserInfo(" + serverName + ", " + id + ", " +  id + ", " + name + ", " + enginever + ", " + resver + ") - " + UnityPlayer.currentActivity);
      NTCrashHunterKit.sharedKit().setParam("username" , name);
      NTCrashHunterKit.sharedKit().setParam("server_name", serverName);
      NTCrashHunterKit.sharedKit().setParam("uid" , id);
      NTCrashHunterKit.sharedKit().setParam("engine_version", enginever);
      NTCrashHunterKit.sharedKit().setParam("res_version", resver);
    }

    public static boolean isLastTimeCrash() {
      return NTCrashHunterKit.sharedKit().isLastTimeCrash();
    }

    /**
     * Passes payload as the third argument of initWithFile and an empty list of extra files.
     * PostLogFile2 takes its arguments in the other order, passes payload as the second argument
     * and null for the list. Both upload under the "U3D_ERROR" tag.
     */
    public static void PostLogFile(String payload, String path) {
      ArrayList <NTAssociatedFile> array = new ArrayList <NTAssociatedFile>();
      NTAssociatedFile assoc_file = NTCrashHunterKit.sharedKit().initWithFile(path, null, payload);

      NTCrashHunterKit.sharedKit().postFile(assoc_file, array, "U3D_ERROR");
    }

    public static void PostLogFile2(String path, String payload) {
        NTAssociatedFile assoc_file = NTCrashHunterKit.sharedKit().initWithFile(path, payload, null);
        NTCrashHunterKit.sharedKit().postFile(assoc_file, null, "U3D_ERROR");
    }

    /**
     * Order here: the kit is initialised with the activity, then project, key and versions are
     * set, and only then does hunting start.
     */
    public static void StartHuntingCrash(String project, String appkey, String enginever, String resver) {
      NTCrashHunterKit.sharedKit().init(UnityPlayer.currentActivity);
      NTCrashHunterKit.sharedKit().setParam("project", project);
      NTCrashHunterKit.sharedKit().setParam("appkey", appkey);
      NTCrashHunterKit.sharedKit().setParam("engine_version", enginever);
      NTCrashHunterKit.sharedKit().setParam("res_version", resver);
      NTCrashHunterKit.sharedKit().startHuntingCrash();
    }

    /**
     * The argument is passed unchanged. Calls made from inside the web view come back through
     * OnWebViewNativeCall, because onCreate registered this activity as the listener.
     */
    public static void ntOpenGMView(String arg) {
        SdkMgr.getInst().ntOpenWebView(arg);
    }

    /**
     * This getter and those below pass straight to UniSdkUtils. The ones that need a Context use
     * UnityPlayer.currentActivity, not thisContext.
     */
    public static String lh3_GetMobileIMEI(){
        return UniSdkUtils.getMobileIMEI(UnityPlayer.currentActivity);
    }

    public static String lh3_GetAppName() {
        return UniSdkUtils.getAppName(UnityPlayer.currentActivity);
    }

    public static String lh3_GetCpuCore() {
        return UniSdkUtils.getCpuCore();
    }

    public static String lh3_GetCpuName() {
        return UniSdkUtils.getCpuName();
    }

    public static String lh3_GetDeviceUDID(){
        return UniSdkUtils.getDeviceUDID(UnityPlayer.currentActivity);
    }

    public static String lh3_GetMacAddress() {
        return UniSdkUtils.getMacAddress(UnityPlayer.currentActivity);
    }

    public static String lh3_GetMobileVersion(){
        return UniSdkUtils.getMobileVersion();
    }

    public static int lh3_GetMobileSDKVersion() {
        return UniSdkUtils.getMobileSDKVersion();
    }


    /**
     * From API 24 it reads the first entry of the default LocaleList; earlier versions use
     * Locale.getDefault. The result is "language-country", for example "en-US". A locale without a
     * country gives "en-", and a null locale gives "".
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static String lh3_GetSystemLanguage(){
        String lang = "";
        Locale mLocal = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocal = LocaleList.getDefault().get(0);
        } else {
            mLocal = Locale.getDefault();
        }
        if(mLocal!=null){
            lang = mLocal.getLanguage()+ "-" + mLocal.getCountry();
        }
        return lang;
    }

    public static boolean lh3_IsEmulator() {
        return UniSdkUtils.isEmulator(UnityPlayer.currentActivity);
    }

    public static boolean lh3_isMuMu() {
        return UniSdkUtils.isMuMu();
    }

    public static boolean lh3_isDeviceRooted() {
        return UniSdkUtils.isDeviceRooted();
    }

    public static boolean lh3_isNetworkAvailable() {
        return UniSdkUtils.isNetworkAvailable(UnityPlayer.currentActivity);
    }

    /**
     * Reads the deprecated configuration.locale field, used only below API 24. The annotation
     * keeps the warning out of the build.
     */
    @SuppressWarnings("deprecation")
    private static Locale getSystemLocaleLegacy() {
        return UnityPlayer.currentActivity.getResources().getConfiguration().locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Locale getSystemLocaleN() {
        return UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Picks the top locale of the activity's resource configuration by API level. This can differ
     * from the process default used by lh3_GetSystemLanguage if the app's configuration is
     * changed.
     */
    private static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getSystemLocaleN();
        } else {
            return getSystemLocaleLegacy();
        }
    }

    /**
     * Returns only the country code, for example "US", or "" when the locale has none.
     */
    public static String lh3_GetCountryCode() {
        String ret = "";
        Locale l = getSystemLocale();
        ret = l.getCountry();
        return ret;
    }

    /**
     * getDisplayLanguage names the language in the default locale's language, for example
     * "English" rather than "en".
     */
    public static String lh3_GetCurrentLanguage() {
        String ret = "";
        Locale l = getSystemLocale();
        ret = l.getDisplayLanguage();
        return ret;
    }

    /**
     * 分享接口
     * @param content 分享参数 JSON
     */
    public static void lh3_share(String content) {
        // Empty or null content returns here without sharing anything.
        ShareInfo shareInfo = new ShareInfo();
        //打印日志
        Log.i(TAG, content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Every field is read with an opt method, so missing keys become "", 0 or false
            // instead of errors. Only malformed JSON throws JSONException, which is logged, and
            // then no share happens.
            JSONObject jsonObj = new JSONObject(content);
            shareInfo.setScope(jsonObj.optString("scope"));
            shareInfo.setType(jsonObj.optString("type"));
            shareInfo.setToUser(jsonObj.optString("toUser"));
            shareInfo.setTitle(jsonObj.optString("title"));
            shareInfo.setDesc(jsonObj.optString("desc"));
            shareInfo.setImage(jsonObj.optString("image"));
            shareInfo.setShareChannel(jsonObj.optInt("shareChannel"));
            shareInfo.setText(jsonObj.optString("text"));
            shareInfo.setLink(jsonObj.optString("link"));
            shareInfo.setShareChannel(jsonObj.optInt("shareChannel"));
            List<String> x = new ArrayList<String>();
            // optString returns an array value as its JSON text. Because of this, both a nested
            // array and an array encoded as a string parse here; a missing list reads as empty.
            JSONArray toUserListArr = new JSONArray(jsonObj.optString("toUserList", "[]"));
            if (toUserListArr != null && toUserListArr.length() > 0) {
                for (int i = 0; i < toUserListArr.length(); i++) {
                    // optString turns non-string elements into their text. For example, [1,"a"]
                    // yields "1" and "a".
                    x.add(toUserListArr.optString(i));
                }
            }
            shareInfo.setToUserList(x);
            shareInfo.setVideoUrl(jsonObj.optString("videoUrl"));
            shareInfo.setShowShareDialog(jsonObj.optBoolean("showShareDialog"));
            String imagePath = jsonObj.optString("u3dshareThumb");
            // decodeFile returns null for a path it cannot read or decode, and that null is then
            // stored as the thumbnail. The same holds for u3dShareBitmap below.
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap shareThumb = BitmapFactory.decodeFile(imagePath);
                shareInfo.setShareThumb(shareThumb);
            }
            String shareBitmap = jsonObj.optString("u3dShareBitmap");
            if (!TextUtils.isEmpty(shareBitmap)) {
                Bitmap bmp = BitmapFactory.decodeFile(shareBitmap);
                shareInfo.setShareBitmap(bmp);
            }

            shareInfo.setTemplateId(jsonObj.optString("templateId"));
            shareInfo.setMusicUrl(jsonObj.optString("musicUrl"));
            shareInfo.setRoomId(jsonObj.optString("roomId"));
            shareInfo.setRoomToken(jsonObj.optString("roomToken"));
            // extJson must be a nested object. A string value makes optJSONObject return null, so
            // the value is ignored. The same applies to alttext and paramText.
            JSONObject extJsonObj = jsonObj.optJSONObject("extJson");
            if (extJsonObj != null) {
                shareInfo.setExtJson(extJsonObj.toString());
            }
            JSONObject altLinkobj = jsonObj.optJSONObject("alttext");
            if (altLinkobj != null) {
                shareInfo.setALinkParams(StrUtil.jsonToStrMap(altLinkobj));
            }

            JSONObject linkParamsObj = jsonObj.optJSONObject("paramText");
            if (linkParamsObj != null) {
                shareInfo.setILinkParams(StrUtil.jsonToStrMap(linkParamsObj));
            }
            //linkParamsOptional
            JSONObject linkParamsOptionalObj = jsonObj.optJSONObject("paramLink");

            //LINE 分享标题配置
            Map textMsg = new HashMap();
            //标题消息
            textMsg.put("LINE_FRIEND_INVITATION_TITLE","textMsg");
            // The title map is constant: one key mapped to the literal "textMsg", whatever the
            // content holds.
            shareInfo.setTextMsg(textMsg);
            Log.i(TAG, shareInfo.toString());
            // The SDK performs the share. Any outcome it reports does not come back through this
            // method.
            SdkMgr.getInst().ntShare(shareInfo);
        } catch (JSONException e) {
            UniSdkUtils.e("UniSDK ShareInfo", "jsonStr2Obj error");
            e.printStackTrace();
        }catch (Exception e){
            UniSdkUtils.e("UniSDK ShareInfo", "Exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread, inserts a MediaStore image row whose DATA column names the file already at
     * path, typed as PNG. It then broadcasts the new-picture intent with the returned URI. No
     * image bytes are written here, and failures are logged.
     */
    public static void lh3_savePng(final String path, String name) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run(){
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA,path);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    Uri uri = thisContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    thisContext.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                } catch (Exception e) {
                    UniSdkUtils.e("UniSDK ShareInfo", "Exception:"+e.getMessage());
                    e.printStackTrace();
                }
            }
         });
    }

    /**
     * Unlike the other two lookups, this one catches a lookup failure and returns null. Every
     * caller therefore checks for null before invoking.
     */
    private static Class<?> GetClsLh3PushAdapter() throws ClassNotFoundException {
        if (clsLh3PushAdapter == null) {
            try {
                clsLh3PushAdapter = Class.forName("com.netease.ntunisdk.unisdk4UnityPlugin.Lh3PushAdapter");
            }catch(Exception e){
                UniSdkUtils.e(TAG_PUSH, "Exception:"+e.getMessage());
            }
        }
        return clsLh3PushAdapter;
    }

    /**
     * Throws when the class is absent. Each caller catches Exception, so it falls back to its
     * default result.
     */
    private static Class<?> GetClsHTProtect() throws ClassNotFoundException {
        if (clsHTProtect == null) {
            clsHTProtect = Class.forName("com.netease.htprotect.HTProtect");
        }
        return clsHTProtect;
    }

    /**
     * Throws when the class is absent. Callers call it twice in a row; the second call hits the
     * cache.
     */
    private static Class<?> GetClsFloatingView() throws ClassNotFoundException {
        if (clsFloatingView == null) {
            clsFloatingView = Class.forName("com.imuxuan.floatingview.FloatingView");
        }
        return clsFloatingView;
    }

    /**
     * game_id is not read; only the flag decides the result.
     */
    private static boolean IsHtProtectOn(String game_id) {
        return isHtProtectOn;
    }

    /**
     * Calls the static setRoleInfo(String,String,String,String,int,String). The level goes through
     * StrToInt, so "120" gives 120 and "abc" gives 0. Returns true only when the invoke completes.
     */
    private static boolean HTProtectRoleInfo(String r_id, String r_name, String s_id, String s_name, String r_level, String game_id) {
        boolean ret = false;
        if (!isHtProtectOn) {
        } else {
            try {
                Class<?> cc2 = GetClsHTProtect();
                Method m2 = cc2.getMethod("setRoleInfo", String.class, String.class, String.class, String.class, int.class, String.class);
                m2.invoke(null, r_id, r_name, s_id, s_name, StrToInt(r_level), game_id);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Calls the static no-argument logOut. Returns true only when the flag is on and the invoke
     * completes.
     */
    private static boolean HTProtectLogout(String game_id) {
        boolean ret = false;
        if (!isHtProtectOn) {
        } else {
            try {
                Class<?> cc2 = GetClsHTProtect();
                Method m2 = cc2.getMethod("logOut");
                m2.invoke(null);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Calls the static ioctl(int,String), with the request number parsed and clamped by StrToInt.
     * Returns "" when the flag is off, when the call fails, or when the result cast fails.
     */
    private static String HTProtectIoctl(String k, String v) {
        String ret = "";
        if (!isHtProtectOn) {
        } else {
            try {
                Class<?> cc2 = GetClsHTProtect();
                Method m2 = cc2.getMethod("ioctl", int.class, String.class);
                ret = (String) m2.invoke(null, StrToInt(k), v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only IllegalArgumentException is caught here, as in most overrides below, so other
            // exceptions from the SDK reach the framework.
            if(sdkU3d!=null)
                sdkU3d.handleOnPause();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnResume();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnStart();
            // When the floating-view class exists, its static doAttach binds it to this activity,
            // and onStop's doDetach unbinds it. Exceptions of any kind are caught here.
            if(GetClsFloatingView()!=null){
                GetClsFloatingView().getMethod("doAttach", Activity.class).invoke(null, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnRestart();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnStop();
            if(GetClsFloatingView()!=null){
                GetClsFloatingView().getMethod("doDetach", Activity.class).invoke(null, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK is torn down only when the activity is really finishing, not on recreation.
     * System.exit then ends the process, so static state such as cached classes, isFirstInit and
     * moduleName starts fresh on the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Log.i(TAG, "application onDestroy");
            SdkU3d.destroyInst();
            System.exit(0);
        }
    }

    /**
     * Forwards every result, including the one from the overlay-settings screen opened by
     * getLivePermission.
     */
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (sdkU3d!=null)
                sdkU3d.handleOnActivityResult(requestCode, resultCode, data);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before InitScheme. Otherwise getIntent would still return the
        // launching intent, and its old deep link would be sent again instead of the new one.
        setIntent(intent);

        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnNewIntent(intent);

            InitNgPush();
            InitScheme();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnSaveInstanceState(outState);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnWindowFocusChanged(hasFocus);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * After forwarding, it sends {"callbackType":"OnConfigurationChange","code":0,"data":""}. The
     * message carries no detail of the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnConfigurationChanged(newConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "OnConfigurationChange");
            json.put("code", 0);
            json.put("data", "");
            lh3_UnitySendMessage(json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * super runs first, so default back handling happens before the SDK is told.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if(sdkU3d!=null)
                sdkU3d.handleOnBackPressed();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the SDK payload as {"callbackType":"onExtendFuncCall","data":...} and queues or sends
     * it like every other callback.
     */
    @Override
    public void onExtendFuncCall(String data){
        Log.i(TAG, "OnSdkMsgCallback :: onExtendFuncCall -> " + moduleName + data.toString());
        JSONObject jobj = new JSONObject();
        try{
            jobj.put("callbackType","onExtendFuncCall");
            jobj.put("data",data);
            lh3_UnitySendMessage(jobj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Calls the adapter's static no-argument InitNgPush. It runs in onCreate and again for each
     * new intent. An absent adapter is logged, not fatal.
     */
    private void InitNgPush(){
        try {
            Class<?> xc = GetClsLh3PushAdapter();
            if(xc!=null){
                Method gm = xc.getMethod("InitNgPush");
                gm.invoke(null);
            }
        }catch (Exception e){
            UniSdkUtils.e(TAG_PUSH, "Exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only intents that carry a data URI produce an OnUrlScheme message.
     */
    private void InitScheme() {
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            OnDeepLink(uri);
        }
    }

    /**
     * Sends the whole URI string as data. The "type" query parameter is only logged. It is public
     * static, so other code can feed deep links through the same path.
     */
    public static void OnDeepLink(Uri uri) {

        try {
            Log.i("UrlUtils", "main: " + uri.getQueryParameter("type"));
            JSONObject json = new JSONObject();
            json.put("callbackType", "OnUrlScheme");
            json.put("code", 0);
            json.put("data", uri.toString());
            Log.i(TAG, moduleName + json.toString());
            AndroidPlugin.lh3_UnitySendMessage(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards results to the adapter's static (int, String[], int[]) method. Integer.TYPE matches
     * its primitive int parameter, and requestCode is boxed for invoke.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Class<?> xc = GetClsLh3PushAdapter();
            if(xc!=null){
                Method gm = xc.getMethod("onRequestPermissionsResult", Integer.TYPE, permissions.getClass(), grantResults.getClass());
                gm.invoke(null, requestCode, permissions, grantResults);
            }
        }catch (Exception e){
            UniSdkUtils.e(TAG_PUSH, "Exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads thisContext, so it needs onCreate to have run.
     */
    public static boolean checkPermission(String s){
        return ContextCompat.checkSelfPermission(thisContext, s) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request code is parsed and clamped to 0..65535, the 16-bit range accepted for request
     * codes. For example, "70000" gives 65535 and "x" gives 0.
     */
    public static boolean requestPermission(String s, String request){
        int reqFlag = StrToInt(request);

        ActivityCompat.requestPermissions(thisContext, new String[]{s}, reqFlag);
        // false时会根据reqFlag返回结果至onRequestPermissionsResult，所以不需要立即返回结果
        return false;
    }

    /**
     * Opens the store details page for this package in a new task. Returns false when
     * startActivity throws, for example when no app handles the market scheme. The argument is not
     * read.
     */
    public static boolean OpenStoreReview(String s){
        boolean ret = false;
        try {
            Uri uri = Uri.parse("market://details?id=" + thisContext.getPackageName());
            Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
            goToMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            thisContext.startActivity(goToMarketIntent);
            ret = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Empty or null topics are ignored before any reflection happens.
     */
    public static void lh3_subscribe(String s){
        if(TextUtils.isEmpty(s)){
            return;
        }
        try {
            Class<?> xc = GetClsLh3PushAdapter();
            if(xc!=null){
                Method gm = xc.getMethod("lh3_subscribe", String.class);
                gm.invoke(null, s);
            }
        }catch (Exception e){
            UniSdkUtils.e(TAG_PUSH, "Exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Empty or null device info is ignored. Otherwise it goes unchanged to the adapter's static
     * lh3_pushStart.
     */
    public static void lh3_pushStart(String devInfo){
        if(TextUtils.isEmpty(devInfo)){
            return;
        }
        try {
            Class<?> xc = GetClsLh3PushAdapter();
            if(xc!=null){
                Method gm = xc.getMethod("lh3_pushStart",String.class);
                gm.invoke(null, devInfo);
            }
        }catch (Exception e){
            UniSdkUtils.e(TAG_PUSH, "Exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Parses, then clamps into [start, end]. With the default bounds, "-5" gives 0, "65536" gives
     * 65535 and "123" gives 123. A parse failure returns 0 regardless of start.
     */
    private static int StrToInt(String info, int start, int end) {
        int result = 0;
        try {
            result = Integer.valueOf(info);
            if (result <= start) {
                result = start;
            }
            if (result >= end) {
                result = end;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int StrToInt(String info) {
        // (1 << 16) - 1 is 65535.
        return StrToInt(info, 0, (1 << 16) - 1);
    }

    /**
     * Returns {"tot":...,"free":...} in MiB, computed as blocks × block size / 1024 / 1024 in long
     * integer math. For example, 2,621,440 blocks of 4096 bytes is 10,737,418,240 bytes, which
     * gives 10240. "free" counts blocks available to the app. Returns null when storage is not
     * mounted. The argument is not read.
     */
    public static String getExternalMemorySize(String s){
        String res = null;
        try {
            String sdcard = Environment.MEDIA_MOUNTED;
            //判断sd卡是否存在
            if (sdcard.equals(Environment.getExternalStorageState())) {
                File file = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(file.getPath());
                long blockSize, totalBlocks, availableBlocks;
                //获取单个数据块的大小(Byte)
                blockSize = statFs.getBlockSizeLong();
                totalBlocks = statFs.getBlockCountLong();
                availableBlocks  = statFs.getAvailableBlocksLong();
                JSONObject jobj = new JSONObject();
                jobj.put("tot", totalBlocks * blockSize / 1024 / 1024);
                jobj.put("free", availableBlocks * blockSize / 1024 / 1024);
                return jobj.toString();
            } else{
                return null;
            }
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 1 when the path exists and 0 otherwise. Any exception, such as a null path, also
     * gives 0.
     */
    public static int fileExist(String s) {
        int ret = 0;
        try {
            File f = new File(s);
            if (f.exists()) {
                ret = 1;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static int fileExist2(String s1, String s2) {
        // Packs two flags, with the first path in bit 1 and the second in bit 0. Only s1 existing
        // gives 2, only s2 gives 1, and both give 3.
        return fileExist(s1) << 1 | fileExist(s2);
    }

    /**
     * Checks the draw-over-other-apps permission. Below API 23 that permission is granted at
     * install, so true is returned.
     */
    public static boolean hasLivePermission(String s){
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ret = Settings.canDrawOverlays(getContext());
        }else{
            ret = true;
        }
        return ret;
    }

    /**
     * If overlay permission is missing on API 23 or later, opens this package's overlay settings
     * page with the clamped request code. The outcome arrives in onActivityResult. It always
     * returns false, and below API 23 nothing is opened.
     */
    public static boolean getLivePermission(String requestcode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                int reqFlag = StrToInt(requestcode);
                getContext().startActivityForResult(intent, reqFlag);
            }
        }
        return false;
    }

    /**
     * Routes by command string. For StartCCMini, the adapter's return value and content are
     * embedded. For example, a return of 0 with content 7 gives
     * {"result":"{}","retVal":0,"context":7}. Any exception, including a null cmd, yields
     * {"retVal":0}.
     */
    public static String controlCCMini(String cmd, int content){
        try {
            if(cmd.equals("StartCCMini")){
                return "{\"result\":\"{}\",\"retVal\":" + CCMiniAdapter.StartCCMini(getContext()) + ",\"context\":" + content + "}";
            }else if(cmd.equals("CloseCCMini")){
                CCMiniAdapter.CloseCCMini();
                return "{\"retVal\":0}";
            }
            else if(cmd.equals("GetCCMiniJsonData")){
                return CCMiniAdapter.GetCCMiniJsonData();
            }else{
                return CCMiniAdapter.ControlCCMini(cmd, content);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return "{\"retVal\":0}";
    }

    /**
     * Runs on the UI thread and passes the config JSON to the static doAdd. It does nothing when
     * the class is absent.
     */
    public static void lh3_ShowFloatWindow(final String configJson) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(GetClsFloatingView()!=null){
                        Method m2 = GetClsFloatingView().getMethod("doAdd", String.class);
                        m2.invoke(null, configJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the UI thread and calls the static doRemove. It does nothing when the class is
     * absent.
     */
    public static void lh3_HideFloatWindow() {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(GetClsFloatingView()!=null){
                        Method m2 = GetClsFloatingView().getMethod("doRemove");
                        m2.invoke(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the framework dimension by name and returns it in pixels. Returns 0 when the
     * resource is not found. The argument is not read.
     */
    public static int getStatusBarHeight(String s){
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Multi-window mode exists from API 24; earlier versions always report false.
     */
    public static boolean isInMultiWindowMode(String s){
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = getContext().isInMultiWindowMode();
        }
        return result;
    }

    /**
     * Sends {"callbackType":"OnMultiWindowModeChange","code":0,"data":true or false}, with data as
     * a JSON boolean.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig){
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "OnMultiWindowModeChange");
            json.put("code", 0);
            json.put("data", isInMultiWindowMode);
            lh3_UnitySendMessage(json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
