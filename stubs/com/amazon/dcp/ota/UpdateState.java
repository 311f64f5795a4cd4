// Stand-in for Fire OS's OTA service, which exists only on a Fire TV device: where an update stands.
package com.amazon.dcp.ota;

public enum UpdateState {
    Available,
    Downloading,
    DownloadPaused,
    Downloaded,
    Installing,
    Installed,
    Complete,
    Failed
}
