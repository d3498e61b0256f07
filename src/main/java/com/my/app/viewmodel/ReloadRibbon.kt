/*
 * Reloads a banner and a ribbon from a triple of banner id, ribbon id and type. Each response or
 * error goes to the view model's LiveData, and every subscription is kept in listOB.
 */
package com.my.app.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers

internal suspend fun MainViewModel.reloadRibbon(pairId: Triple<String?, String?, Int?>) {
    val (bannerId, ribbonId, type) = pairId
    // A null bannerId skips the banner, and the ribbon still reloads by type.
    bannerId?.let { bId ->
        listOB.add(getMasterBanner(bId).subscribe(
            { response -> updateMasterBannerRes.postValue(response) },
            { error -> updateMasterBannerRes.postValue(error) },
        ))
    }
    // 100, 101 and 111 mark the special ribbons loaded from their own sources
    when (type) {
        100 -> {
            // Special ribbons observe on the main thread, so they set value directly and pair the
            // result with its type; for example, a recent-watch error arrives as error to 100.
            getRecentWatch().observeOn(AndroidSchedulers.mainThread())
                .also { listOB.add(it.subscribe(
                    { response -> updateSpecialRibbonRes.value = response to 100 },
                    { error -> updateSpecialRibbonRes.value = error to 100 },
                ))
            }
         }
        101 -> {
            getFavorite().observeOn(AndroidSchedulers.mainThread())
                .also { listOB.add(it.subscribe(
                    { response -> updateSpecialRibbonRes.value = response to 101 },
                    { error -> updateSpecialRibbonRes.value = error to 101 },
                ))
            }
        }
        111 -> {
            getTVodHistory().observeOn(AndroidSchedulers.mainThread())
                .also {listOB.add(it.subscribe(
                    { response -> updateSpecialRibbonRes.value = response to 111 },
                    { error -> updateSpecialRibbonRes.value = error to 111 },
                )) }
        }
        else -> {
            // Other types, including null, post the result for ribbonId, and a null ribbonId loads
            // nothing.
            ribbonId?.let { rId ->
                listOB.add(getRibbonFirst(rId).subscribe(
                    { response -> updateFirstRibbonRes.postValue(response) },
                    { error -> updateFirstRibbonRes.postValue(error) },
                ))
            }
        }
    }
}
