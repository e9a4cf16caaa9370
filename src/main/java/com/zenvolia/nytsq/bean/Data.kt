package com.zenvolia.nytsq.bean

/**
 * Envelope of every answer of the app's server: `{"data": ...}`.
 */
class Data<T> {
    /**
     * Null when the answer carries no data. Callers check before use.
     */
    var data: T? = null
}
