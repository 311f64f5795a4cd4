// Stand-in for React Native, whose runtime cannot run on a JVM: a native view that JS may render.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
