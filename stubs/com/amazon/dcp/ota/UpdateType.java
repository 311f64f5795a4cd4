// Stand-in for Fire OS's OTA service, which exists only on a Fire TV device: the kinds of update.
package com.amazon.dcp.ota;

public enum UpdateType {
    OS,
    App
}
