/*
 * Shows a web page whose address arrives in the "url" intent extra, inside an edge-to-edge screen
 * with a toolbar whose back arrow finishes the activity. The toolbar title is chosen from the
 * address alone, and the page runs with JavaScript enabled.
 */
package com.zenvolia.nytsq.activity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.jaeger.library.StatusBarUtil
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.databinding.ActivityWebviewBinding

class WebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebviewBinding
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root view by the system bar insets so that content drawn edge to edge stays
        // clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val url = intent.getStringExtra("url")
        StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 0)
        setSupportActionBar(binding.toolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolBar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
        // Any address containing "TiciYS" gets the privacy policy title; every other address gets
        // the user agreement title.
        if (url!!.contains("TiciYS")) {
            supportActionBar!!.title = "隐私政策"
        } else {
            supportActionBar!!.title = "用户协议"
        }
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl(url)

    }
}
