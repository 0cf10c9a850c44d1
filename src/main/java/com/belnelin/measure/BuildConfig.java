package com.belnelin.measure;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
