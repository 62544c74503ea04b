package unnamed

/**
 * The property that supports writing of its value.
 */
public interface MutableProperty<T> : ReadOnlyProperty<T>, PropertyBase {

    /**
     * Returns the setter of this property.
     */
    public val setter: Setter<T>

    /**
     * Represents the setter for the mutable property of the given value [T].
     */
    public interface Setter<T> :
        PropertyAccessor<T>, (T) -> Unit
}
