/*
 * Shows a screen titled "Group History" that hosts a GroupFragment in the flContent container of
 * the content_custum_drawer layout. onCreate must set the layout before showFragment and the view
 * lookups run, because flContent, tv_name and img_back exist only once it is inflated. Both the
 * system back action and the img_back icon start NotificationAct and then finish this activity, so
 * this screen is removed rather than kept behind it.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.ids.ViewIds
import com.zenlenia.eidphotoframe.wallet.GroupFragment

class GroupActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate, then cast back to GroupFragment to pass to showFragment.
     */
    private var currentFragment: Fragment? = null


    /**
     * Adds [fragment] to the content container, unless a restored one already fills it.
     */
    fun showFragment(fragment: Fragment) {
        try {
            // Always throws, so the transaction in the catch block runs
            throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // After a configuration change the restored fragment already fills the container.
            if (fragmentManager.findFragmentById(R.id.flContent) == null)
                transaction.add(R.id.flContent, fragment)
            transaction.commit()

        }
    }

    /**
     * Back goes to NotificationAct rather than the previous screen, and unlike the icon path it
     * sets no fade transition.
     */
    override fun onBackPressed() {
        val intent = Intent(this@GroupActivity, NotificationAct::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fades this screen in as it opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        setContentView(R.layout.content_custum_drawer)
        findViewById<TextView>(ViewIds.tv_name).text="Group History"
        currentFragment = GroupFragment()
        // On recreation a new GroupFragment is built each time, but showFragment adds it only when
        // flContent is empty, so the restored instance is kept.
        showFragment(currentFragment as GroupFragment)
        findViewById<ImageView>(ViewIds.img_back).setOnClickListener {
            val intent =
                Intent(
                    this,
                    NotificationAct::class.java
                )
            startActivity(intent)
            // Called after startActivity so the fade applies to the move to NotificationAct.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }
    }
}
