/*
 * Holds paging metadata (limit, page and total) and an optional map that records which page
 * numbers have been marked as loaded.
 */
package com.my.app.model.ribbon.details

data class Metadata(var limit: Int, var page: Int, var total: Int) {
    var loadedPage: HashMap<Int, Boolean>? = null
    /**
     * Call this before checkAddPage or checkRemovePage, because both do nothing while loadedPage
     * is null. Every call marks page 0 as loaded.
     */
    fun initLoadedPage() {
        if (loadedPage == null) loadedPage = hashMapOf()
        loadedPage?.set(0, true)
    }

    /**
     * Both branches store true, so the page ends up marked whether or not it was already present.
     */
    fun checkAddPage(page: Int) {
        val isLoadedPage = loadedPage?.get(page)
        if (isLoadedPage != null) {
            loadedPage?.set(page, true)
        } else loadedPage?.put(page, true)
    }

    fun checkRemovePage(page: Int) {
        val isLoadedPage = loadedPage?.get(page)
        if (isLoadedPage != null) {
            loadedPage?.remove(page)
        }
    }

    /**
     * A null source resets all three values to 0.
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
