package com.solrimex.qm

import android.content.Intent
import android.content.res.Configuration
import com.library.base.BaseApp
import com.tencent.bugly.crashreport.CrashReport
import com.solrimex.qm.mode.db.AppDataBase
import com.solrimex.qm.ui.SplashActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.AppPreferences
import unnamed.Logger
import unnamed.PlayerUtils
import unnamed.RadarSweepBgColorRuleHandler
import com.qmuiteam.qmui.skin.QMUISkinManager
import unnamed.TextCursorDrawableRuleHandler
import unnamed.TransferTaskHelper
import unnamed.UserSession

class App : BaseApp() {
    private val tag = "App"

    companion object {
        fun getInstance(): App {
            return BaseApp.getInstance() as App
        }
    }

    override fun initTodoBeforNetAvailable() {
        super.initTodoBeforNetAvailable()
        GlobalScope.launch {
            try {
                AppDataBase.getInstance().uploadBeanDao?.replaceStatus(1,0)
                todoDone = true
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    override fun onSetup() {
        UserSession.clear()
        Logger.i(tag, "loginEvent")
        startActivity(Intent(this, SplashActivity::class.java).apply {
            // Needed because this context is the application, not an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    override fun onNetworkRestored() {
       super.onNetworkRestored()
        if(todoDone){
            TransferTaskHelper.enqueueUploadWork()
        }
    }

    private fun updateDarkMode(configuration: Configuration) {
        // Only skin index 3 follows the system: a uiMode masked to UI_MODE_NIGHT_YES gives
        // changeSkin(2), and any other night value gives 1.
        if (AppPreferences.skinIndex == 3) {
            val mask = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (mask == Configuration.UI_MODE_NIGHT_YES) {
                PlayerUtils.changeSkin(2)
            } else {
                PlayerUtils.changeSkin(1)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.i(tag, "onConfigurationChanged:$newConfig")
        updateDarkMode(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        AppConfig.setDebug(false)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        QMUISkinManager.setRuleHandler("RadarSweepViewbgcolor", RadarSweepBgColorRuleHandler())
        QMUISkinManager.setRuleHandler("textCursorDrawable", TextCursorDrawableRuleHandler())
        PlayerUtils.init(this)
        updateDarkMode(resources.configuration)
    }

    /**
     * 启动时的上传状态重置是否已完成
     */
    var todoDone = false
}
