/*
 * Application base that first sets the static app instance and initializes shared libraries and
 * stored state in attachBaseContext. In onCreate it optionally installs leak watching, runs the
 * initTodoBeforNetAvailable hook and registers a network callback. isNetworkAvailable is cleared
 * when a network is lost. It is set again only after NetworkChecker.check passes on a newly
 * available network, and onNetworkRestored then runs on the main thread.
 */
package com.library.base

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.multidex.MultiDexApplication
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.Utils
import unnamed.AppPreferences
import unnamed.AppScope
import unnamed.DeviceInfo
import unnamed.ImageConfig
import unnamed.LeakCanaryInstaller
import unnamed.Logger
import unnamed.NetworkChecker
import unnamed.Startup
import unnamed.UserSession
import com.squareup.leakcanary.RefWatcher

open class BaseApp : MultiDexApplication() {
    /**
     * Must be true before BaseApp.onCreate runs for refWatcher to be installed; watchActivity also
     * reads it.
     */
    var leakCanaryEnabled = false
    var isNetworkAvailable = true

    open fun onSetup() {}

    fun isLogin(): Boolean = UserSession.hasToken

    open fun registerNetworkCallback() {
        // Any exception from requestNetwork is only printed, and isNetworkAvailable then keeps its
        // initial true.
        try {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).requestNetwork(
                NetworkRequest.Builder().build(),
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        // The probe runs in a coroutine on AppScope.scope; a failing check leaves
                        // the flag as it was and skips onNetworkRestored.
                        AppScope.scope.launch {
                            if (NetworkChecker.check()) {
                                isNetworkAvailable = true
                                withContext(Dispatchers.Main) {
                                    onNetworkRestored()
                                }
                            }
                        }
                    }

                    override fun onLost(network: Network) {
                        super.onLost(network)
                        isNetworkAvailable = false
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Assigned before Application.onCreate, so getInstance and BaseActivity.onDestroy can
        // reach it from then on.
        app = this
        Utils.init(this)
        val rootDir = MMKV.initialize(this)
        Logger.i("BaseApp", "rootDir:$rootDir")
        Startup.start(this)
        AppPreferences.loadPreferences()
        DeviceInfo.collect()
        UserSession.load()
        ImageConfig.setup(this)
    }

    fun watchActivity(activity: Activity) {
        if (leakCanaryEnabled) {
            refWatcher.watch(activity)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (leakCanaryEnabled) {
            // Installation is skipped in LeakCanary's separate analyzer process, and refWatcher
            // stays unassigned there.
            if (!LeakCanaryInstaller.isAnalyzerProcess(this)) {
                refWatcher = LeakCanaryInstaller.install(this)
            }
        }
        initTodoBeforNetAvailable()
        // Registered after initTodoBeforNetAvailable, so onNetworkRestored can never fire before it
        // has returned.
        registerNetworkCallback()
    }

    open fun initTodoBeforNetAvailable() {

    }

    open fun onNetworkRestored() {

    }

    companion object {
        /**
         * Reading either one before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var app: BaseApp
        lateinit var refWatcher: RefWatcher

        fun getInstance(): BaseApp = app
    }
}
