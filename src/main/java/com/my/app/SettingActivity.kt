/*
 * Hosts a SettingFragment and reports back to its caller with result code 272, optionally through
 * an Intent whose PASSING_DATA_KEY extra is an Int or a PreOrderReminderInfo. A
 * PromotionViewModel's config LiveData is observed: a non-null config shows a full-screen
 * promotion, while null pushes a cancel action instead. The back arrow is the common exit, reached
 * by tap, DPAD-down or onRestart when recommendationItem is set. Each exit path clears
 * MyApp.isAppInForeground.
 */
package com.my.app

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.my.app.fragment.SettingFragment
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.promotion.PromotionFragment
import com.my.app.model.promotion.ClientConfig
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.player.PlayerLiveActivity
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.promotion.FullScreenPromotionUtils
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController
import com.my.app.viewmodel.promotion.PromotionViewModel

class SettingActivity : BaseActivity() {
    private lateinit var settingFragment : SettingFragment
    var promotionFragment: PromotionFragment? = null
    private lateinit var promotionViewModel : PromotionViewModel

    /**
     * Set in onCreate and cleared at the end of the first onStart, so the promotion permission
     * request in onStart only runs when the activity is started again.
     */
    private var isOnCreate = false

    fun dismissPromotion() {
        if (promotionFragment?.isAdded == true) promotionFragment?.dismiss()
    }

    /**
     * Created on first use and then reused, so later calls add extras to the same Intent.
     */
    private var intentTransferData: Intent? = null
    fun setIntentTransferData(data: Int) {
        if (intentTransferData == null) intentTransferData = Intent()
        intentTransferData?.putExtra(PlayerLiveActivity.PASSING_DATA_KEY, data)
        setResult(272, intentTransferData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        isOnCreate = true
        MyApp.isAppInForeground = false
        promotionViewModel = ViewModelProvider(this).get(PromotionViewModel::class.java)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            MyApp.isAppInForeground = false
            // With no data stored, the result is still 272 but carries no Intent.
            if (intentTransferData == null) setResult(272)
            finish()
        }
        val managerFragment = supportFragmentManager.beginTransaction()
        // The callback moves focus to the back arrow when the fragment reports DPAD-left.
        settingFragment = SettingFragment.newInstance(object : SettingFragment.SettingCallBack{
            override fun DpadLeft() {
                findViewById<ImageView>(R.id.iv_back).requestFocus()
            }

        })
        managerFragment.replace(findViewById<FrameLayout>(R.id.flsetting).id,settingFragment, "account_fragment")
        // Allowing state loss lets the commit proceed even after state was saved, at the cost of
        // the transaction possibly not being restored.
        managerFragment.commitAllowingStateLoss()

        initObserver()
    }

    override fun onBackPressed() {
        MyApp.isAppInForeground = false
        super.onBackPressed()
    }

    private fun initObserver() {
        promotionViewModel.promotionConfigResponse.observe(this, object : Observer<ClientConfig?> {
            override fun onChanged(value: ClientConfig?) {
                // The controller takes the ViewModel's first-start and onStart values as they are
                // when the config is emitted.
                val nextAction = PromotionNavigationController(PromotionNavigation.HOME_PROMOTION)
                nextAction.firstStartedApp = promotionViewModel.isFirstStartedApp.value
                nextAction.onStart = promotionViewModel.isOnStart.value
                if (value != null) {
                    showFullScreenPromotion(nextAction)
                }else{
                    FullScreenPromotionUtils.pushCancelActionController(nextAction)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // For example, the first start after onCreate skips the request because isOnCreate is
        // true. A later restart with the flag true asks for the promotion permission with
        // settingApp set.
        if (MyApp.isAppInForeground && !isOnCreate) {
            promotionViewModel.requestPromotionPermission(notification = false, settingApp = true)
        }
        isOnCreate = false
    }

    fun finishActivityForLiveEvent(item: PreOrderReminderInfo) {
        MyApp.isAppInForeground = false
        if (intentTransferData == null) intentTransferData = Intent()
        intentTransferData?.putExtra(PlayerLiveActivity.PASSING_DATA_KEY, item)
        setResult(272, intentTransferData)
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        // The click runs the back listener, so the activity finishes with result 272.
        if (recommendationItem != null) {
            val v = findViewById<ImageView>(R.id.iv_back)
            v?.performClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when{
            // Keys flagged by isThrowKeyCode are consumed and ignored.
            GeneralUtils.isThrowKeyCode(keyCode, event)->return true
            event?.action == KeyEvent.ACTION_DOWN -> {
                when(keyCode){
                    // On key press, DPAD-down acts like tapping back and finishes the activity.
                    KeyEvent.KEYCODE_DPAD_DOWN ->{
                        val v = findViewById<ImageView>(R.id.iv_back)
                        v?.performClick()
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
