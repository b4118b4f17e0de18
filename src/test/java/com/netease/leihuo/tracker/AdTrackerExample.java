/*
 * Drives the public AdTracker facade under Robolectric in the order a game would: init, then the
 * seven event calls, then preload, show and the ad page, then cache removal, settings, upload and
 * destroy. It reaches the loaded AdTrackerImpl through DynamicLoaderFactory.getLoader to print the
 * kept events. It advances the main looper by PLAY_MILLIS so the ad can finish before the second
 * back press.
 */
package com.netease.leihuo.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.leihuo.tracker.constants.CurrencyUnit;
import com.netease.leihuo.tracker.constants.PayType;
import com.netease.leihuo.tracker.impl.AdTrackerImpl;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Start of the ad tracker: does a game's part (mvn -q test -Dtest=AdTrackerExample) and prints
 * what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTrackerExample {
    @Test
    public void run() {
        Activity game = Robolectric.setupActivity(Activity.class);
        // The listener prints the business code from activation; the tests show 0 for success.
        AdTracker.init(game, "game-1", "app-key-1", code -> System.out.println("init callback: " + code));
        AdTracker.register("acc-1", "game-1", "s1");
        AdTracker.login("acc-1", "game-1", "s1");
        AdTracker.pay("order-1", "acc-1", "role-1", "Hero", 6.0, "CNY", 2);
        // Raw values and constants are both accepted. The kept events show the currency as text
        // and the pay type as an int.
        AdTracker.pay("order-2", "acc-1", "role-1", "Hero", 9.99, CurrencyUnit.USD, PayType.GOOGLE_PLAY);
        AdTracker.createRole("acc-1", "s1", "role-1", "Hero");
        AdTracker.logout("acc-1", "game-1", "s1", 12);
        AdTracker.update();
        // events is read straight from the implementation, in the order the calls were made.
        System.out.println("events kept: " + ((AdTrackerImpl) DynamicLoaderFactory.getLoader()).events);

        AdTracker.preload(game, "reward-1", false, code -> System.out.println("preload reward-1: " + code));
        // reward-2 is preloaded with isForce true; both preloads report through their own
        // callbacks.
        AdTracker.preload(game, "reward-2", true, code -> System.out.println("preload reward-2: " + code));
        // reward-3 was never preloaded, so it is reported as not loaded.
        System.out.println("isLoaded reward-1: " + AdTracker.isLoaded("reward-1") + ", reward-3: " + AdTracker.isLoaded("reward-3"));
        // The proxy prints every TrackerCallback call by its method name, followed by its first
        // argument when it has one.
        AdTracker.showFullAdView(game, "reward-1", false, (TrackerCallback) Proxy.newProxyInstance(TrackerCallback.class.getClassLoader(),
                new Class<?>[]{TrackerCallback.class}, (proxy, method, args) -> {
                    System.out.println("ad: " + method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        // showFullAdView started AdActivity from the game. The example takes that Intent from the
        // game's shadow and builds the activity through setup.
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // During play, back is consumed and the page stays open.
        ad.get().onBackPressed();
        System.out.println("back during the ad, finishing: " + ad.get().isFinishing());
        // Advancing the main looper clock by PLAY_MILLIS lets the ad finish playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdTrackerImpl.PLAY_MILLIS));
        ad.get().onBackPressed();
        System.out.println("back after it, finishing: " + ad.get().isFinishing());
        // Running the rest of the lifecycle forwards onPause and onDestroy to the implementation.
        ad.pause().stop().destroy();

        AdTracker.deleteCache("reward-1");
        System.out.println("deleteCache(reward-1), isLoaded reward-1: " + AdTracker.isLoaded("reward-1") + ", reward-2: " + AdTracker.isLoaded("reward-2"));
        // Without a placement, every cached ad is dropped, so reward-2 reads as not loaded.
        AdTracker.deleteCache();
        System.out.println("deleteCache(), isLoaded reward-2: " + AdTracker.isLoaded("reward-2"));
        AdTracker.setUploadInterval(30);
        AdTracker.setAdult(true);
        AdTracker.setGDPR(false);
        System.out.println("interval " + AdTracker.getLastInterval() + ", adult " + AdTracker.isAdult() + ", GDPR " + AdTracker.isGDPR());
        // Upload empties the kept events, as the next line prints.
        AdTracker.upload();
        System.out.println("events after upload: " + ((AdTrackerImpl) DynamicLoaderFactory.getLoader()).events);
        AdTracker.destroy();
        // After destroy there is no loader, and the getters return defaults; the tests expect 0,
        // false, true and false.
        System.out.println("after destroy: interval " + AdTracker.getLastInterval() + ", adult " + AdTracker.isAdult()
                + ", GDPR " + AdTracker.isGDPR() + ", isLoaded " + AdTracker.isLoaded("reward-2"));
    }
}
