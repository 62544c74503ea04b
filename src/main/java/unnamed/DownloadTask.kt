package unnamed

/** One file to fetch: saved as savePath/subDir/fileName (the name may also come from the response). */
class DownloadTask(
    val url: String,
    @JvmField val fileName: String?,
    @JvmField val savePath: String,
    @JvmField val subDir: String?,
)
