// Stand-in for Fire OS's OTA service, which exists only on a Fire TV device: one update of a manifest.
package com.amazon.dcp.ota;

public class Update {
    private UpdateState mState = UpdateState.Available;

    public UpdateState getState() {
        return mState;
    }

    void setState(UpdateState state) {
        mState = state;
    }
}
