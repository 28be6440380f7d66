/*
 * Shows one captured HTTP exchange passed in as three string extras. "title" and "detail" fill two
 * text views, and "curl" drives both the copy button and the QR code panel. Long-pressing either
 * text view copies title and detail together through copyContent. Tapping the QR button renders
 * the cURL string as a bitmap as wide as the window and reveals an overlay, and tapping the
 * overlay hides it again. The status bar is made transparent, with content laid out beneath it.
 */
package com.brirolin.core.trouble.shooting.http

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.entry.T
import com.brirolin.module.qrcode.scan.QrCodeBitmap

class DebuggingHttpDetailActivity : AppCompatActivity(){

    /**
     * Both views are assigned in onCreate before any listener that reads them can fire, and
     * copyContent depends on that.
     */
    lateinit var textViewTitle: TextView
    lateinit var textView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugging_http_detail)

        textView = findViewById(R.id.text_view)
        textViewTitle = findViewById(R.id.title_text_view)

        // Returning true marks the long press as consumed, so no ordinary click follows it.
        textView.setOnLongClickListener {
            copyContent()
            return@setOnLongClickListener true
        }

        textViewTitle.setOnLongClickListener {
            copyContent()
            return@setOnLongClickListener true
        }


        //ActionBar
        supportActionBar?.hide()

        val sdk = Build.VERSION.SDK_INT

        //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.statusBarColor = Color.TRANSPARENT //设置状态栏颜色为透明
        // On M and above this value is overwritten below, so the stable-layout flag stays set only
        // on older releases.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        if (sdk>= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        // A missing extra leaves the layout's own text in place rather than blanking the view.
        val detail: String? = intent.getStringExtra("detail")

        detail?.let {
            textView.text = detail
        }


        val title: String? = intent.getStringExtra("title")

        title?.let {
            textViewTitle.text = title
        }


        // CURL
        findViewById<View>(R.id.curl).apply {
            // Without a "curl" extra no click listener is attached, and the button does nothing.
            intent.getStringExtra("curl")?.let { cc ->
                this.setOnClickListener { v ->
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = android.content.ClipData.newPlainText("cURL", cc)
                    clipboard.setPrimaryClip(clip)
                    T.show("cURL已复制")
                }
            }
        }

        // 二维码
        val qrCode = findViewById<View>(R.id.qr_code)
        val qrCodeLayout = findViewById<View>(R.id.qrcode_layout)
        val qrCodeIv = findViewById<ImageView>(R.id.qr_code_iv)
        qrCode.setOnClickListener {
            intent.getStringExtra("curl")?.let { cc ->
                val width = window.decorView.measuredWidth
                val bitmap = QrCodeBitmap.create(cc, width, width)
                qrCodeIv.setImageBitmap(bitmap)

                qrCodeLayout.visibility = View.VISIBLE

                //调整二维码图片的尺寸为正方形
                qrCodeIv.post {
                    val layoutParams = qrCodeIv.layoutParams
                    layoutParams.width = width
                    layoutParams.height = width
                    qrCodeIv.layoutParams = layoutParams
                }
            }
        }

        // Any tap on the overlay hides it; the bitmap stays set and is replaced on the next QR
        // tap.
        qrCodeLayout.setOnClickListener {
            qrCodeLayout.visibility = View.GONE
        }
    }

    /**
     * 复制内容
     */
    fun copyContent() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
        // The copied text is the title, a blank line, then the detail; if both views are empty the
        // clip still holds the two newlines.
        var text = ""
        text += textViewTitle.text
        text += "\n"
        text += "\n"
        text += textView.text
        val clip: ClipData = ClipData.newPlainText("Content", text);
        clipboard.setPrimaryClip(clip);

        T.show("文本已复制")
    }
}
