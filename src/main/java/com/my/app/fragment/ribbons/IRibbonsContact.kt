package com.my.app.fragment.ribbons

import com.my.app.model.ribbon.details.RibbonDetailsResponse

/**
 * IView is what a ribbon page implements to receive the pages RibbonsViewModel loads for its
 * rows, set on the view model with setIRibbonsView.
 */
interface IRibbonsContact {
    interface IView {

        /**
         * A page of the ribbon shown in row selectedRow has been loaded. data is the ribbon with
         * the page's items merged in at positions page * 30 and on.
         */
        fun updateLoadedRibbonItem(data: RibbonDetailsResponse, page: Int, selectedRow: Int)
    }
}
