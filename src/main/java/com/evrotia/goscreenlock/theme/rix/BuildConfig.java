package com.evrotia.goscreenlock.theme.rix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
