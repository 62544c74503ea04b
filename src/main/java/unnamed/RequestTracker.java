/*
 * Tracks requests weakly and drives their lifecycle as a group. runRequest starts a request, or
 * while paused clears it and parks it in pendingRequests. The pause methods stop or clear active
 * requests and park them. restartRequests clears and reruns unfinished ones, and resumeRequests
 * begins every incomplete, idle request and empties the pending list. The pending list holds
 * strong references, which keeps parked requests alive where the weak set alone would not.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<>());
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    public boolean removeRequest(@Nullable Request request) {
        boolean isClearable = true;
        if (request == null) {
            return true;
        }

        // Both removals must run, since a request may sit in either collection or both. Putting
        // the call on the left keeps || from skipping it.
        boolean isOwnedByUs = requests.remove(request);
        // Avoid short circuiting.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            request.clear();
        } else {
            isClearable = false;
        }
        return isClearable;
    }

    public void clearRequests() {
        // Iterates over a snapshot because removeRequest changes the set during the loop.
        for (Request request : Util.getSnapshot(requests)) {
            removeRequest(request);
        }
        pendingRequests.clear();
    }

    public void pauseAndClear() {
        isPaused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    public void pauseRequests() {
        isPaused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Finished or already cleared requests are left alone. The rest are cleared, then
            // restarted now or parked until resume.
            if (!request.isComplete()
                    && !request.isCleared()) {
                request.clear();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    public void resumeRequests() {
        isPaused = false;
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete()
                    && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public void runRequest(@NonNull Request request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            request.clear();
            pendingRequests.add(request);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}
