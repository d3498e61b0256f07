/*
 * Accumulates paged watch results: each setData call appends another response's items and merges
 * its metadata, and clear empties both for reuse.
 */
package com.my.app.model.cnwatch

data class CNWatchResponse(
    var items: ArrayList<Item>?,
    var metadata: Metadata?
) {
    /**
     * Null fields are created first, so even a null page leaves an empty list and a zeroed
     * Metadata in place.
     */
    fun setData(data: CNWatchResponse?) {
        if (this.items == null) {
            this.items = ArrayList()
        }
        if (data != null) {
            val dataList = data.items
            if (dataList != null) {
                this.items?.addAll(dataList)
            }
        }
        if (this.metadata == null) {
            this.metadata = Metadata(0, 0, 0)
        }
        this.metadata?.setData(data?.metadata)
    }

    fun clear() {
        this.items?.clear()
        this.metadata?.clearData()
    }
}
