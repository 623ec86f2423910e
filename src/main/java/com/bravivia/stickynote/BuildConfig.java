package com.bravivia.stickynote;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
