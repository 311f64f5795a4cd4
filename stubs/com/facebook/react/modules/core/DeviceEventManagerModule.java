// Stand-in for React Native, whose runtime cannot run on a JVM: the JS module that hands events to the app's listeners.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
