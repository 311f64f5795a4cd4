package com.amazon.tv.earlyaccess;

import java.io.File;

/**
 * The host's part under Robolectric: Android sets nativeLibraryDir when it installs the app,
 * Robolectric leaves it null, and SoLoader.init needs it. Robolectric creates this class in
 * place of MainApplication by itself.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        File nativeLibraryDir = new File(getCacheDir(), "lib");
        nativeLibraryDir.mkdirs();
        // Must be set before super.onCreate, where SoLoader.init reads it.
        getApplicationInfo().nativeLibraryDir = nativeLibraryDir.getPath();
        super.onCreate();
    }
}
