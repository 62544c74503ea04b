package unnamed

/** The value type of FreeSpaceViewModel's item LiveData (nothing reads its members). */
class ItemData
