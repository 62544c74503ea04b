/*
 * Process-wide debug switch, false until setDebug changes it.
 */
package unnamed

object AppConfig {
    private var debug = false

    fun isDebug(): Boolean = debug

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
