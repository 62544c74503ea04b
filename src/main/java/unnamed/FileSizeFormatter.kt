/*
 * Formats bytes in 1024-based units with one decimal: 1536 gives 1.5 KB, and anything past TB
 * stays in TB.
 */
package unnamed

import java.util.Locale

/**
 * 文件大小显示，如 1.5 MB
 */
object FileSizeFormatter {
    fun format(size: Long): String {
        if (size < 1024) return "$size B"
        var value = size.toDouble()
        for (unit in arrayOf("KB", "MB", "GB", "TB")) {
            value /= 1024
            if (value < 1024 || unit == "TB") return String.format(Locale.US, "%.1f %s", value, unit)
        }
        return "$size B"
    }
}
