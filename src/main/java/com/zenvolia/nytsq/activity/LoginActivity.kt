/*
 * Drives phone-number login. One text watcher enables the login button only once both fields look
 * long enough. The code button hands a blocking Retrofit call to a one-thread executor. The login
 * button queues an asynchronous call and, on success, hands the returned map to TokenUtil and
 * closes the screen. The executor lives from onCreate to onDestroy, where it is shut down.
 */
package com.zenvolia.nytsq.activity

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.bean.Data
import com.zenvolia.nytsq.databinding.ActivityLoginBinding
import com.zenvolia.nytsq.server.NetTools
import com.zenvolia.nytsq.tools.TokenUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LoginActivity : AppCompatActivity() {
    lateinit var binding: ActivityLoginBinding
    val TAG = "LoginActivity"
    private lateinit var alert: AlertDialog
    private val netTools = NetTools()
    /**
     * Created in onCreate and shut down in onDestroy; being lateinit, onDestroy relies on onCreate
     * having assigned it.
     */
    private lateinit var executorService: ExecutorService
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //状态栏处理
        StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 0)
        //自定义toolbar
        setSupportActionBar(binding.toolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setContentView(binding.root)
        binding.toolBar.setNavigationOnClickListener { finish() }
        val phoneNumber = binding.phoneNumber
        val verificationCode = binding.verificationCode
        // A single thread means repeated taps on the code button run their requests one after
        // another, in tap order.
        executorService = Executors.newFixedThreadPool(1)

        // The same watcher is attached to both fields, so an edit in either one rechecks the
        // lengths of both.
        val afterTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }


            override fun afterTextChanged(s: Editable) {
                // Example: an 11-character phone and a 5-character code enable the button; a
                // 4-character code keeps it disabled because the test is strictly greater than 4.
                // Length counts characters, not digits.
                if (phoneNumber.text.toString().length >= 11 && verificationCode.text.toString().length > 4) {
                    binding.login.isEnabled = true
                } else {
                    binding.login.isEnabled = false
                }
            }
        }
        phoneNumber.addTextChangedListener(afterTextChangedListener)
        verificationCode.addTextChangedListener(afterTextChangedListener)

        // 获取验证码
        binding.verificationCodeBtn.setOnClickListener {
            val ri = netTools.exe()
            val map = HashMap<String, String>()
            map["mobile"] = binding.phoneNumber.text.toString()
            ri.getVerificationCode(map).enqueue(object : Callback<Data<Map<String, String>>> {
                override fun onResponse(
                    call: Call<Data<Map<String, String>>>, response: Response<Data<Map<String, String>>>
                ) {
                    Toast.makeText(this@LoginActivity, "登录成功！", Toast.LENGTH_SHORT).show()
                    val data = response.body()?.data
                    Log.v(TAG, "回调成功" + data)
                }
                override fun onFailure(call: Call<Data<Map<String, String>>>, t: Throwable) {
                    Toast.makeText(this@LoginActivity, "上传失败！" + t.message, Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "回调失败：" + t.message + "," + t)
                }
            })
        }

        binding.login.setOnClickListener {
            val ri = netTools.exe()
            val map = HashMap<String, String>()
            // The login request uses the keys phone_number and verification_code, while the code
            // request sends the number under mobile.
            map["phone_number"] = binding.phoneNumber.text.toString()
            map["verification_code"] = binding.verificationCode.text.toString()
            val call = ri.login(map)
            // The token is saved and the screen closed only when the body carries data. A response
            // without data tells the user that login failed and leaves them on this screen.
            call.enqueue(object : Callback<Data<Map<String, String>>>{
                override fun onResponse(call: Call<Data<Map<String, String>>>, response: Response<Data<Map<String, String>>>) {
                    // Retrofit gives a null body for non-2xx responses, so the safe call routes
                    // HTTP errors into the else branch as well.
                    val data = response.body()?.data
                    if (data != null) {
                        Toast.makeText(this@LoginActivity, "登录成功！", Toast.LENGTH_SHORT).show()
                        // The token is stored before finish() so it is in place by the time this
                        // screen closes.
                        TokenUtil(context = this@LoginActivity).saveToken(data)
                        Log.v(TAG, "回调成功" + data)
                        this@LoginActivity.finish()
                    } else {
                        Toast.makeText(this@LoginActivity, "登录失败！", Toast.LENGTH_SHORT).show()
                    }
                }
                // Reached on network or conversion errors; the user stays on this screen and can
                // retry.
                override fun onFailure(call: Call<Data<Map<String, String>>>, t: Throwable) {
                    Toast.makeText(this@LoginActivity, "上传失败！" + t.message, Toast.LENGTH_SHORT).show()
                    Log.e(TAG, "回调失败：" + t.message + "," + t)
                }
            })
        }

        // Taps on the code button send the request through the background executor rather than
        // from the main thread.
        binding.verificationCodeBtn.setOnClickListener {
            doAsyncCode()
        }
    }


    /**
     * execute() blocks, so it runs on the pool thread, where Android allows network I/O. Any
     * exception is caught, including the NullPointerException that the !! throws when a non-2xx
     * response has no body. The returned data is only logged.
     */
    private fun doAsyncCode() {
        //执行异步任务
        executorService.submit(Runnable {
            val ri = netTools.exe()
            val map = HashMap<String, String>()
            map["mobile"] = binding.phoneNumber.text.toString()
            val verificationCode = ri.getVerificationCode(map)
            try {
                val data = verificationCode.execute().body()!!.data
                Log.v(TAG, data.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                // Toasts must be shown from the main thread, so the failure message is posted with
                // runOnUiThread.
                runOnUiThread { Toast.makeText(this@LoginActivity, "获取验证码失败！", Toast.LENGTH_SHORT).show() }
            }
        })
    }

    private fun doOnUiCode() {
        //修改UI
        Handler(Looper.getMainLooper()).post {
            if (alert.isShowing) {
                alert.dismiss()
            } else {
                alert = AlertDialog.Builder(this).create()
                alert.setMessage("正在处理...")
                alert.show()

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        //执行线程池的销毁
        if (!executorService.isShutdown) {
            // shutdownNow drops queued requests and interrupts a running one, so no worker keeps
            // going after the activity is gone.
            executorService.shutdownNow()
        }
    }


}
