package unnamed

/**
 * Appends the result of [transform] on the [element]. Without a [transform], appends the element itself
 * if it is a char sequence or null, the char if it is a [Char], and its string form otherwise.
 */
internal fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // A null element matches this nullable check, and Appendable writes null as the text
        // "null".
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
