package com.pritavan.ballscorelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseTestReset;
import com.pritavan.ballscorelibrary.core.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the application is the manifest's Global, created by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Global global;

    @Before
    public void setUpHost() {
        global = (Global) RuntimeEnvironment.getApplication();
        // The host has no advertising-id service; Facebook's bind to it must fail cleanly.
        shadowOf(global).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void tearDownHost() {
        ParseTestReset.reset();
    }

    /** Runs the main looper until background tasks have posted their results. */
    protected static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
