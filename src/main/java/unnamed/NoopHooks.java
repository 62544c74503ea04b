/*
 * Three static hooks that each take an int and do nothing.
 */
package unnamed;

public class NoopHooks {

    public static void recordA(int setting) {
    }

    public static void recordB(int setting) {
    }

    public static void recordC(int setting) {
    }
}
