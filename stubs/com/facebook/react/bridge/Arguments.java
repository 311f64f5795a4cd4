// Stand-in for React Native, whose runtime cannot run on a JVM: makes the maps handed to JS.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // JavaOnlyMap here, not React Native's native map.
        return new JavaOnlyMap();
    }
}
