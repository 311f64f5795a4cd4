// Stand-in for React Native, whose runtime cannot run on a JVM: a map read from JS.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);
}
