/*
 * Keeps a hand-maintained registry of open activities in activityList and finishes them in bulk,
 * by simple class name, or by identity. Callers must register each activity with addActivity,
 * because the methods here only act on what is in the list. Matching by name slices the simple
 * class name out of each activity's toString. A separate showActiviy list tracks at most one
 * currently shown BaseActivity. A synchronized companion getInstance lazily creates and returns a
 * single shared object.
 */
package com.sx.basemodule.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.sx.basemodule.base.BaseActivity
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 管理所有的activity,以便不需要的时候可以finish掉
 */
class StorageActivityFinsh : Application() {
    /**
     * Holds activities in the order they were registered. Entries leave it only through
     * initfoActivity, exitActivity and exitActivity2.
     */
    var activityList: MutableList<Activity> = mutableListOf()

    //添加activity和需要销毁时候提供方便
    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }


    override fun onCreate() {
        super.onCreate()
    }

    //结束所有activity
    //退出应用销毁所有的activity，防止activity没有销毁的
    fun exit() {
        // Every registered activity gets finish() before the process is killed.
        val size = activityList.size
        for (i in 0 until size) {
            val activity = activityList[i]
            activity.finish()
        }

        // Ends the whole process immediately with status 0, so nothing runs after this call.
        System.exit(0)
    }

    companion object {
        //提供方便的单例模式
        private var mInstance: StorageActivityFinsh? = null

        /**
         * Synchronized so two threads cannot both see a null mInstance and create two objects.
         */
        @Synchronized
        fun getInstance(): StorageActivityFinsh {
            if (mInstance == null) {
                mInstance = StorageActivityFinsh()
            }
            return mInstance!!
        }


        /**
         * Reads the process's own command line from /proc. Trimming every char up to ' ' strips
         * trailing NUL bytes and whitespace. Returns null if the file cannot be opened or read.
         */
        private fun getProcessName(pid: Int): String? {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                var processName = reader.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName!!.trim { it <= ' ' }
                }
                return processName
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {
                try {
                    if (reader != null) {
                        reader.close()
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
            return null
        }
    }


    /********* 维护全局显示的界面 */
    var showActiviy: MutableList<BaseActivity<*>> = mutableListOf()

    fun addShowActivity(activity: BaseActivity<*>) {
        // Clearing the list first means it never holds more than the most recently added activity.
        showActiviy.clear()
        showActiviy.add(activity)
    }

    fun removeShowActivity(activity: BaseActivity<*>) {
        for (next in showActiviy) {
            // Removing while iterating is only possible because break exits the loop right after
            // the removal.
            if (next == activity && activity.packageName == next.packageName) {
                showActiviy.remove(next)
                break
            }
        }
    }

    /**
     * 结束所有activity并清空显示的界面
     */
    fun finshApp() {
        // Each registered activity is finished and showActiviy is emptied.
        activityList.forEach { it.finish() }
        showActiviy.clear()
    }

    /**
     * 销毁除指定界面以外的所有activity
     */
    fun initfoActivity(activity: String) {
        val size = activityList.size
        // 倒序遍历，移除元素时不影响后续下标
        for (i in size - 1 downTo 0) {
            val activity1 = activityList[i]
            val name = activity1.toString()
            // For a toString of a.b.MainActivity@1f, the slice runs from just after the last dot
            // up to the @, giving MainActivity. If the @ is missing, indexOf returns -1 and
            // substring throws.
            val lastIndex = name.lastIndexOf(".") + 1
            val endIndex = name.indexOf("@")
            val substring = name.substring(lastIndex, endIndex)
            // Every instance whose simple name equals the argument is kept; all others are
            // finished and unregistered.
            if (substring == activity) {
                LogUtil.i("指定的界面__${substring}__不需要销毁")
            } else {
                activity1.finish()
                activityList.removeAt(i)
                LogUtil.i("指定__${substring}__已经销毁")
            }
        }
    }

    /**
     * Returns true as soon as any registered activity's simple class name matches, using the same
     * slicing as above.
     */
    fun getActivityInit(activity: String): Boolean {
        val size = activityList.size
        for (i in 0 until size) {
            val activity1 = activityList[i]
            val name = activity1.toString()
            val lastIndex = name.lastIndexOf(".") + 1
            val endIndex = name.indexOf("@")
            val substring = name.substring(lastIndex, endIndex)
            if (substring == activity) {
                return true
            }
        }
        return false
    }

    fun initfoActivity(mContext: Context) {
        val size = activityList.size
        // 倒序遍历，移除元素时不影响后续下标
        for (i in size - 1 downTo 0) {
            val activity1 = activityList[i]
            val name = activity1.toString()
            val lastIndex = name.lastIndexOf(".") + 1
            val endIndex = name.indexOf("@")
            val substring = name.substring(lastIndex, endIndex)
            // Compares by reference, so only that exact instance survives.
            if (mContext === activity1) {
                LogUtil.i("指定的界面__${substring}__不需要销毁")
            } else {
                activity1.finish()
                activityList.removeAt(i)
                LogUtil.i("指定__${substring}__已经销毁")
            }
        }
    }

    /**
     * 结束指定的activity
     * @param activity
     */
    fun exitActivity(activity: String) {
        try {
            val size = activityList.size
            for (i in 0 until size) {
                val mActivity = activityList[i]
                val name = mActivity.toString()
                val lastIndex = name.lastIndexOf(".") + 1
                val endIndex = name.indexOf("@")
                val substring = name.substring(lastIndex, endIndex)
                // Only the first match is finished and removed. The break stops the loop before
                // the shifted indices can be read past the shortened list.
                if (substring == activity) {
                    mActivity.finish()
                    activityList.removeAt(i)
                    LogUtil.i("指定__" + activity + "__已经销毁")
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun exitActivity2(activity: String) {
        try {
            val size = activityList.size
            // 倒序遍历，移除元素时不影响后续下标
            for (i in size - 1 downTo 0) {
                val mActivity = activityList[i]
                val name = mActivity.toString()
                val lastIndex = name.lastIndexOf(".") + 1
                val endIndex = name.indexOf("@")
                val substring = name.substring(lastIndex, endIndex)
                if (substring == activity) {
                    mActivity.finish()
                    activityList.removeAt(i)
                    LogUtil.i("指定__" + activity + "__已经销毁")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //结束指定的activity
    fun exitActivity(mContext: Context) {
        // Has no try/catch, so a substring failure here propagates to the caller.
        val size = activityList.size
        for (i in 0 until size) {
            val activity = activityList[i]
            val name = activity.toString()
            val lastIndex = name.lastIndexOf(".") + 1
            val endIndex = name.indexOf("@")
            val substring = name.substring(lastIndex, endIndex)
            if (mContext === activity) {
                activity.finish()
                activityList.removeAt(i)
                LogUtil.i("指定__${substring}__已经销毁")
                break
            }
        }
    }
}
