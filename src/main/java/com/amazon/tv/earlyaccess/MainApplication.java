/*
 * Application that sets up React Native with Hermes, without developer support, and with a JS
 * entry module named index, adding EarlyAccessPackage to the autolinked packages. At each process
 * start it initializes SoLoader and schedules the periodic eligibility job.
 */
package com.amazon.tv.earlyaccess;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;

import java.util.List;

import modules.EarlyAccessPackage;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost reactNativeHost = new DefaultReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, the bundled JS is loaded rather than a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      @SuppressWarnings("UnnecessaryLocalVariable")
      List<ReactPackage> packages = new PackageList(this).getPackages();
      // EarlyAccessPackage is added by hand after the autolinked packages.
      packages.add(new EarlyAccessPackage());
      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    protected Boolean isHermesEnabled() {
      return Boolean.TRUE;
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.init(this, /* native exopackage */ false);
    // Runs at every process start; schedulePeriodicJob leaves a matching pending job alone, so
    // this does not reset its period.
    EligibilityJobService.schedulePeriodicJob(this);
  }
}
