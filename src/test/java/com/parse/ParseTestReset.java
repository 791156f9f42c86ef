package com.parse;

/**
 * Parse keeps static singletons while Robolectric reuses the class loader: each test's
 * Application.onCreate initializes Parse again, so the test clears them afterwards.
 */
public class ParseTestReset {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
