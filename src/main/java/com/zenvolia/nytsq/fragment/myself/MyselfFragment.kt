/*
 * Shows the profile menu and handles taps on it: onCreateView inflates the binding and registers
 * the fragment as click listener for each entry, and onClick branches on the tapped view's id.
 * Logout asks for confirmation, then deletes from the token table, clears MainService.token and
 * navigates home, so a later TokenUtil.check finds no stored token and opens LoginActivity. The
 * agreement and privacy entries open WebViewActivity on bundled asset files, and the about entry
 * opens AboutActivity.
 */
package com.zenvolia.nytsq.fragment.myself

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.activity.AboutActivity
import com.zenvolia.nytsq.activity.MainService
import com.zenvolia.nytsq.activity.WebViewActivity
import com.zenvolia.nytsq.databinding.FragmentMyselfBinding
import com.zenvolia.nytsq.tools.DBHelper

class MyselfFragment : Fragment(), View.OnClickListener {
    private lateinit var binding: FragmentMyselfBinding
    private val TAG = "MyselfFragment"
    /**
     * Used only by the logout dialog to find the NavController; it is set only when onCreateView
     * receives a non-null container.
     */
    private lateinit var container : ViewGroup
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if(container != null)
            this.container = container
        binding = FragmentMyselfBinding.inflate(inflater, container, false)
        val root: View = binding.root
        binding.exitLogin.setOnClickListener(this)
        binding.aboutus.setOnClickListener(this)
        binding.privacypolicy.setOnClickListener(this)
        binding.useragreement.setOnClickListener(this)
        // share and feedback are nullable in the binding, so their listeners are attached only
        // when the inflated layout contains those views.
        binding.share?.setOnClickListener(this)
        binding.feedback?.setOnClickListener(this)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        if(v.id == R.id.exitLogin){
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("确定退出登录吗？")
            builder.setNegativeButton("取消"){dialog,which ->
                dialog.dismiss()
            }
            builder.setPositiveButton("确定"){dialog,which ->
                val db = DBHelper(context).writableDatabase
                val num = db.delete("token","", arrayOf())
                db.close()
                Log.v(TAG,"delete = $num")
                // Clearing the in-memory token as well as the table means code reading
                // MainService.token sees no login until a new token is saved.
                MainService.token = null
                //跳转fragment
                Navigation.findNavController(container).navigate(R.id.navigation_home)
            }
            builder.show()
        }else if(v.id == R.id.feedback){
            Toast.makeText(activity,"请到软件应用市场评分和评论，谢谢！",Toast.LENGTH_LONG).show()
        }
        else if(v.id == R.id.share){

        }
        else if(v.id == R.id.useragreement){
            val intent = Intent(activity,WebViewActivity::class.java)
            intent.putExtra("url","file:///android_asset/TiciYH.txt")
            startActivity(intent)
        }
        else if(v.id == R.id.privacypolicy){
            val intent = Intent(activity,WebViewActivity::class.java)
            intent.putExtra("url","file:///android_asset/TiciYS.txt")
            startActivity(intent)
        }
        else if(v.id == R.id.aboutus){
            val intent = Intent(activity,AboutActivity::class.java)
            startActivity(intent)
        }
    }

}
