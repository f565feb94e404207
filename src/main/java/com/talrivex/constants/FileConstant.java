package com.talrivex.constants;

import android.os.Environment;

import java.io.File;

/**
 * Hot-update check URL and the folders the app writes to on external storage.
 */
public class FileConstant {

    /** The app's folder on external storage. */
    private static final String APP_FOLDER =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yihaoshangji";

    /**
     * Version check of the JS bundle: GET gives a CheckVersionModel {pkgVersion, forceUpdate, pkgUrl}.
     */
    public static final String DOWN_LOAD = Constants.INTERFACE_URL + "api/rnversion/android";

    /** Folder the bundle zip is downloaded to (no trailing separator; callers append "/name.zip"). */
    public static final String JS_PATCH_LOCAL_PATH = APP_FOLDER + File.separator + "patch";

    /** Folder the downloaded zip is unpacked into; it holds the bundle the RN host loads. */
    public static final String FUTURE_JS_PATCH_LOCAL_FOLDER = APP_FOLDER + File.separator + "bundle";

    /** The unpacked JS bundle (the zip holds index.android.bundle at its top level). */
    public static final String JS_BUNDLE_LOCAL_PATH = FUTURE_JS_PATCH_LOCAL_FOLDER + File.separator + "index.android.bundle";

    /**
     * Folder where photos are saved. It sits directly on external storage, since the savers create
     * only its last directory.
     */
    public static final String PIC_PATH = APP_FOLDER;
}
