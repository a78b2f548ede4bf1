package com.caltevia.job;

/** 
 * The build configuration (constants and environment).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
