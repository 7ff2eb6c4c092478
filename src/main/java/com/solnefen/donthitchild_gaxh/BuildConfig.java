package com.solnefen.donthitchild_gaxh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
