// Stand-in for React Native, whose runtime cannot run on a JVM: what autolinking generates; this app links no other native package.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        // Empty here; React Native's includes MainReactPackage.
        return new ArrayList<>();
    }
}
