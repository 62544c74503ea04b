package com.solrimex.qm.ui.album.localimagelist

import androidx.work.Operation
import kotlinx.coroutines.flow.FlowCollector

internal class UploadResultCollector :
    FlowCollector<Operation?> {
    /**
     * Every result is dropped, including the null for a missing directory.
     */
    override suspend fun emit(value: Operation?) {
        // The upload operation result is ignored.
    }
}
