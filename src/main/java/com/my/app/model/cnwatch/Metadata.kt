package com.my.app.model.cnwatch

/**
 * Paging of the watching and favourite lists.
 */
data class Metadata(var limit: Int, var page: Int, var total: Int) {
    var loadedPage: HashMap<Int, Boolean>? = null

    /**
     * Page 0 counts as loaded, as for the ribbon details paging.
     */
    fun initLoadedPage() {
        if (loadedPage == null) loadedPage = hashMapOf()
        loadedPage?.set(0, true)
    }

    /**
     * A null source resets all three counts to zero.
     */
    fun setData(data: Metadata?) {
        this.total = data?.total ?: 0
        this.page = data?.page ?: 0
        this.limit = data?.limit ?: 0
    }

    fun clearData() {
        this.total = 0
        this.page = 0
        this.limit = 0
    }
}
