/*
 * Keeps a few user settings in memory and writes each change through to KvStore under a fixed key.
 * loadPreferences reads them back, falling back to the same defaults the fields start with, so it
 * must run before the values are read after a restart.
 */
package unnamed

/**
 * Application preferences
 */
object AppPreferences {

    private var tipVibrateValue: Boolean = false

    /**
     * Tip: whether to use Vibrate
     */
    var tipVibrate: Boolean
        get() = tipVibrateValue
        set(value) {
            // Writes to storage first, then updates the cached value that the getter returns.
            KvStore.putBoolean("tipVibrate", value)
            tipVibrateValue = value
        }
        

    private var tipRingValue: Boolean = true

    /**
     * Tip: whether to use ring tone
     */
    var tipRing: Boolean
        get() = tipRingValue
        set(value) {
            KvStore.putBoolean("tipRing", value)
            tipRingValue = value
        }

    private var lowBatteryUploadValue: Boolean = true

    /**
     * Low battery upload
     */
    var lowBatteryUpload: Boolean
        get() = lowBatteryUploadValue
        set(value) {
            KvStore.putBoolean("lowBatteryUpload", value)
            lowBatteryUploadValue = value
        }

    private var previewImageOriginValue: Boolean = false

    /**
     * Whether to preview the original image
     */
    var previewImageOrigin: Boolean
        get() = previewImageOriginValue
        set(value) {
            KvStore.putBoolean("previewImageOrigin", value)
            previewImageOriginValue = value
        }
        
    // Kept in memory only, not saved
    var batteryAlertFlag: Boolean = false
        private set

    private var skinIndexValue: Int = 1

    var skinIndex: Int
        get() = skinIndexValue
        set(value) {
            // Stored under "SkinIndex", with a capital S unlike the other keys; loadPreferences
            // reads the same key.
            KvStore.putInt("SkinIndex", value)
            skinIndexValue = value
        }

    

    /**
     * Sets the cached fields directly, so loading writes nothing back to KvStore.
     */
    fun loadPreferences() {
        tipVibrateValue = KvStore.getBoolean("tipVibrate", false)
        tipRingValue = KvStore.getBoolean("tipRing", true)
        lowBatteryUploadValue = KvStore.getBoolean("lowBatteryUpload", true)
        previewImageOriginValue = KvStore.getBoolean("previewImageOrigin", false)
        skinIndexValue = KvStore.getInt("SkinIndex", 1)
    }
}
