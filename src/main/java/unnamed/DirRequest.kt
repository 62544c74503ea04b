package unnamed

import okhttp3.MultipartBody

/**
 * The multipart file part the upload calls send (HomeViewModel builds it with
 * MultipartBody.Part.createFormData("file", name, body)).
 */
typealias DirRequest = MultipartBody.Part
