/*
 * Shows the about screen with a toolbar whose back arrow finishes the activity. Because
 * edge-to-edge drawing is on, the root view pads itself by the system bar insets so its content
 * stays clear of the status and navigation bars.
 */
package com.zenvolia.nytsq.activity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAboutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setSupportActionBar(binding.toolBar)
        // The non-null assertion holds because setSupportActionBar has just installed the toolbar
        // as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolBar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
        binding.toolBar.setNavigationOnClickListener { finish() }
        setContentView(binding.root)
        // findViewById only finds R.id.main after setContentView, so this must follow it; the
        // insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
}
