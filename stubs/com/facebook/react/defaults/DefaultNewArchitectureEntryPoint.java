// Stand-in for React Native, whose runtime cannot run on a JVM: nothing in the app loads the new architecture.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
    public static boolean getFabricEnabled() {
        // Always false; React Native's returns true after load enables Fabric.
        return false;
    }
}
