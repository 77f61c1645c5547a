/*
 * Logs a user in: a click checks the fields, stops if a VPN is active, stores in precise a value
 * scrambled from the mobile with the native key K, and posts the credentials with Volley.
 * getHeaders reads precise only when the request is sent, so precise must be set before sendLogin
 * runs. A reply whose success is "true" fills UserSession and opens NotificationAct. Any other
 * reply, or JSON that cannot be read, shows a toast and keeps this screen.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.kaopiz.kprogresshud.KProgressHUD
import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.ads.UserSession
import com.zenlenia.eidphotoframe.ui.ToastUtils
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    private lateinit var mobileField: EditText
    private lateinit var passwordField: EditText
    private lateinit var session: UserSession
    /**
     * Made in onCreate and stopped in onDestroy; each valid click adds at most one request to it.
     */
    lateinit var requestQueue: RequestQueue

    /**
     * Null until the first valid click, which sets it just before the request is queued.
     */
    var precise: String? = null

    // region JNI declarations
    external fun Uid(): String
    /**
     * Uid and Pwd give the names of the two form fields, and K gives the key passed to
     * AppConfig.scramble; their values exist only in native-lib.
     */
    external fun Pwd(): String
    external fun K(): String

    companion object {
        /**
         * Runs when the class is first loaded, so the library is in place before any external
         * function is called.
         */
        init { System.loadLibrary("native-lib") }
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        session = UserSession(this)
        requestQueue = Volley.newRequestQueue(this)

        mobileField = findViewById(R.id.ed_mob)
        passwordField = findViewById(R.id.ed_pass)
        val loginButton = findViewById<Button>(R.id.btn_login)

        AppConfig.applyFont(mobileField, this)
        AppConfig.applyFont(passwordField, this)
        AppConfig.applyFont(loginButton, this)

        loginButton.setOnClickListener {
            val mobile = mobileField.text.toString()
            val password = passwordField.text.toString()

            // Same checks as RegisterActivity: only the first failing field gets an error.
            if (!RegisterActivity.isValidMobile(mobile)) {
                mobileField.error = "Please enter mobile number"
            } else if (password.isEmpty()) {
                passwordField.error = "Please enter password"
            } else if (!AppConfig.isVpnActive()) {
                precise = AppConfig.scramble(mobile, K())
                sendLogin(mobile, password)
            }
        }

        findViewById<TextView>(R.id.txt_register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // The queue made in onCreate stops with the screen, so its threads do not pile up.
        requestQueue.stop()
        super.onDestroy()
    }

    private fun sendLogin(mobileNumber: String, passwordValue: String) {
        // Without a connection nothing is sent and nothing is shown.
        if (AppConfig.isNetworkConnected(this@LoginActivity)) {
            val hud = KProgressHUD.create(this)
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            // The user cannot dismiss the spinner; each of the two listeners below closes it.
            hud.setCancellable(false)
            hud.setWindowColor(resources.getColor(R.color.background))
            hud.setAnimationSpeed(2)
            hud.setDimAmount(0.5f)
            hud.show()

            val request: StringRequest = object : StringRequest(
                Request.Method.POST,
                AppConfig.baseUrl + AppConfig.loginPath,
                Response.Listener<String> { response ->
                    hud.dismiss()
                    try {
                        val json = JSONObject(response)
                        val msg = json.getString("msg")
                        // getString returns a value's text, so a boolean true or a string such as
                        // "True" counts as success; a missing key throws and lands in the catch.
                        if (json.getString("success").equals("true", ignoreCase = true)) {
                            // The session is written in full before NotificationAct starts and
                            // this screen finishes.
                            session.setUserId(json.getString("uid"))
                            session.setReferralCode(json.getString("refcode"))
                            session.setLoggedIn(true)
                            session.setMobile(mobileNumber)
                            ToastUtils.makeSuccessText(this@LoginActivity, msg, Toast.LENGTH_SHORT, true).show()
                            startActivity(Intent(this@LoginActivity, NotificationAct::class.java))
                            finish()
                        } else {
                            ToastUtils.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtils.makeText(applicationContext, "Something went wrong", Toast.LENGTH_LONG).show()
                    }
                },
                Response.ErrorListener { error ->
                    hud.dismiss()
                    // A network or HTTP error is only logged, so the user just sees the spinner
                    // close.
                    Log.d("Error.Response", error.toString())
                }
            ) {
                override fun getHeaders(): Map<String, String> {
                    return hashMapOf("precise" to precise.toString())
                }

                override fun getParams(): MutableMap<String, String> {
                    // Volley sends this map as the POST form body, with the mobile and password as
                    // typed.
                    return hashMapOf(Uid() to mobileNumber, Pwd() to passwordValue)
                }
            }

            // The initial timeout is 0 ms, one retry is allowed, and the backoff multiplier is 1,
            // so the retry keeps the same timeout.
            request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
            requestQueue.add(request)
        }
    }
}
