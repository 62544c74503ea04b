package unnamed

/**
 * Sample videos for the test player screen.
 */
object VideoDataSource {
    fun createVideoList(): List<VideoItem> {
        val base = "http://example.com/video/"
        return (1..4).map { VideoItem("video$it", "${base}video$it.mp4", "${base}video$it.jpg") }
    }
}
