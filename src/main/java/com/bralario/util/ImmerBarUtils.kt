/*
 * Applies ImmersionBar status-bar settings to an activity or fragment. The two-argument forms fit
 * system windows, set the given status-bar color and enable automatic dark mode. The
 * single-argument form applies the library defaults only.
 */
package com.bralario.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar

class ImmerBarUtils {
    companion object{
        fun initImmerBar(activity:AppCompatActivity,statusBarColor:Int){
            ImmersionBar.with(activity).fitsSystemWindows(true).statusBarColor(statusBarColor).autoDarkModeEnable(true).init()
        }

        fun initImmerBar(fragment: Fragment,statusBarColor:Int){
            ImmersionBar.with(fragment).fitsSystemWindows(true).statusBarColor(statusBarColor).autoDarkModeEnable(true).init()
        }

        fun initImmerBar(activity:AppCompatActivity){
            ImmersionBar.with(activity).init()
        }
    }
}
