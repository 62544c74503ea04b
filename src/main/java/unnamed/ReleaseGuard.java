/*
 * Tracks whether something has been released. create returns the only shown implementation. In it,
 * setReleased stores a flag, and throwIfReleased throws IllegalStateException once that flag is
 * true.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {

  public ReleaseGuard() {
  }

  @NonNull
  public static ReleaseGuard create() {
    return new ReleaseGuardImpl();
  }

  public abstract void setReleased(boolean released);

  public abstract void throwIfReleased();

  public static class ReleaseGuardImpl extends ReleaseGuard {

    /**
     * Volatile, so a release set on one thread is seen by throwIfReleased on another.
     */
    public volatile boolean released;

    public ReleaseGuardImpl() {
    }

    @Override
    public void setReleased(boolean released) {
      this.released = released;
    }

    @Override
    public void throwIfReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
