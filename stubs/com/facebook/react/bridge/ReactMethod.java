// Stand-in for React Native, whose runtime cannot run on a JVM: marks a native module's method that JS may call.
package com.facebook.react.bridge;

/**
 * Lacks runtime retention, unlike React Native's annotation.
 */
public @interface ReactMethod {
}
