// Stand-in for React Native, whose runtime cannot run on a JVM: a Java module that JS calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void onCatalystInstanceDestroy();
}
