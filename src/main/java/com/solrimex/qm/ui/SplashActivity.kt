/*
 * Shows a splash screen while a startup check runs, then opens MainActivity with a login,
 * network-check or default screen and finishes. Transitions are suppressed, and onStop cancels the
 * check job.
 */
package com.solrimex.qm.ui

import android.content.Intent
import android.os.Bundle
import com.library.base.BaseActivity
import com.library.base.base.NoViewModel
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.solrimex.qm.R
import com.solrimex.qm.ui.check.NetCheckFragment
import com.solrimex.qm.ui.user.LoginFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppScope
import unnamed.StartupChecker
import unnamed.StatusBarHelper
import unnamed.UserSession

class SplashActivity : BaseActivity<NoViewModel>() {

    private var job: Job? = null

    override fun getLayoutId() = R.layout.activity_splash1

    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = StatusBarHelper.getStatusBarColor(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Ignores the requested animations and always passes 0, 0, so every transition here has no
     * animation, including the one in finish.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // AppScope is not tied to this activity, so the job is kept for onStop to cancel; finish
        // runs only after a route has started.
        job = AppScope.launch {
            val isOk: Boolean = StartupChecker.check()
            if (isOk) {
                // A null or empty token routes to LoginFragment; otherwise MainActivity opens with
                // its default content.
                if (UserSession.token.isNullOrEmpty()) {
                    startActivity(
                        QMUIFragmentActivity.intentOf(
                            this@SplashActivity,
                            MainActivity::class.java,
                            LoginFragment::class.java
                        )
                    )
                } else {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                }
            } else {
                startActivity(
                    QMUIFragmentActivity.intentOf(
                        this@SplashActivity,
                        MainActivity::class.java,
                        NetCheckFragment::class.java
                    )
                )
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        // A job that finished normally is not cancelled, so a return after navigation starts no
        // second check.
        super.onRestart()
        // A check cancelled by onStop runs again on return.
        if (job?.isCancelled == true) initData(null)
    }

    override fun onStop() {
        super.onStop()
        // If the activity stops before the check completes, navigation is cancelled and finish()
        // is not called; onRestart starts the check again.
        job?.cancel()
    }
}
