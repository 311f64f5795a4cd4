// Stand-in for React Native, whose runtime cannot run on a JVM: the app that hosts React Native.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
