/*
 * b and c build a new eb or j60 from their arguments, a and d return their argument as is, and f
 * defers to e, which names an object's first implemented interface.
 */
package unnamed;

public class ReflectionFactory {

    public ww b(Class cls) {
        return new eb(cls);
    }

    public yw a(yq context) {
        return context;
    }

    public xw c(Class cls, String key) {
        return new j60(cls, key);
    }

    public ax d(j30 request) {
        return request;
    }

    public String f(kx f) {
        return e(f);
    }

    // Strips the "kotlin.jvm.functions." prefix from the implemented interface's name.
    public String e(xq f) {
        // The class must implement at least one interface, otherwise index 0 throws.
        String interfaceName = f.getClass().getGenericInterfaces()[0].toString();
        if (interfaceName.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of the prefix, so "kotlin.jvm.functions.Function1<...>" becomes
            // "Function1<...>".
            return interfaceName.substring(21);
        }
        // A non-generic interface comes back as Class.toString, which begins with "interface ", so
        // it never matches the prefix and is returned whole.
        return interfaceName;
    }
}
