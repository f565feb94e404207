package com.galritix.yihaoshangji;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    /** All configuration is in this module, none in the manifest. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
