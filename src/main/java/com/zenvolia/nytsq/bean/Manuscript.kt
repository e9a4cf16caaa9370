package com.zenvolia.nytsq.bean

/**
 * One row of the local `manuscript` table, as the home list shows it.
 */
class Manuscript {
    var id: Int = 0
    var title: String? = null
    var text: String? = null
    var summary: String? = null
    /**
     * Written to the table as seconds since the epoch.
     */
    var create_time: String? = null
    var sha1: ByteArray? = null
}
