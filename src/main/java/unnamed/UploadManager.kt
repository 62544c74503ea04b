package unnamed

// Placeholder until the transfers branch's UploadManager (unnamed/TransferTaskHelper.kt) lands: drop this file then.
object UploadManager {
    fun resume() {}
}
