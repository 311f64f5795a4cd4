// Stand-in for Fire OS's OTA service, which exists only on a Fire TV device: why a check was asked for.
package com.amazon.dcp.ota;

public enum UpdateCheckReason {
    Unscheduled
}
