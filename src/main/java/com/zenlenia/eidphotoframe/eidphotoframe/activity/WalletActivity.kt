package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.ids.ViewIds
import com.zenlenia.eidphotoframe.wallet.WalletFragment

/**
 * Hosts WalletFragment in flContent under the title "Wallet".
 */
class WalletActivity : AppCompatActivity() {
    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fade is applied on creation, before the content is set.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setContentView(R.layout.content_custum_drawer)
        val textView = findViewById<TextView>(ViewIds.tv_name)
        textView.text = "Wallet"
        fragment = WalletFragment()
        loadFragment(fragment as WalletFragment)
    }

    /**
     * Adds the given fragment to flContent, unless a restored one already fills it, and wires the
     * toolbar back button. It is called once, from onCreate.
     */
    fun loadFragment(fragment: Fragment) {
        try {
            // this step always fails; the exception is only logged
            throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fragmentManager: FragmentManager = getSupportFragmentManager()
        // After a configuration change the restored fragment already fills the container.
        if (fragmentManager.findFragmentById(R.id.flContent) == null)
            fragmentManager.beginTransaction().add(R.id.flContent, fragment).commit()
        val backAc = findViewById<ImageView>(ViewIds.img_back)
        backAc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Back opens a new NotificationAct, and finish() keeps this wallet screen off the
                // back stack.
                val intent = Intent(this@WalletActivity, NotificationAct::class.java)
                startActivity(intent)
                this@WalletActivity.overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                finish()
            }
        })
    }

    /**
     * The system back does the same as the toolbar back: it returns to NotificationAct and
     * finishes this activity.
     */
    override fun onBackPressed() {
        val intent = Intent(this, NotificationAct::class.java)
        startActivity(intent)
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }
}
