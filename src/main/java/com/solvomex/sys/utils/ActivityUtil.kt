/*
 * Keeps activities in a process-wide nullable list that the companion functions reach through safe
 * calls; exitApp empties the list, kills the current process and exits the JVM.
 */
package com.solvomex.sys.utils

import android.app.Activity

import java.util.ArrayList

class ActivityUtil{
    object list {
        var list : ArrayList<Activity>? = null
    }
    companion object{
        fun addActivity(activity : Activity){
            list.list?.add(activity)
        }

        fun removeActivity(activity: Activity) {
            list.list?.remove(activity)
        }

        fun exitApp() {
            list.list?.clear()
            // 移除所有的Activity
            //杀死该应用进程
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
    }
}
