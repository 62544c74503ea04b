/*
 * Accepts log messages, with or without a throwable, at any level and writes nothing anywhere; the
 * level checks only set a local variable.
 */
package unnamed;

import java.util.logging.Level;

public class LevelLogger implements LogSink {
    @Override
    public void logMessage(Level level, String content) {
        if (level != Level.SEVERE && level != Level.WARNING && level != Level.INFO && level != Level.CONFIG) {
            Level fallback = Level.OFF;
        }
    }

    @Override
    public void logWithThrowable(Level level, String content, Throwable t) {
        if (level != Level.SEVERE && level != Level.WARNING && level != Level.INFO && level != Level.CONFIG) {
            Level fallback = Level.OFF;
        }
    }

}
