/*
 * Hosts the main navigation screen and keeps MainService running for the activity's lifetime,
 * starting it in onCreate and stopping it in onDestroy. The nav controller drives both the action
 * bar title and the bottom navigation view. On a launch where the "first" flag in the "data"
 * preferences is not yet true, a dialog that cannot be dismissed by other means shows the
 * agreement text. Its two links open WebViewActivity on bundled asset files. Agreeing stores the
 * flag, and declining finishes the activity.
 */
package com.zenvolia.nytsq.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.jaeger.library.StatusBarUtil
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Kept as a field so onDestroy stops the same service component that onCreate started.
     */
    private lateinit var intentService: Intent

    companion object {
        private const val APPID = "这里放你的APPID，在微信注册并通过审核后拿到" // 你的APPID
        private const val SECRET = "这里放你的SECRET，在微信注册并通过审核后拿到" // 你的SECRET
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Prepare view binding
        binding = ActivityMainBinding.inflate(layoutInflater)
        //自定义toolbar
        setSupportActionBar(binding.toolBar)
        setContentView(binding.root)

        //状态栏处理
        StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 0)
        // 设置标题栏
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_home, R.id.navigation_myself
        ).build()
        // The nav host fragment must already be in the content view, which is why this lookup
        // follows setContentView.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(binding.navView, navController)


        /*开启MainService服务*/
        intentService = Intent(this, MainService::class.java)
        startService(intentService)

        val sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE)
        // The default of false makes a missing flag show the dialog. Only the agree button writes
        // true, so declining or killing the app shows it again on the next launch.
        if (!sharedPreferences.getBoolean("first", false)) {
            val textView = TextView(this)
            val spannableString = getClickableSpan()
            textView.text = spannableString
            textView.setPadding(30, 30, 30, 30)
            // Without LinkMovementMethod the TextView never dispatches taps to the ClickableSpans.
            textView.movementMethod = LinkMovementMethod.getInstance() //注意要添加这一行代码文字才能能够显示可点击
            val alertDialog = AlertDialog.Builder(this)
                .setTitle("用户协议和隐私政策提示")
                .setView(textView)
                .setNegativeButton(
                    "取消"
                ) { dialog, _ ->
                    dialog.dismiss()
                    // finish closes only this activity, which leaves the app without its main
                    // screen.
                    finish() //点击取消退出应用
                }
                .setPositiveButton(
                    "同意"
                ) { dialog, _ ->
                    val edit = getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                    edit.putBoolean("first", true)
                    // commit writes synchronously, so the flag is on disk before the dialog
                    // closes; its boolean result is ignored.
                    edit.commit()
                    dialog.dismiss()
                }.create()
            // Disabling cancel blocks the back button and outside taps, so only the two buttons
            // can close the dialog.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }


    }

    /**
     * Overlays two clickable blue ranges on the firstDialogMsg text at fixed character offsets.
     * These offsets must match that resource's wording, or the links land on the wrong characters.
     * The ends are exclusive: 36..42 covers the six characters 36–41. Character 42, between the
     * two ranges, stays plain.
     */
    private fun getClickableSpan(): SpannableString {
        val string: String = getString(R.string.firstDialogMsg)
        val spannableString = SpannableString(string)
        //设置点击字体颜色为蓝色
        val agreementSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MainActivity, WebViewActivity::class.java)
                // The asset path is passed to WebViewActivity under the extra key "url".
                intent.putExtra("url", "file:///android_asset/TiciYH.txt")
                startActivity(intent)
            }

            // Not calling super skips ClickableSpan's default link color and underline; the
            // ForegroundColorSpan below supplies the blue instead.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false //去掉下划线
            }
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MainActivity, WebViewActivity::class.java)
                intent.putExtra("url", "file:///android_asset/TiciYS.txt")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        //设置部分文字点击事件
        spannableString.setSpan(agreementSpan, 36, 42, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLUE),
            36, 42,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(privacySpan, 43, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLUE),
            43, 49,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * setIntent makes later getIntent calls return this newest intent instead of the one that
     * first launched the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun done() {
        finish()
    }

    private fun DoGetRequestToGetAccessTokenAndOpenId(appId: String, secret: String, code: String) {
        DoGetRequestWeChatUserInfo("accessToken", "OpenId")
    }

    private fun DoGetRequestWeChatUserInfo(accessToken: String, OpenId: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same intent as startService, so the call targets the service this activity
        // started.
        stopService(intentService)
    }

}
