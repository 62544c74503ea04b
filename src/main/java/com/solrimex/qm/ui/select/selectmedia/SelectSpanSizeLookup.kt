/*
 * Sets each item's column span in the three-column grid from its type: type 1 spans the whole row,
 * while type 0 and any other type take one column.
 */
package com.solrimex.qm.ui.select.selectmedia

import androidx.recyclerview.widget.GridLayoutManager

class SelectSpanSizeLookup constructor(val adapter: SelectMediaAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (adapter.data[position].itemType) {
            0 -> {
                1
            }
            1 -> {
                3
            }
            else -> {
                1
            }
        }
    }
}
