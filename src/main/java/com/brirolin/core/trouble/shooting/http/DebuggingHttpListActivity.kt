/*
 * Lists the HTTP requests held by HttpLoggingInterceptor and opens a detail screen for the tapped
 * one. onCreate copies interceptRequests into allRequests once, so requests logged later appear
 * only when the activity is created again. filterRequests rebuilds two parallel lists from that
 * copy: entries holds the strings the adapter shows, and filteredRequests holds the matching
 * requests at the same indexes. The click handler relies on those shared indexes to map a row back
 * to its request. Typing re-filters after a 500 ms pause, and the search button filters at once.
 */
package com.brirolin.core.trouble.shooting.http

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.backend.service.interceptor.InterceptRequest
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant

class DebuggingHttpListActivity: AppCompatActivity() {

    lateinit var consoleListView: ListView;
    lateinit var searchEditText: EditText;
    lateinit var searchBtn: View;
    /**
     * Still null during the first filterRequests call in onCreate, which is why that call reaches
     * the adapter through a null-safe call.
     */
    private var adapter: DebuggingAssistant.ColorAlternatingArrayAdapter? = null

    /**
     * Snapshot taken in onCreate; filtering reads only this list and never the interceptor again.
     */
    private val allRequests = ArrayList<InterceptRequest>()
    private val filteredRequests = ArrayList<InterceptRequest>()

    /**
     * Main-looper handler used to debounce typing in the search field.
     */
    private val searchHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to the adapter by reference, so filterRequests changes it in place and must not
     * replace the list object.
     */
    private val entries = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugging_http_list)

        consoleListView = findViewById(R.id.console_list_view)
        searchEditText = findViewById(R.id.search_edit)
        searchBtn = findViewById(R.id.search)

        //ActionBar
        supportActionBar?.hide()

        val sdk = Build.VERSION.SDK_INT

        //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.statusBarColor = Color.TRANSPARENT //设置状态栏颜色为透明
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        if (sdk>= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        // 获取请求列表
        val requests = HttpLoggingInterceptor.interceptRequests
        // Copying item by item keeps this screen's list separate from the interceptor's own
        // collection.
        for (request in requests) {
            allRequests.add(request)
        }

        // An empty search keeps every request, so entries is already full when the adapter is
        // built around it.
        filterRequests("")

        // 创建适配器
        adapter = DebuggingAssistant.ColorAlternatingArrayAdapter(
            this,
            R.layout.view_assistant_http_entry_item,
            R.id.text_view_item,
            entries
        )

        searchBtn.setOnClickListener {
            // Only this path trims; the text watcher below filters on the raw text.
            val text = searchEditText.text.trim()
            filterRequests(text.toString())
        }

        searchEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Clearing pending callbacks before posting means only the last edit within 500 ms
                // runs a filter; typing "api" quickly runs one filter for "api" instead of three.
                searchHandler.removeCallbacksAndMessages(null)
                searchHandler.postDelayed({
                    filterRequests(text)
                }, 500L)
            }

        })

        // 为ListView设置适配器
        consoleListView.adapter = adapter

        // 添加列表项点击事件
        consoleListView.setOnItemClickListener { adapterView, view, i, l ->
            val request: InterceptRequest = filteredRequests[i]
            // Index i is valid for filteredRequests because it is filled in the same order as
            // entries. The title carries time, URL and method; the detail carries headers, body,
            // response code and response content.
            val title: String = "${request.time}\n\n" + request.url + "\n\n" + request.method
            val detail = "请求头: \n" + request.header + "\n\n请求体: \n" + request.params + "\n\n响应码: " + request.responseCode + "\n\n响应内容: \n" + request.responseContent + "\n\n"

            val intent = Intent(this@DebuggingHttpListActivity, DebuggingHttpDetailActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("detail", detail)
            // This string feeds both the copy and QR code actions on the detail screen; if it is
            // null, neither action does anything.
            intent.putExtra("curl", request.cURL)
            startActivity(intent)
        }
    }

    /**
     * Returns the live list behind the adapter, not a copy.
     */
    fun getEntry(): java.util.ArrayList<String> {
        return entries
    }

    fun filterRequests(search: String) {
        entries.clear()
        filteredRequests.clear()

        for (request in allRequests) {
            if (!TextUtils.isEmpty(search) && !request.url.contains(search)) {
                continue
            }

            // Each row shows the time, a blank line, method and response code, then the URL.
            entries.add("${request.time}\n\n" + request.method + "   状态码 " + request.responseCode + "\n" + request.url)
            filteredRequests.add(request)
        }
        // On the first call from onCreate the adapter does not exist yet, so that call only fills
        // the two lists.
        adapter?.notifyDataSetChanged()
    }




    /**
     * ListView 的自定义适配器
     */
    class ColorAlternatingArrayAdapter(
        context: Context,
        resource: Int,
        private val textViewResourceId: Int,
        items: List<String>
    ) :
        ArrayAdapter<String?>(context, resource, textViewResourceId, items) {

        init {
            Color.parseColor("#02EA0D")
            Color.parseColor("#F9A825")
            Color.parseColor("#DAD5CE")
        }

        /**
         * ArrayAdapter inflates or reuses the row and puts the string at position into the view
         * with textViewResourceId; that row is returned unchanged.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)

            val textView = view.findViewById<View>(textViewResourceId) as TextView

            return view
        }
    }
}
