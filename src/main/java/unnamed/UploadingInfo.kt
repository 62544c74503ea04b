package unnamed

/** Payload of the "uploadingInfo" event: whether an upload run is going on, and whether lists should reload. */
data class UploadingInfo(val isUploading: Boolean, val refresh: Boolean)
