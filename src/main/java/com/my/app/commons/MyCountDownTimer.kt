package com.my.app.commons

import android.os.CountDownTimer

/**
 * A CountDownTimer of millisInFuture ms that calls onTick every countDownInterval ms on the thread
 * that starts it (its Looper), then onFinish.
 */
abstract class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval)
