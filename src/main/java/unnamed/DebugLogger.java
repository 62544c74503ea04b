/*
 * Both methods call DebugFlags.record only when DebugFlags.isEnabled returns true.
 */
package unnamed;

public class DebugLogger {
  public static void logDebug(String msg) {
    if (DebugFlags.isEnabled()) {
      DebugFlags.record();
    }
  }

  public static void logTrace(String msg) {
    if (DebugFlags.isEnabled()) {
      DebugFlags.record();
    }
  }
}
