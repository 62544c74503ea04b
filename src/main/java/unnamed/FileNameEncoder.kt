/*
 * Shortens a name over 255 UTF-8 bytes by trimming characters before its last extension; a
 * 300-byte ASCII name ending in .mp4 keeps 251 bytes plus .mp4.
 */
package unnamed

/** File names on disk stay UTF-8 text; a name too long for the file system (255 bytes) is cut before its extension. */
object FileNameEncoder {
    @JvmStatic
    fun encode(name: String): String {
        if (name.toByteArray().size <= 255) return name
        val ext = name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        var base = name.dropLast(ext.length)
        while ((base + ext).toByteArray().size > 255) base = base.dropLast(1)
        return base + ext
    }
}
