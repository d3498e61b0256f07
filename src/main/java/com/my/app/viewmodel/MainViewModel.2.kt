package com.my.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.my.app.model.ads.Ads
import com.my.app.model.banner.BannerResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.related.Related
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.utils.SingleLiveEvent
import java.util.HashMap

// Live data holders for the view model's responses (ribbons, banners, menus, watch lists, ads,
// episodes, related items, details and playback links). Each exposed LiveData mirrors the
// current value of its backing MutableLiveData.
class MainViewModel : TrackingWatchUserCase() {
    private var _versionNameLiveData = MutableLiveData<String>()
    val updateMasterBannerRes = SingleLiveEvent<Any>()
    val updateSpecialRibbonRes = SingleLiveEvent<Pair<Any, Int>>()
    /**
     * These backing holders are public vars. The mapped LiveData below capture the instance
     * present at construction, so reassigning a holder leaves them watching the old one. Set
     * values on a holder rather than replacing it.
     */
    var _ribbonResponse = MutableLiveData<RibbonResponse>()
    var _bannerResponse = MutableLiveData<BannerResponse>()
    var _isPlayTrailer = MutableLiveData<Boolean>()
    var _id = MutableLiveData<String>()
    var _selectedSubtitle = MutableLiveData<String>()
    var _selectedAudio = MutableLiveData<String>()
    /**
     * This plain field is not linked to _isPlayTrailer, so updating one leaves the other
     * unchanged.
     */
    var isPlayTrailer: Boolean? = null
    var _ribbonDetailResponse = MutableLiveData<List<RibbonDetailsResponse>>()
    /**
     * The lambda ignores its argument and rereads the source, so it emits what the source holds at
     * dispatch. Transformations.map observes the source only while this LiveData has an active
     * observer, so values set in between arrive later as the latest one only.
     */
    var ribbonDetailResponseLiveData: LiveData<List<RibbonDetailsResponse>> =
        Transformations.map(_ribbonDetailResponse) { _ribbonDetailResponse.value }
    var bannerResponse: LiveData<BannerResponse> = Transformations.map(_bannerResponse) { _bannerResponse.value }
    var ribbonResponse: LiveData<RibbonResponse> = Transformations.map(_ribbonResponse) { _ribbonResponse.value }
    var _menuResponse = MutableLiveData<List<MenuResponseItem>>()
    var menuResponse: LiveData<List<MenuResponseItem>> =
        Transformations.map(_menuResponse) { _menuResponse.value }

    var _cn = MutableLiveData<CNWatchResponse>()
    /**
     * _cnUpdate is a separate source from _cn, so observers of cn never see values set on
     * _cnUpdate, and the reverse. _ml and _mlUpdate are split the same way.
     */
    var _cnUpdate = MutableLiveData<CNWatchResponse>()
    var cn: LiveData<CNWatchResponse> = Transformations.map(_cn) { _cn.value }
    var cnUpdate: LiveData<CNWatchResponse> = Transformations.map(_cnUpdate) { _cnUpdate.value }

    var _ml = MutableLiveData<CNWatchResponse>()
    var ml: LiveData<CNWatchResponse> = Transformations.map(_ml) { _ml.value }
    var _mlUpdate = MutableLiveData<CNWatchResponse>()
    var mlUpdate: LiveData<CNWatchResponse> = Transformations.map(_mlUpdate) { _mlUpdate.value }

    var _ads = MutableLiveData<Ads>()
    var ads: LiveData<Ads> = Transformations.map(_ads) { _ads.value }

    var versionNameLiveData: LiveData<String> = Transformations.map(_versionNameLiveData) { _versionNameLiveData.value }

    /**
     * With Boolean keys, the map holds at most two lists, one under true and one under false.
     */
    var _listEpisodeRespone = MutableLiveData<HashMap<Boolean, List<Item>>>()
    var listEpisodeRespone: LiveData<HashMap<Boolean, List<Item>>> =
        Transformations.map(_listEpisodeRespone) { _listEpisodeRespone.value }

    var _listRelatedRespone = MutableLiveData<HashMap<Boolean, List<Item>>>()
    var listRelatedRespone: LiveData<HashMap<Boolean, List<Item>>> =
        Transformations.map(_listRelatedRespone) { _listRelatedRespone.value }

    var _listEpisodeForMasterBannerRespone = MutableLiveData<List<Item>>()
    var listEpisodeForMasterBannerRespone: LiveData<List<Item>> =
        Transformations.map(_listEpisodeForMasterBannerRespone) { _listEpisodeForMasterBannerRespone.value }

    var _listRelatedForMasterBannerRespone = MutableLiveData<List<Item>>()
    var listRelatedForMasterBannerRespone: LiveData<List<Item>> =
        Transformations.map(_listRelatedForMasterBannerRespone) { _listRelatedForMasterBannerRespone.value }

    var listSuggestionsResponse = MutableLiveData<Related>()
    var listSuggestionsResponseHandle: LiveData<Related> =
        Transformations.map(listSuggestionsResponse) { listSuggestionsResponse.value }

    var _detailContent = MutableLiveData<DetailContent>()
    var detailContent: LiveData<DetailContent> = Transformations.map(_detailContent) { _detailContent.value }
    var _detailEpisode = MutableLiveData<DetailContent>()
    var detailEpisode: LiveData<DetailContent> = Transformations.map(_detailEpisode) { _detailEpisode.value }

    var _detailContentDescripton = MutableLiveData<DetailContent>()
    var detailContentDescripton: LiveData<DetailContent> =
        Transformations.map(_detailContentDescripton) { _detailContentDescripton.value }

    var _linkPlayVOD = MutableLiveData<LinkPlayVod>()
    var linkPlayVOD: LiveData<LinkPlayVod> = Transformations.map(_linkPlayVOD) { _linkPlayVOD.value }

    var errorInitResponse = MutableLiveData<Throwable>()
    var errorInitResponseHandle: LiveData<Throwable> = Transformations.map(errorInitResponse) { errorInitResponse.value }
        /**
         * Only the handle is read-only here. errorInitResponse itself stays publicly settable, and
         * the handle follows it.
         */
        private set

}
