/*
 * Runs a first request and a fallback second request as one Request. begin starts only the first.
 * If the first fails, the second is started, and only a failure of the second is reported to the
 * parent coordinator. currentState tracks the first request and otherState the second, and both
 * are read and written under the shared requestLock. setRequests must be called before the other
 * methods, because they dereference the stored requests. Each permission check requires both the
 * parent's consent and that the asking request currently counts.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public final class RequestCoordinatorPair implements RequestCoordinator, Request {
  @Nullable public final RequestCoordinator parentCoordinator;

  public final Object requestLock;

  /**
   * Volatile because setRequests writes these without holding requestLock, while the other methods
   * read them under it.
   */
  public volatile Request firstRequest;
  public volatile Request secondRequest;

  @GuardedBy("requestLock")
  public RequestState currentState = RequestState.CLEARED;

  /**
   * Leaves CLEARED only when the second request is started after the first fails, or reports
   * success.
   */
  @GuardedBy("requestLock")
  public RequestState otherState = RequestState.CLEARED;

  public RequestCoordinatorPair(Object requestLock, @Nullable RequestCoordinator parentCoordinator) {
    this.requestLock = requestLock;
    this.parentCoordinator = parentCoordinator;
  }

  public void setRequests(Request first, Request second) {
    this.firstRequest = first;
    this.secondRequest = second;
  }

  @Override
  public void begin() {
    synchronized (requestLock) {
      // A repeated begin while the pair is running does nothing. The second request is never
      // started here.
      if (currentState != RequestState.RUNNING) {
        currentState = RequestState.RUNNING;
        firstRequest.begin();
      }
    }
  }

  @Override
  public void clear() {
    synchronized (requestLock) {
      currentState = RequestState.CLEARED;
      firstRequest.clear();
      // The second request is cleared only if it was started or finished. If the first request
      // succeeded, the second is never touched.
      if (otherState != RequestState.CLEARED) {
        otherState = RequestState.CLEARED;
        secondRequest.clear();
      }
    }
  }

  @Override
  public void pause() {
    synchronized (requestLock) {
      if (currentState == RequestState.RUNNING) {
        currentState = RequestState.PAUSED;
        firstRequest.pause();
      }
      if (otherState == RequestState.RUNNING) {
        otherState = RequestState.PAUSED;
        secondRequest.pause();
      }
    }
  }

  @Override
  public boolean isComplete() {
    synchronized (requestLock) {
      // Either success completes the pair. For example, first FAILED and second SUCCESS gives
      // true.
      return currentState == RequestState.SUCCESS || otherState == RequestState.SUCCESS;
    }
  }

  @Override
  public boolean isRunning() {
    synchronized (requestLock) {
      return currentState == RequestState.RUNNING || otherState == RequestState.RUNNING;
    }
  }

  @Override
  public boolean isCleared() {
    synchronized (requestLock) {
      return currentState == RequestState.CLEARED && otherState == RequestState.CLEARED;
    }
  }

  @Override
  public boolean isAnyResourceSet() {
    synchronized (requestLock) {
      return firstRequest.isAnyResourceSet() || secondRequest.isAnyResourceSet();
    }
  }

  @Override
  public void onRequestSucceeded(Request request) {
    synchronized (requestLock) {
      // A request that matches neither field leaves both states unchanged, but the parent is still
      // notified.
      if (request.equals(firstRequest)) {
        currentState = RequestState.SUCCESS;
      } else if (request.equals(secondRequest)) {
        otherState = RequestState.SUCCESS;
      }
      if (parentCoordinator != null) {
        parentCoordinator.onRequestSucceeded(this);
      }
    }
  }

  /**
   * Notified when a request fails. If the first request fails, the second one is started;
   * if the second one fails, the parent coordinator, if any, is notified.
   */
  @Override
  public void onRequestFailed(Request request) {
    synchronized (requestLock) {
      // Any request that is not the second counts as the first failing. The second is begun only
      // if it is not already running, so a repeated failure does not restart it. The early return
      // keeps the parent from hearing about a failure that the fallback may still cover.
      if (!request.equals(secondRequest)) {
        currentState = RequestState.FAILED;
        if (otherState != RequestState.RUNNING) {
          otherState = RequestState.RUNNING;
          secondRequest.begin();
        }
        return;
      }
      otherState = RequestState.FAILED;
      if (parentCoordinator != null) {
        parentCoordinator.onRequestFailed(this);
      }
    }
  }

  @Override
  public RequestCoordinator getRoot() {
    synchronized (requestLock) {
      // Walks up the parent chain. A pair with no parent is its own root.
      return parentCoordinator != null ? parentCoordinator.getRoot() : this;
    }
  }

  @Override
  public boolean isEquivalentTo(Request other) {
    // Matches only another pair whose first and second requests are each equivalent, in the same
    // order.
    if (other instanceof RequestCoordinatorPair) {
      RequestCoordinatorPair second = (RequestCoordinatorPair) other;
      return firstRequest.isEquivalentTo(second.firstRequest)
          && secondRequest.isEquivalentTo(second.secondRequest);
    }
    return false;
  }

  @Override
  public boolean canSetImage(Request request) {
    synchronized (requestLock) {
      return parentCanSetImage() && isRequestAllowed(request);
    }
  }

  @GuardedBy("requestLock")
  public final boolean parentCanSetImage() {
    // With no parent there is no outer restriction, so the answer depends only on
    // isRequestAllowed.
    return parentCoordinator == null || parentCoordinator.canSetImage(this);
  }

  @Override
  public boolean canNotifyStatusChanged(Request request) {
    synchronized (requestLock) {
      return parentCanNotifyStatusChanged() && isRequestAllowed(request);
    }
  }

  @GuardedBy("requestLock")
  public final boolean parentCanNotifyStatusChanged() {
    return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
  }

  @Override
  public boolean canNotifyCleared(Request request) {
    synchronized (requestLock) {
      return parentCanNotifyCleared() && isRequestAllowed(request);
    }
  }

  @GuardedBy("requestLock")
  public final boolean parentCanNotifyCleared() {
    return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
  }

  // The second request only counts once the first one has failed.
  @GuardedBy("requestLock")
  public final boolean isRequestAllowed(Request request) {
    // The first request is always allowed. For example, while currentState is RUNNING only
    // firstRequest passes, and after onRequestFailed(firstRequest) sets FAILED, secondRequest
    // passes too.
    return request.equals(firstRequest)
        || (currentState == RequestState.FAILED && request.equals(secondRequest));
  }
}
