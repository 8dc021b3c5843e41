/*
 * Supplies the loading-status view for the Gloading library, reusing the given view when it is
 * already a GlobalLoadingStatusView and otherwise building one from the holder's context and retry
 * task.
 */
package com.solvomex.activity.adapter

import android.view.View

import com.solvomex.sys.utils.AppConstants
import com.solvomex.view.GlobalLoadingStatusView
import com.billy.android.loading.Gloading

class GlobalAdapter : Gloading.Adapter {
    override fun getView(holder: Gloading.Holder, convertView: View?, status: Int): View {
        val globalLoadingStatusView: GlobalLoadingStatusView? =
            if (convertView is GlobalLoadingStatusView){
                convertView
            }else null

        (globalLoadingStatusView ?: GlobalLoadingStatusView(
                holder.context,
                holder.retryTask
        ))
                .apply {
                    this.setStatus(status)
                    // The message view is hidden only when the holder's data equals
                    // HIDE_LOADING_STATUS_MSG.
                    this.setMsgViewVisibility(AppConstants.HIDE_LOADING_STATUS_MSG != holder.data)
                }.let {
                    return it
                }
    }
}
