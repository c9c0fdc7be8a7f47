/*
 * Shows a welcome screen whose one button opens LoginActivity and closes this screen.
 */
package com.zenlalor.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zenlalor.R
import com.zenlalor.app.BaseActivity
import com.umeng.analytics.MobclickAgent

class LoginWelcomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_welcome_activity)
        findViewById<View>(R.id.btn).setOnClickListener {
            startActivity(Intent(this@LoginWelcomeActivity, LoginActivity::class.java))
            // Finishing here drops the welcome screen from the back stack, so Back from the login
            // screen does not return to it.
            finish()
        }
    }

    /**
     * Reports each resume and pause to the Umeng analytics agent.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
