/*
 * Groups the MediaInfo items of one phone folder for the folder grid, with an index from media id
 * to position.
 */
package com.solrimex.qm.mode.db.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A folder of the phone's media, built from the MediaStore scan (not a table). Shown as item type 5.
 */
class Folder(var name: String, var path: String? = null) : MultiItemEntity {
    val images: ArrayList<MediaInfo> = ArrayList()

    /** media id -> position in images, filled by initIndexById */
    val indexById: HashMap<Long, Int> = HashMap()

    override val itemType: Int
        get() = 5

    /**
     * Must be rerun after images changes; items with a null id are skipped, and a repeated id
     * keeps its last position.
     */
    fun initIndexById() {
        indexById.clear()
        images.forEachIndexed { idx, media -> media.id?.let { indexById[it] = idx } }
    }
}
