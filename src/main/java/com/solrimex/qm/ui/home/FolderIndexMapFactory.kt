/*
 * Returns a new empty name-to-index HashMap, the lazy initializer for HomeViewModel's
 * folderIndexMap.
 */
package com.solrimex.qm.ui.home

object FolderIndexMapFactory : () -> HashMap<String, Int> {
    override fun invoke(): HashMap<String, Int> {
        return HashMap()
    }
}
