/*
 * Robolectric tests of the AdTracker facade against the loaded AdTrackerImpl: init outcomes, event
 * recording, back handling on the ad page, and settings before and after destroy. Every callback,
 * the TrackerCallback proxy included, writes into one heard list, so each test checks the whole
 * sequence in order. tearDown destroys the tracker after each test because DynamicLoaderFactory
 * keeps the loader in a static field that outlives the test instance.
 */
package com.netease.leihuo.tracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;

import com.netease.leihuo.tracker.constants.CurrencyUnit;
import com.netease.leihuo.tracker.constants.PayType;
import com.netease.leihuo.tracker.impl.AdTrackerImpl;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    private final Activity game = Robolectric.setupActivity(Activity.class);
    /** Hears each TrackerCallback call by its name. */
    private final TrackerCallback tracker = (TrackerCallback) Proxy.newProxyInstance(TrackerCallback.class.getClassLoader(),
            new Class<?>[]{TrackerCallback.class}, (proxy, method, args) -> {
                heard.add(method.getName());
                return null;
            });

    @After
    public void tearDown() {
        AdTracker.destroy();
    }

    /**
     * Returns the implementation so tests can inspect the events it keeps.
     */
    private AdTrackerImpl init() {
        AdTracker.init(game, "game-1", "key-1", code -> heard.add("init " + code));
        return (AdTrackerImpl) DynamicLoaderFactory.getLoader();
    }

    /**
     * Builds the AdActivity from the last Intent the game started, as showFullAdView would have
     * left it.
     */
    private AdActivity showStarted() {
        return Robolectric.buildActivity(AdActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void initActivatesAndReportsTheResult() {
        init();
        // An empty app key still loads the implementation, but activate reports 1.
        AdTracker.init(game, "game-1", "", code -> heard.add("init " + code));
        // A class loader with no parent cannot find the implementation class, so createLoader
        // fails, the listener hears FAILED and the slot is cleared.
        AdTracker.init(new ContextWrapper(game) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        }, "game-1", "key-1", code -> heard.add("init " + code));
        assertEquals(Arrays.asList("init 0", "init 1", "init 1"), heard);
        // The failed load cleared the loader that the first init had set.
        assertNull(DynamicLoaderFactory.getLoader());
        // The overload without a listener still loads the implementation.
        AdTracker.init(game, "game-1", "key-1");
        assertNotNull(DynamicLoaderFactory.getLoader());
    }

    @Test
    public void eventsAreKeptInOrderUntilUpload() {
        AdTrackerImpl impl = init();
        AdTracker.register("a", "g", "s");
        AdTracker.login("a", "g", "s");
        AdTracker.pay("o1", "a", "r", "n", 6.0, "CNY", 2);
        // The constants are recorded as their values: CurrencyUnit.USD as USD and
        // PayType.WECHAT_PAY as 3.
        AdTracker.pay("o2", "a", "r", "n", 1.5, CurrencyUnit.USD, PayType.WECHAT_PAY);
        AdTracker.createRole("a", "s", "r", "n");
        AdTracker.logout("a", "g", "s", 7);
        AdTracker.update();
        // update records the game id given at init, here game-1, since it takes no arguments.
        assertEquals(Arrays.asList("register a,g,s", "login a,g,s", "pay o1,a,r,n,6.0,CNY,2", "pay o2,a,r,n,1.5,USD,3",
                "createRole a,s,r,n", "logout a,g,s,7", "update game-1"), impl.events);
        AdTracker.upload();
        assertTrue(impl.events.isEmpty());
    }

    @Test
    public void preloadedAdShowsInAdActivityUntilClosed() {
        init();
        AdTracker.preload(game, "p1", false, code -> heard.add("preload " + code));
        AdTracker.preload(game, "p2", false, code -> heard.add("preload " + code));
        // p3 was never preloaded, so it only reports loadFailed; the page that showStarted builds
        // belongs to p1.
        AdTracker.showFullAdView(game, "p3", false, tracker);
        AdTracker.showFullAdView(game, "p1", false, tracker);
        AdActivity ad = showStarted();
        ad.onBackPressed();
        // With isCloseImmediate false, back during play is consumed.
        assertFalse(ad.isFinishing());
        // After PLAY_MILLIS the ad reports onCompleted, and back then closes it with onClosed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdTrackerImpl.PLAY_MILLIS));
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertEquals(Arrays.asList("init 0", "preload 0", "preload 0", "loadFailed", "onRequestSuccess", "onShowSuccess", "onCompleted", "onClosed"), heard);

        // Removing p1 leaves p2 cached until the call without a placement drops everything.
        AdTracker.deleteCache("p1");
        assertFalse(AdTracker.isLoaded("p1"));
        assertTrue(AdTracker.isLoaded("p2"));
        AdTracker.deleteCache();
        assertFalse(AdTracker.isLoaded("p2"));
    }

    @Test
    public void backClosesAtOnceWhenCloseImmediate() {
        init();
        // The empty preload callback keeps preload out of heard.
        AdTracker.preload(game, "p1", true, code -> {
        });
        // The overload without the flag lets back close at once, with no onCompleted, as
        // isCloseImmediate true does.
        AdTracker.showFullAdView(game, "p1", tracker);
        AdActivity ad = showStarted();
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertEquals(Arrays.asList("init 0", "onRequestSuccess", "onShowSuccess", "onClosed"), heard);
    }

    @Test
    public void settingsAreKeptUntilDestroyThenCallsAreDroppedWithDefaults() {
        init();
        AdTracker.setUploadInterval(45);
        AdTracker.setAdult(true);
        AdTracker.setGDPR(false);
        assertEquals("45 true false", AdTracker.getLastInterval() + " " + AdTracker.isAdult() + " " + AdTracker.isGDPR());
        AdTracker.destroy();

        AdTracker.setUploadInterval(45);
        AdTracker.preload(game, "p2", false, code -> heard.add("preload " + code));
        AdTracker.showFullAdView(game, "p2", tracker);
        // After destroy, calls are dropped: neither the preload callback nor the tracker proxy
        // hears anything.
        assertEquals(Arrays.asList("init 0"), heard);
        // With no loader, the getters return 0, false and true, and isLoaded returns false.
        assertEquals("0 false true false", AdTracker.getLastInterval() + " " + AdTracker.isAdult() + " " + AdTracker.isGDPR() + " " + AdTracker.isLoaded("p2"));
        // A null currency or pay type is rejected with IllegalArgumentException even when no
        // loader exists.
        assertThrows(IllegalArgumentException.class, () -> AdTracker.pay("o", "a", "r", "n", 1, null, PayType.OTHER));
        assertThrows(IllegalArgumentException.class, () -> AdTracker.pay("o", "a", "r", "n", 1, CurrencyUnit.CNY, null));
        // An ad page started with no loader finishes itself during setup.
        assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
    }
}
