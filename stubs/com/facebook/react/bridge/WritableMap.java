// Stand-in for React Native, whose runtime cannot run on a JVM: a map written for JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);
}
