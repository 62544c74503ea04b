/*
 * Extensions that map a KClass to its Java class, with primitive classes swapped for their boxed
 * wrapper classes.
 */
package unnamed

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.javaClass(): Class<T> = java

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.boxedClass(): Class<T> {
    val clazz: Class<*> = java
    if (!clazz.isPrimitive)
        return clazz as Class<T>

    // Matches on the primitive's Java name, so Int::class gives java.lang.Integer rather than int,
    // and void maps to Void.
    return when (clazz.name) {
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "void" -> Void::class.javaObjectType
        else -> clazz
    } as Class<T>
}
