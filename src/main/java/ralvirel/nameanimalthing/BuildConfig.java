package ralvirel.nameanimalthing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    /** Whether we are building a debug version. */
    public static final boolean DEBUG = true;
}
