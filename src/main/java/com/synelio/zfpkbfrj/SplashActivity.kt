/*
 * Decides on launch whether consent is still needed. If it was already given, or once the
 * agreement dialog is accepted, a coroutine loads the agreement list and then replaces this screen
 * with DefaultExtension. Declining through onDelay just closes the screen.
 */
package com.synelio.zfpkbfrj

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.app.dialog2.AgreementDialog
import com.app.helper.AppSettings
import com.app.main.MainApplication
import com.example.base.DefaultExtension
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Launcher: asks for consent on a first start, loads the agreement URLs, then opens the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppSettings.isAgree()) {
            openMain()
            return
        }
        AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
            override fun onDelay() {
                finish()
            }

            override fun onAgree() {
                // Consent is saved before initSDK and openMain, so a later launch takes the early
                // return above and skips the dialog.
                AppSettings.saveAgreement(true)
                (application as MainApplication).initSDK()
                openMain()
            }
        })
    }

    private fun openMain() {
        lifecycleScope.launch {
            loadAgreementList(Ref.ObjectRef())
            // The main screen starts, and this one finishes, only after loadAgreementList has
            // returned inside the coroutine.
            startActivity(Intent(this@SplashActivity, DefaultExtension::class.java))
            finish()
        }
    }
}
