// Stand-in for Fire OS's OTA service, which exists only on a Fire TV device.
// The update server offers nothing until publishUpdates() is called; a check takes what it offers of the asked
// types as the active updates, and an install walks each of them through its states, telling its listeners.
package com.amazon.dcp.ota;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OTAController {
    private static final List<UpdateManifest> sOffered = new ArrayList<>();

    private final Map<UpdateManifest, Set<UpdateStatusListener>> mListeners = new LinkedHashMap<>();
    private List<UpdateManifest> mActive = new ArrayList<>();
    private Date mLastCheckDate;

    public interface UpdateStatusListener {
        void onStatusUpdate(Status status);

        class Status {
            private final UpdateManifest mManifest;
            private final float mDownloadProgress;

            Status(UpdateManifest manifest, float downloadProgress) {
                mManifest = manifest;
                mDownloadProgress = downloadProgress;
            }

            public UpdateManifest getManifest() {
                return mManifest;
            }

            public float getDownloadProgress() {
                return mDownloadProgress;
            }
        }
    }

    public OTAController(Context context) {
    }

    /** What the update server offers from now on, in place of what it offered before. */
    public static void publishUpdates(UpdateManifest... manifests) {
        synchronized (sOffered) {
            sOffered.clear();
            sOffered.addAll(Arrays.asList(manifests));
        }
    }

    public synchronized List<UpdateManifest> checkForUpdates(UpdateCheckReason reason, UpdateType... types) {
        mLastCheckDate = new Date();
        synchronized (sOffered) {
            mActive = ofTypes(sOffered, types);
        }
        return new ArrayList<>(mActive);
    }

    public synchronized void registerUpdateListener(UpdateManifest manifest, UpdateStatusListener listener) {
        mListeners.computeIfAbsent(manifest, m -> new LinkedHashSet<>()).add(listener);
    }

    public synchronized List<UpdateManifest> getActiveUpdates(UpdateType type) {
        return ofTypes(mActive, type);
    }

    public synchronized void startInstallAllUpdates() {
        for (UpdateManifest manifest : mActive) {
            int count = manifest.getUpdates().size();
            for (int done = 0; done < count; done++) {
                advance(manifest, UpdateState.Downloading, (float) done / count);
            }
            advance(manifest, UpdateState.Downloaded, 1f);
            advance(manifest, UpdateState.Installing, 1f);
            advance(manifest, UpdateState.Installed, 1f);
        }
    }

    public synchronized Date getLastCheckDate() {
        return mLastCheckDate;
    }

    private void advance(UpdateManifest manifest, UpdateState state, float downloadProgress) {
        manifest.setState(state);
        for (UpdateStatusListener listener : mListeners.getOrDefault(manifest, Collections.emptySet())) {
            listener.onStatusUpdate(new UpdateStatusListener.Status(manifest, downloadProgress));
        }
    }

    private static List<UpdateManifest> ofTypes(List<UpdateManifest> manifests, UpdateType... types) {
        List<UpdateManifest> found = new ArrayList<>();
        for (UpdateManifest manifest : manifests) {
            if (Arrays.asList(types).contains(manifest.getType())) {
                found.add(manifest);
            }
        }
        return found;
    }
}
