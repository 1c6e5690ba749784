package com.melvatia.xdsbusiness;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
