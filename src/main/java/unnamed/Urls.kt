package unnamed

/** Addresses on the NAS, built on the address setting. */
object Urls {
    /** The file with that sha1, as the NAS serves it for download. */
    fun toNasUrl(sha1: String?) = ServerConfig.baseUrl + "files/" + sha1
}
