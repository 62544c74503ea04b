/*
 * Maps a pager position to its page; positions outside 0..1 throw.
 */
package unnamed

/** The pages of the home pager, in pager order. */
enum class PageKey {
    ALBUM, SHARE;

    companion object {
        fun fromPosition(position: Int): PageKey = values()[position]
    }
}
