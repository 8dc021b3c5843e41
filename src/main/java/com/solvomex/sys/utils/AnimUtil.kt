/*
 * Runs two cart effects that share state in a singleton: addCart flies a small dot along a curve
 * from an item to a cart view, and on arrival calls shakeAnim to wobble the cart. The shake's own
 * listener sets isAnimaStart, which stops a new arrival from restarting a shake that is still
 * running.
 */
package com.solvomex.sys.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.solvomex.R

object AnimUtil {

    private var shake: Animation? = null
    private var isAnimaStart: Boolean = false


    /**
     * The interpolator yields sin(2π·counts·t), so the view swings between -10 and +10 px
     * horizontally; counts 3 gives three swings in 500 ms.
     */
    fun shakeAnimation(counts: Int): Animation {
        val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
        translateAnimation.repeatCount = 0
        translateAnimation.duration = 500
        return translateAnimation
    }


    fun addCart(iv: ImageView, rootView: ViewGroup, shopcartView: View, context: Context) {
        //初始化位置
        var finalXandY: FloatArray

        val iview = ImageView(context)
        iview.setImageResource(R.drawable.dot_focus)
        // The size is in raw pixels; with no layout rules the dot sits at the root's top-left, so
        // the translations below act as positions within the root.
        val params = RelativeLayout.LayoutParams(30, 30)

        //在rootView中添加一个View(iview),用它来提供一个执行动画的场所
        rootView.addView(iview, params)

        finalXandY = FloatArray(2)

        //获取当前根在窗口中的坐标
        val rootLoc = IntArray(2)
        rootView.getLocationInWindow(rootLoc)

        // 得到view的起始坐标
        val startLoc = IntArray(2)
        iv.getLocationInWindow(startLoc)
        val shopcartLoc = IntArray(2)
        shopcartView.getLocationInWindow(shopcartLoc)

        // Subtracting the root's window position turns window coordinates into root-relative ones:
        // the start is the item's center and the end is a fifth of the way across the cart's top
        // edge.
        val startViewX = startLoc[0] - rootLoc[0] + iv.width / 2
        val startViewY = startLoc[1] - rootLoc[1] + iv.height / 2
        val endViewX = shopcartLoc[0] - rootLoc[0] + shopcartView.width / 5
        val endViewY = shopcartLoc[1] - rootLoc[1]


        val path = Path()
        path.moveTo(startViewX.toFloat(), startViewY.toFloat())
        // The control point shares the start's y, so the dot leaves horizontally; e.g. start
        // (100,500) and end (300,50) give control (200,500).
        path.quadTo((startViewX + endViewX) / 2f, startViewY.toFloat(), endViewX.toFloat(), endViewY.toFloat())
        //创建一个测量类为动画准备
        val measure = PathMeasure(path, false)

        // 属性动画实现(从0到贝塞尔曲线的长度之间进行插值计算,获取中间过程的距离值)
        val valueAnimator = ValueAnimator.ofFloat(0f, measure.length)
        valueAnimator.duration = 500
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The value runs linearly from 0 to the curve length; getPosTan writes the point
                // at that distance into the reused array on each frame.
                val value = animation.animatedValue as Float
                //获得当前点坐标封装到finalXandY
                measure.getPosTan(value, finalXandY, null)
                iview.translationX = finalXandY[0]
                iview.translationY = finalXandY[1]
            }
        })
        valueAnimator.start()
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                rootView.removeView(iview)

                // While a shake is running this is skipped, so the dot is still removed but the
                // cart keeps its current wobble.
                if (!isAnimaStart) {
                    //商品数量图标的晃动动画
                    shakeAnim(shopcartView, context)
                }

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }


    fun shakeAnim(shopcartView: View, context: Context) {

        // The animation is reloaded on each call into the shared field, replacing the earlier
        // animation and its listener.
        shake = AnimationUtils.loadAnimation(context, R.animator.shake)
        if (shake != null) {
            shake!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isAnimaStart = true

                }

                override fun onAnimationEnd(animation: Animation) {
                    isAnimaStart = false
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }

        // Handler() binds to the calling thread's looper, so the shake starts on a later pass of
        // its message queue rather than inside the caller.
        Handler().post(object : Runnable {
            override fun run() {
                shopcartView.startAnimation(shake)
            }
        })
    }
}
