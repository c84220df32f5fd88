package com.pridenix.app.yixiaotong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
