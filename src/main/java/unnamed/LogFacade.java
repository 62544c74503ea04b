/*
 * Forwards log calls to whatever Logger is in the static logger field, and drops them while it is
 * null. Each method reads the field once into a local. That way a change to null between the check
 * and the call cannot cause a NullPointerException.
 */
package unnamed;

public class LogFacade {

    public static Logger logger;

    public static void info(String tag, String msg, Object... args) {
        Logger current = logger;
        if (current != null) {
            current.info(tag, msg, args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        Logger current = logger;
        if (current != null) {
            current.warn(tag, msg, args);
        }
    }

    public static void error(String tag, Throwable e, String msg, Object... args) {
        Logger current = logger;
        if (current != null) {
            current.error(tag, e, msg, args);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        Logger current = logger;
        if (current != null) {
            current.debug(tag, msg, args);
        }
    }

    /**
     * Receives the forwarded calls with msg and args unchanged, so any formatting is up to the
     * implementation.
     */
    public interface Logger {
        void debug(String tag, String msg, Object... args);

        void error(String tag, Throwable e, String msg, Object... args);

        void info(String tag, String msg, Object... args);

        void warn(String tag, String msg, Object... args);
    }
}
