/*
 * Carries a numeric code and text between pages; code() mirrors the code property.
 */
package unnamed

/**
 * 跨页面消息
 */
class Message(val code: Int = 0, val msg: String = "") {
    fun code(): Int = code
}
