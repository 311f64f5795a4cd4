// Stand-in for React Native, whose runtime cannot run on a JVM: the JS promise that a native method settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
