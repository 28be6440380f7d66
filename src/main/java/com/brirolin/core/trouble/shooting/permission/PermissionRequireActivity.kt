/*
 * Shows a consent page, given by URL, in a full-screen WebView and reports the user's choice to
 * the caller. A caller starts it through launch with startActivityForResult, passing the page URL
 * as an extra. onCreate loads that URL, and the agree and reject buttons finish with RESULT_OK or
 * RESULT_CANCELED. The back key is swallowed, so back alone cannot close the page.
 * isSimplifiedChineseEnvironment lets callers choose which page to pass.
 */
package com.brirolin.core.trouble.shooting.permission

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.brirolin.core.trouble.shooting.R
import java.util.Locale

class PermissionRequireActivity : AppCompatActivity() {

    var assetUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugging_qr_code_permission)
        supportActionBar?.hide()

        val version = Build.VERSION.SDK_INT
        // let the window draw the status bar background itself
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // set bar color
        window.statusBarColor = Color.TRANSPARENT
        // light icon color
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        //dark icon color
        if (version >= Build.VERSION_CODES.M) {
            // On API 23 and above this replaces the flags set just above, dropping LAYOUT_STABLE
            // and asking for dark status bar icons over the transparent bar.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // The extra key here must match the one written in launch.
        assetUrl = intent?.getStringExtra("param_asset") ?: ""

        val webView: WebView = findViewById(R.id.webview)
        webView.loadUrl(assetUrl)

        val agree: View = findViewById(R.id.agree)
        agree.setOnClickListener { onAgreeClicked(it) }

        val reject: View = findViewById(R.id.reject)
        reject.setOnClickListener { onRejectClicked(it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes back so the page is left only through a button that sets a result.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onAgreeClicked(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onRejectClicked(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        fun isSimplifiedChineseEnvironment(): Boolean {
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the first entry of the user's locale list is the primary
                // locale.
                LocaleList.getDefault()[0]
            } else {
                Locale.getDefault()
            }

            // Only language zh with country CN matches, so zh_TW or zh with no country returns
            // false.
            return locale.language == Locale.SIMPLIFIED_CHINESE.language && locale.country == "CN"
        }

        /**
         * The caller receives the choice in its onActivityResult under reqCode.
         */
        fun launch(activity: Activity, assets: String, reqCode: Int) {
            val intent = Intent(activity, PermissionRequireActivity::class.java)
            intent.putExtra("param_asset", assets)
            activity.startActivityForResult(intent, reqCode)
        }
    }
}
