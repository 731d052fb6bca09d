/*
 * Application subclass that stores itself in a static slot and initialises PayManager with the app
 * id from the build config. It keeps a list of live activities through lifecycle callbacks, so
 * finishActivities can close all of them at once. AppContext.context works only after onCreate has
 * run, because it reads a lateinit property.
 */
package cn.dratevan.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import cn.dratevan.BuildConfig
import cn.dratevan.pay.PayManager

/**
 * 应用: 提供全局 Context, 记录打开的 Activity 以便一次关闭.
 */
class AppContext : Application() {
    /**
     * Entries are added in onActivityCreated and removed in onActivityDestroyed, so the list holds
     * activities that are created but not yet destroyed.
     */
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        PayManager.init(this, BuildConfig.WX_APP_ID)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** 关闭所有 Activity */
    fun finishActivities() {
        // Iterates over a copy of the list, so removals made by onActivityDestroyed cannot change
        // the list while it is being walked.
        activities.toList().forEach { it.finish() }
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppContext

        val context: Context
            get() = instance
    }
}
