package com.pritavan.ballsfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
