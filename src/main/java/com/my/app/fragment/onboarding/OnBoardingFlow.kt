/*
 * Tracks the active onboarding stage in mutable flags and saves the whole object via
 * PreferencesUtils after every transition. Every transition except finishPromotion sets all three
 * stage flags, leaving at most one of them true.
 */
package com.my.app.fragment.onboarding

import android.content.Context

import com.my.app.commons.PreferencesUtils

import java.io.Serializable

data class OnBoardingFlow(
    var isOnBoardingVisible: Boolean = true,
    var isOnBoardingLogin: Boolean = false,
    var isOnBoardingPayment: Boolean = false,
    var isCheckPromotion: Boolean? = null): Serializable{

    /**
     * True while any stage flag is set; a new instance starts true because isOnBoardingVisible
     * defaults to true.
     */
    val isOnBoardStarted: Boolean
        get(){
            return isOnBoardingVisible || isOnBoardingLogin || isOnBoardingPayment
        }

    fun promotion(context: Context){
        // isCheckPromotion has three states: true after promotion, false after finishPromotion,
        // and null after finish, login or payment.
        isCheckPromotion = true
        isOnBoardingVisible = false
        isOnBoardingPayment = false
        isOnBoardingLogin = false
        PreferencesUtils.setOnBoardingFlow(context, this)
    }

    fun finish(context: Context){
        isCheckPromotion = null
        isOnBoardingVisible = false
        isOnBoardingPayment = false
        isOnBoardingLogin = false
        PreferencesUtils.setOnBoardingFlow(context, this)
    }

    /**
     * Leaves the stage flags untouched, so isOnBoardStarted keeps its current value.
     */
    fun finishPromotion(context: Context){
        isCheckPromotion = false
        PreferencesUtils.setOnBoardingFlow(context, this)
    }

    fun login(context: Context){
        isCheckPromotion = null
        isOnBoardingVisible = false
        isOnBoardingLogin = true
        isOnBoardingPayment = false
        PreferencesUtils.setOnBoardingFlow(context, this)
    }

    fun payment(context: Context){
        isCheckPromotion = null
        isOnBoardingVisible = false
        isOnBoardingLogin = false
        isOnBoardingPayment = true
        PreferencesUtils.setOnBoardingFlow(context, this)
    }
}
