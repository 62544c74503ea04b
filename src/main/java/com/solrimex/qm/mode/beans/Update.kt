package com.solrimex.qm.mode.beans

/**
 * The answer of checkUpdate; null data means no newer version.
 */
class Update
