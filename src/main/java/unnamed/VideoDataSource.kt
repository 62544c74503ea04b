package unnamed

/**
 * Sample videos for the test player screen, served by the NAS set in the address setting.
 */
object VideoDataSource {
    fun createVideoList(): List<VideoItem> {
        val base = ServerConfig.baseUrl + "files/"
        return (1..4).map { VideoItem("video$it", "${base}video$it.mp4", "${base}video$it.jpg") }
    }
}
