package com.valrenex.firsttouch.needham;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
