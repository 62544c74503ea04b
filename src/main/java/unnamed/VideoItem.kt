/*
 * Immutable title, video URL and thumbnail URL, with data-class equality and copy over all three.
 */
package unnamed

data class VideoItem(val title: String, val videoUrl: String, val thumbUrl: String)
