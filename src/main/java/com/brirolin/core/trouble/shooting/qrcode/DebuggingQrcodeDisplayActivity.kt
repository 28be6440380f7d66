/*
 * Shows a debugging QR code image after a one-time user consent. onCreate shows a non-cancelable
 * spinner, then either schedules generation one second later if consent is already stored in
 * default shared preferences, or launches PermissionRequireActivity with a Chinese or English
 * page. onActivityResult stores consent and generates on RESULT_OK, and finishes otherwise.
 * Generation hands DebuggingQrcode.create to TGThreadPool. Its callback posts through qrCodeIv so
 * that showResult runs on the main thread, dismisses the spinner and shows either the bitmap or a
 * toast with the error code and message.
 */
package com.brirolin.core.trouble.shooting.qrcode

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.permission.PermissionRequireActivity

class DebuggingQrcodeDisplayActivity : AppCompatActivity() {

    private lateinit var qrCodeIv: ImageView
    private var progressDialog: ProgressDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A declined consent closes this screen too, since the spinner from onCreate would
        // otherwise stay up with nothing to wait for.
        if (requestCode == REQ_PERMISSION && resultCode == RESULT_CANCELED) {
            finish()
            return
        }
        if (requestCode == REQ_PERMISSION) {
            if (Activity.RESULT_OK == resultCode) {
                // commit writes synchronously before generation starts, and later launches read
                // this flag and skip the consent page.
                PreferenceManager.getDefaultSharedPreferences(this)
                    .edit().putBoolean(PERMISSION_PREF_KEY, true)
                    .commit()
                generateQrCode()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugging_qr_code_show)
        supportActionBar?.hide()

        qrCodeIv = findViewById(R.id.qr_code_iv)
        val close: View = findViewById(R.id.close)
        close.setOnClickListener { onCloseClicked(it) }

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
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Dismisses any earlier dialog before the reference is replaced.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this)
            .apply {
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setMessage("正在生成，请稍候...")
                isIndeterminate = true
                // Not cancelable, so the spinner stays until showResult dismisses it.
                setCancelable(false)
            }
        progressDialog?.show()

        val permitted = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(PERMISSION_PREF_KEY, false)
        if (permitted) {
            // Posting on the view runs generateDelayed on the main thread after 1000 ms, and that
            // in turn starts the background work.
            qrCodeIv.postDelayed({ generateDelayed() }, 1000)
        } else {
            val isSimplifiedChinese = PermissionRequireActivity.isSimplifiedChineseEnvironment()
            // REQ_PERMISSION routes the user's answer back to onActivityResult.
            PermissionRequireActivity.launch(
                this, if (isSimplifiedChinese) {
                    ASSETS_FILE
                } else {
                    ASSETS_FILE_EN
                }, REQ_PERMISSION
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed and a toast tells the user to tap the button at the bottom of the
            // page to exit.
            Toast.makeText(this, "点击页面下方按钮以退出", Toast.LENGTH_LONG).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun generateDelayed() {
        generateQrCode()
    }

    private fun showResult(resp: Resp<*>) {
        progressDialog?.dismiss()
        if (resp.success) {
            // A successful Resp must carry a Bitmap in data, and any other type makes this cast
            // throw.
            qrCodeIv.setImageBitmap(resp.data as Bitmap)
        } else {
            // Joins code and message, so code 500 with message timeout shows 失败：500, timeout.
            Toast.makeText(
                this,
                "失败：" + resp.code + ", " + resp.message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun generateQrCode() {
        // Keeps the QR code creation off the main thread.
        TGThreadPool.execute(Runnable { createQrCode() })
    }

    private fun createQrCode() {
        // The callback may arrive on any thread, so onQrCodeCreated must not touch views directly.
        DebuggingQrcode.create(::onQrCodeCreated)
    }

    private fun onQrCodeCreated(resp: Resp<*>) {
        // Hops back to the main thread before showResult updates the dialog and the image.
        qrCodeIv.post { showResult(resp) }
    }

    companion object {
        /**
         * Once this key holds true in default shared preferences, the consent page is not shown
         * again.
         */
        private const val PERMISSION_PREF_KEY = "assistant_debugging-qrcode-permission"
        private const val ASSETS_FILE = "file:///android_asset/assistant_debugging_qrcode_permission.html";
        private const val ASSETS_FILE_EN = "file:///android_asset/assistant_debugging_qrcode_permission-en.html";
        private const val REQ_PERMISSION = 1001
    }
}
