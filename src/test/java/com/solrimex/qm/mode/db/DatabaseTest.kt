package com.solrimex.qm.mode.db

import android.app.Application
import androidx.room.Room
import com.solrimex.qm.mode.db.beans.MediaInfo
import com.solrimex.qm.mode.db.beans.UploadBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    private lateinit var db: AppDataBase

    @Before
    fun open() {
        // Opening creates the tables and runs the generated schema validation.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java)
            .allowMainThreadQueries().build()
        db.openHelper.writableDatabase
    }

    @After
    fun close() = db.close()

    @Test
    fun uploadRowsQueuedThenFinishedAndResetOnStart() {
        val dao = db.uploadBeanDao
        dao.insertAll(listOf(
            UploadBean(7L, "a.jpg", "/p/a.jpg", 10L, "image/jpeg", 1L, 5L, 0, null, false, null).apply { filesizeStr = "10B" },
            UploadBean(8L, "b.mp4", "/p/b.mp4", 20L, "video/mp4", 2L, 5L, 1, null, true, 3L)))
        val waiting = dao.getByStatus(0).single()
        assertTrue(waiting.id > 0)
        dao.updateStatusAndTime(waiting.id, 2, 99L, true)
        val done = dao.getById(waiting.id)!!
        assertEquals(2, done.uploadStatus)
        assertEquals(99L, done.uploadSuccessTime)
        assertEquals(true, done.isHitPass)
        assertEquals("10B", done.filesizeStr)
        // The start-up reset turns interrupted uploads (1) back to waiting (0).
        dao.replaceStatus(1, 0)
        assertEquals(1, dao.countByStatus(0))
        assertEquals(true, dao.getByStatus(0).single().isVideo)
        dao.deleteList(ArrayList(dao.getByStatus(2)))
        assertEquals(0, dao.countByStatus(2))
    }

    @Test
    fun mediaInfoKeepsStoreIdsAndListsOnlyUploaded() {
        val dao = db.mediaInfoDao
        dao.insert(listOf(
            MediaInfo(100L, "a.jpg", "/p/a.jpg", 1L, null, "image/jpeg", false, 5L).apply { timestr = "00:01"; latitude = 1.5 },
            MediaInfo(101L, "b.mp4", "/p/b.mp4", 2L, 9L, "video/mp4", true, 6L)))
        dao.updateStatusById(101L, 2)
        val uploaded = dao.allMediaInfo.single()
        assertEquals(101L, uploaded.id)
        assertEquals(true, uploaded.isVideo)
        val first = dao.all.first { it.id == 100L }
        assertEquals("00:01", first.timestr)
        assertEquals(1.5, first.latitude!!, 0.0)
        dao.delete(listOf(first))
        assertEquals(listOf(101L), dao.all.map { it.id })
    }
}
