/*
 * Creates an observable by wrapping the given subscribe callback in ObservableCreate after a null
 * check.
 */
package unnamed;

public abstract class Observable<T> {
    public static <T> Observable<T> create(ObservableOnSubscribe<T> onSubscribe) {
        ObjectHelper.requireNonNull(onSubscribe, "source is null");
        return RxJavaPlugins.onAssembly(new ObservableCreate<T>(onSubscribe));
    }

}
