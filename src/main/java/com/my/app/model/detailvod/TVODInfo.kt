/*
 * Holds a title's rental and pre-order pricing and benefit state, filled by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. benefitType drives
 * the renting checks (-1 expired, 1 and 2 renting). benefitEndAt is compared with the current time
 * in epoch seconds to build remaining-time text. The price getters pick between the base price and
 * the pre-order price when a live start time is given. writeToParcel and the Parcel constructor
 * must use the same order: the six constructor values, then consumingDurationMsg, then
 * preOrderStatus.
 */
package com.my.app.model.detailvod

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.model.tVod.PreOrder
import com.my.app.model.tVod.PreOrderStatus
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils
import java.util.Calendar
import java.util.Locale

class TVODInfo(
    @SerializedName("price")
    private var tVodPrice: Double?,
    @SerializedName(value = "benefit_type", alternate = ["type"])
    val benefitType: Int?,
    @SerializedName(value = "benefit_ended_at", alternate = ["end_at"])
    private val benefitEndAt: Long?,
    @SerializedName("product_owner_type")
    private val productOwnerType: Int?,

    @SerializedName("tvod_benefit_type")
    var tVodBenefitType : Int? = null ,

    @SerializedName("pre_order")
    var preOrder :  PreOrder? = null,
) : Parcelable {

    /**
     * Not a constructor parameter, so on the parcel path it is assigned after the primary
     * constructor has run.
     */
    var consumingDurationMsg : String? = null


    /**
     * Written by setPreOrderStatus or restored from the parcel; isInValidPreOrderStatus reads it.
     */
    private var preOrderStatus:Int? = null
    /**
     * Reads in exactly the order writeToParcel writes; the boxed readValue results are cast with
     * as? so a written null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(PreOrder::class.java.classLoader) ) {
        consumingDurationMsg = parcel.readString()
        preOrderStatus = parcel.readValue(Int::class.java.classLoader) as? Int
    }


    fun getTVodPriceInfo() :Double?{
        return  tVodPrice
    }


    fun setPreOrderStatus(status:Int)  {
       preOrderStatus = status;
    }

    /**
     * A null status never matches, so an unset status counts as valid.
     */
    fun isInValidPreOrderStatus():Boolean {
        return preOrderStatus!=null && preOrderStatus == PreOrderStatus.ORDER_EXPIRDE_BUSSINESS
    }

    fun isExpiredRentingContent():Boolean {
        return  benefitType!=null && benefitType == -1
    }
    
    fun isRentingContentNotWatch():Boolean  {
        return  benefitType!=null && benefitType == 1
    }

    fun isRentingContentWatched():Boolean{
        return  benefitType!=null && benefitType == 2
    }

    /**
     * True for benefitType 1 (not watched) or 2 (watched); -1 and null give false.
     */
    fun isRentingContent():Boolean{
        return  (benefitType!=null && benefitType == 1 ) || (benefitType!=null && benefitType == 2 )
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the isRentingContent() function,
     * which has the same signature.
     */
    val isRentingContent: Boolean
        @JvmName("rentingContent") get() = isRentingContent()

   /**
    * Only watched rentals (benefitType 2) get the bold full-format time; every other type gives
    * null.
    */
   fun getExistRemainTime() :String?{
        return if ( benefitType !=null && benefitType  ==2  ) {
          getRemainTimeFullFormat()
        } else {
            null
        }
   }


   /**
    * An end time equal to the current second still counts as remaining.
    */
   fun isExistRemainTime():Boolean {
       val now = Calendar.getInstance().timeInMillis / 1000
       return ( benefitEndAt != null && benefitEndAt > 0  && (benefitEndAt >= now))
   }

    fun isValidRemainTime():Boolean {
        return isRentingContent() && isExistRemainTime()
    }
    /**
     * Null or true for isCaps uppercases the day text; only false keeps it as is.
     */
    fun getRemainTime(isCaps: Boolean? = null): String? {
        val nowSeconds = Calendar.getInstance().timeInMillis  / 1000
        var remainTime: String? = null
        if (benefitEndAt != null && benefitEndAt > 0 && (benefitEndAt >= nowSeconds)) {
            val seconds = benefitEndAt - nowSeconds
            if (seconds >= 172860) {
                val DAY_SECONDS = 86400
                var totalDays = seconds / DAY_SECONDS
                // Example: 200000 seconds gives 2 whole days with 27200 left over, which is more
                // than 60, so it rounds up to 3 days.
                if (seconds - (totalDays * 86400)  > 60 ) {
                    totalDays += 1
                }
                remainTime = String.format(Locale.ENGLISH, "%d ngày", totalDays)
                if (isCaps != false) {
                    remainTime = remainTime.uppercase(Locale.ENGLISH)
                }
            } else {
                // Below the threshold the text comes from the SHORT_TEXT formatter; a null result
                // leaves remainTime null.
                remainTime = Utils.convertCommonTimeFormat(seconds.toInt(), Utils.FormatTimeType.SHORT_TEXT.type, false)?.trim()
            }
        }
        return remainTime
    }

    /**
     * Uses the same day count and rounding as getRemainTime, wrapped in <b> tags for HTML display,
     * with the FULL_TEXT formatter below the threshold.
     */
    fun getRemainTimeFullFormat(): String? {
        val nowSeconds = Calendar.getInstance().timeInMillis  / 1000
        var remainTime: String? = null
        if (benefitEndAt != null && benefitEndAt > 0 && (benefitEndAt >= nowSeconds)) {
            val seconds = benefitEndAt - nowSeconds
            if (seconds >= 172860) {
                val DAY_SECONDS = 86400
                var totalDays = seconds / DAY_SECONDS
                if (seconds - (totalDays * 86400)  > 60 ) {
                    totalDays += 1
                }
                remainTime = String.format(Locale.ENGLISH, "<b>%d ngày</b>", totalDays)
            } else {
                val timeRemain =  Utils.commonTimeFormat(seconds.toInt(), Utils.FormatTimeType.FULL_TEXT.type, false)?.trim()
                remainTime =  String.format(Locale.ENGLISH,  "<b>%s</b>",timeRemain)
            }
        }
        return remainTime
    }

    /**
     * For a livestream with a start time, the price comes from the pre-order window logic;
     * otherwise the base tVodPrice is used. With isConvert true the value is divided by 100, for
     * example 5000000 becomes 50000 before thousand formatting.
     */
    fun getTVodPrice(isConvert: Boolean? = null, contentType: Int? = null,startTime:Long? = null): String? {
        return if (contentType !=null &&  RibbonItemType.LIVESTREAM == contentType && startTime !=null ) {
            var price = getTVodPriceInfo(startTime).second
            if(price !=null) {
                 if (isConvert == true) {
                    price = price.div(100)
                }
                GeneralUtils.formatThousand(price)
            } else {
                null
            }
        } else {
            // A null base price gives null.
            tVodPrice?.let {
                val price = if (isConvert == true) it.div(100) else it
                GeneralUtils.formatThousand(price)
            }
        }
    }

    fun setTVodPrice(tVodPrice: Double?) {
        this.tVodPrice = tVodPrice
    }

    /**
     * Only productOwnerType 2 counts as pre-ordered.
     */
    fun isPreOrdered():Boolean {
        return productOwnerType !=null && productOwnerType == 2
    }

    /**
     *  @return Pair<Boolean,Double?> => Pair<isPreOrder,price>
     */
    fun getTVodPriceInfo(startTimeLive:Long) :Pair<Boolean,Double?>{
        // The pre-order price applies only inside the window startedAt <= now < until, with both
        // bounds positive.
        val nowSecond = Calendar.getInstance().timeInMillis / 1000
        if (preOrder?.startedAt != null && preOrder!!.startedAt!! > 0 && nowSecond >= preOrder!!.startedAt!!
            &&  preOrder?.until != null && preOrder!!.until!! > 0 && nowSecond < preOrder!!.until!!  ) {
            return Pair(true,preOrder?.price)
        }
        // Outside that window, the base price is still flagged as pre-order when the live has not
        // started. Example: now 1000 and startTimeLive 1500 gives (true, tVodPrice).
        return if (nowSecond< startTimeLive) {
            Pair(true, tVodPrice)
        } else {
            Pair(false,tVodPrice)
        }
    }

    /**
     *  @return formatted pre-order / renting button text, or null when there is no price
     */
    fun getTVodPriceInfo (startTimeLive: Long, context: Context?) : String? {
       val priceInfo = getTVodPriceInfo(startTimeLive)
        return priceInfo.let {
            val isPreOrder = priceInfo.first
            // When the price is null, the return inside this inline let exits the whole function
            // with null.
            val priceFormat = if (priceInfo.second  != null) GeneralUtils.formatThousand(priceInfo.second!!) else return null
            // The resource is chosen by the pre-order flag, not by renting state.
            val text  = if ( isPreOrder) R.string.pre_order_dialog_button else R.string.renting_dialog_button
            // Any đ in the formatted price is removed, then the number is bolded with an
            // underlined đ appended, so the sign shows only once.
            val textFormat = String.format(
                "<b>%s <u>đ</u></b>",
                priceFormat.replace("đ", "")
            )
          // A null context gives null even when a price exists.
          context?.resources?.getString(text,textFormat)
        }
    }


    /**
     * The write order must match the Parcel constructor exactly; adding a field means changing
     * both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(tVodPrice)
        parcel.writeValue(benefitType)
        parcel.writeValue(benefitEndAt)
        parcel.writeValue(productOwnerType)
        parcel.writeValue(tVodBenefitType)
        parcel.writeParcelable(preOrder, flags)
        parcel.writeString(consumingDurationMsg)
        parcel.writeValue(preOrderStatus)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<TVODInfo> {
        override fun createFromParcel(parcel: Parcel): TVODInfo {
            return TVODInfo(parcel)
        }

        override fun newArray(size: Int): Array<TVODInfo?> {
            return arrayOfNulls(size)
        }
    }
}
