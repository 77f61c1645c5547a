/*
 * Runs one task: it shows the task's name, opens its url in a WebView and counts
 * AppConfig.taskSeconds down once a second. At zero it posts the member id, the stored alterkey
 * and the level to baseUrl plus taskDonePath, shows the reply's msg and replaces this screen with
 * a fresh BonusTask. If the screen is left while the count runs, the count is cancelled and the
 * activity closes, so a task completes only if it stays in the foreground for the whole time. The
 * counting flag is what links the timer to onPause.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.ads.TaskCounter
import com.zenlenia.eidphotoframe.ads.UserSession
import com.zenlenia.eidphotoframe.ui.ToastUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The screen of the task BonusTask stored in AppConfig: shows its page and counts its seconds
 * down; at zero the task is posted as completed. ElevationAct0..50 (one per grid position) each
 * hand in their own listener for the timer bar.
 */
open class ElevationAct(private val timerClickListener: View.OnClickListener) : AppCompatActivity() {
    private lateinit var session: UserSession
    private lateinit var timer: CountDownTimer
    private var counting = false

    /**
     * Implemented in the native-lib library that the companion loads; its result is the key used
     * to sign the precise header.
     */
    external fun K(): String

    companion object {
        /**
         * Loads the library when the class is first initialised, before K() can be called.
         */
        init { System.loadLibrary("native-lib") }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elevation)
        session = UserSession(this)

        findViewById<TextView>(R.id.txt_task).text = AppConfig.taskName
        val webView = findViewById<WebView>(R.id.web_task)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(AppConfig.taskUrl)

        val timerBar = findViewById<TextView>(R.id.txt_timer)
        timerBar.setOnClickListener(timerClickListener)
        counting = true
        // taskSeconds must hold a whole number; otherwise toLong throws and onCreate fails.
        timer = object : CountDownTimer(AppConfig.taskSeconds.toLong() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the bar never shows 0 before onFinish. With 4,200 ms left it shows
                // 5.
                timerBar.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                // Cleared first, so the onPause that follows the switch to BonusTask neither
                // cancels the timer nor shows the toast.
                counting = false
                timerBar.text = "0"
                sendCompletion()
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        // Leaving before zero cancels the count; the task has to be opened again from the list.
        if (counting) {
            counting = false
            timer.cancel()
            Toast.makeText(this, "Time not completed!!", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun sendCompletion() {
        // On a network or server error, only a log line is written and the screen stays open
        // showing 0.
        val request: StringRequest = object : StringRequest(
            Request.Method.POST,
            AppConfig.baseUrl + AppConfig.taskDonePath,
            Response.Listener<String> { response ->
                try {
                    // Only the msg field is shown. A reply that is not JSON, or has no msg, is
                    // logged, and the jump to BonusTask still happens.
                    ToastUtils.makeText(applicationContext, JSONObject(response).getString("msg")).show()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A fresh BonusTask replaces the one below, so the list shows the task as done.
                startActivity(Intent(this@ElevationAct, BonusTask::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            },
            Response.ErrorListener { error -> Log.d("Error.Response", error.toString()) }
        ) {
            override fun getHeaders(): Map<String, String> {
                // Recomputed whenever Volley asks for the headers: the stored mobile number is
                // signed with the native key by AppConfig.scramble.
                return hashMapOf("precise" to AppConfig.scramble(session.getSessionKey(), K()))
            }

            override fun getParams(): MutableMap<String, String> {
                // Because getParams is overridden on a POST, Volley sends these values as a
                // form-encoded body.
                return hashMapOf(
                    "uid" to session.getUserId(),
                    "alterkey" to TaskCounter(this@ElevationAct).combined,
                    "levelNo" to AppConfig.levelNo
                )
            }
        }
        // A new request queue is created for each completion and is not kept.
        Volley.newRequestQueue(this).add(request)
    }
}
