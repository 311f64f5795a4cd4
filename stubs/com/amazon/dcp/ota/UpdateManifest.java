// Stand-in for Fire OS's OTA service, which exists only on a Fire TV device: a version offered by the update server, with its updates.
package com.amazon.dcp.ota;

import java.util.Arrays;
import java.util.List;

public class UpdateManifest {
    private final UpdateType mType;
    private final String mVersion;
    private final List<Update> mUpdates;
    private UpdateState mState = UpdateState.Available;

    public UpdateManifest(UpdateType type, String version, Update... updates) {
        mType = type;
        mVersion = version;
        mUpdates = Arrays.asList(updates);
    }

    public UpdateType getType() {
        return mType;
    }

    public UpdateState getState() {
        return mState;
    }

    public List<Update> getUpdates() {
        return mUpdates;
    }

    void setState(UpdateState state) {
        mState = state;
        for (Update update : mUpdates) {
            update.setState(state);
        }
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
