/*
 * Collects a referral code, name, ten-digit mobile number and password, checks them locally, and
 * posts them to the server's register endpoint through Volley. Two random strings built from
 * keycombine() at creation feed a combined value, which is stored once in TaskCounter and sent
 * with every later registration. Field names for the POST body come from native functions, and the
 * scrambled mobile number travels in a "precise" header set just before the request is queued. A
 * "true" reply fills UserSession and opens NotificationAct, while back navigation always returns
 * to LoginActivity.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.ads.TaskCounter
import com.zenlenia.eidphotoframe.ads.UserSession
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.zenlenia.eidphotoframe.ui.ToastUtils
import com.kaopiz.kprogresshud.KProgressHUD
import org.json.JSONException
import org.json.JSONObject
import java.security.SecureRandom
import java.util.regex.Pattern

class RegisterActivity : AppCompatActivity() {

    /**
     * These literal "null" strings are only placeholders; each click overwrites all five from the
     * edit texts before any check runs.
     */
    private var referralCode = "null"
    private var name = "null"
    private var mobile = "null"
    private var password = "null"
    private var confirmPassword = "null"

    private lateinit var referralField: EditText
    private lateinit var nameField: EditText
    private lateinit var mobileField: EditText
    private lateinit var passwordField: EditText
    private lateinit var confirmPassEdit: EditText
    private lateinit var registerButton: Button

    lateinit var requestQueue: RequestQueue
    private lateinit var session: UserSession
    private lateinit var preferences: TaskCounter

    lateinit var msg: String
    lateinit var success: String

    var precise: String? = null

    private lateinit var paramKeys: ArrayList<String>
    private lateinit var paramValues: ArrayList<String>

    private lateinit var shuffledValue: String
    private lateinit var shuffledKey: String
    private lateinit var combined: String
    /**
     * Kept as a field, so every combineAndStore pass appends to whatever earlier passes already
     * built.
     */
    private var interleaved = ""
    lateinit var keyChars: CharArray
    lateinit var valueChars: CharArray
    private var pendingName: String? = null
    private var pendingRefCode: String? = null

    // region JNI declarations
    external fun Fnm(): String
    external fun Ref(): String
    external fun Pwd(): String
    external fun Uid(): String
    external fun keycombine(): String
    external fun UIMEI(): String
    external fun K(): String
    external fun Param5(): String
    external fun Alt(): String
    external fun key(): String

    companion object {
        /**
         * Runs once when the class is first initialized, so the library is loaded before any
         * external function above is called.
         */
        init { System.loadLibrary("native-lib") }

        fun isValidMobile(number: String): Boolean {
            // Needs exactly ten ASCII digits and nothing else: "9876543210" passes, while
            // "+919876543210" or a nine-digit number fails.
            return Pattern.compile("^[0-9]{10}$").matcher(number).matches()
        }
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_register)

        AppConfig.LoadAppsTask(this).execute()
        session = UserSession(this)
        preferences = TaskCounter(this)
        requestQueue = Volley.newRequestQueue(this)

        referralField = findViewById(R.id.ed_referal)
        nameField = findViewById(R.id.ed_name)
        mobileField = findViewById(R.id.ed_mob)
        passwordField = findViewById(R.id.ed_pass)
        confirmPassEdit = findViewById(R.id.ed_cpass)
        registerButton = findViewById(R.id.btn_register)

        // The key and value strings are drawn here, before any click, so shuffledValue is already
        // set if combineAndStore runs during a later registration.
        shuffleValue()
        shuffleKey()

        AppConfig.applyFont(referralField, this)
        AppConfig.applyFont(nameField, this)
        AppConfig.applyFont(mobileField, this)
        AppConfig.applyFont(passwordField, this)
        AppConfig.applyFont(confirmPassEdit, this)
        AppConfig.applyFont(registerButton, this)

        registerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                referralCode = referralField.text.toString()
                name = nameField.text.toString()
                password = passwordField.text.toString()
                mobile = mobileField.text.toString()
                confirmPassword = confirmPassEdit.text.toString()

                // Only the first failing check marks its field, so the user fixes one error per
                // tap, in this order.
                if (referralCode.isEmpty()) {
                    referralField.error = "Please enter refferal code"
                } else if (name.isEmpty()) {
                    nameField.error = "Please enter name"
                } else if (!isValidMobile(mobile)) {
                    mobileField.error = "Please enter mobile number"
                } else if (password.isEmpty()) {
                    passwordField.error = "Please enter password"
                } else if (!isSame(password, confirmPassword)) {
                    confirmPassEdit.error = "Password not match"
                } else if (!AppConfig.isVpnActive()) {
                    // Must be set before sendRegistration, because getHeaders reads this field
                    // when Volley builds the request.
                    precise = AppConfig.scramble(mobile, K())
                    sendRegistration(referralCode, name, password, mobile)
                }
            }
        })
    }

    override fun onDestroy() {
        // The queue made in onCreate stops with the screen, so its threads do not pile up.
        requestQueue.stop()
        super.onDestroy()
    }

    private fun sendRegistration(referral: String, fullName: String, passwordValue: String, mobileNumber: String) {
        // Without a connection the method returns silently and no progress dialog is shown.
        if (AppConfig.isNetworkConnected(this@RegisterActivity)) {
            val hud = KProgressHUD.create(this)
            hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            hud.setCancellable(false)
            hud.setWindowColor(resources.getColor(R.color.background))
            hud.setAnimationSpeed(2)
            hud.setDimAmount(0.5f)
            hud.show()

            // The combined value is built and stored only once; later registrations reuse the
            // stored string for the Alt() parameter.
            if (preferences.combined.equals("", ignoreCase = true)) {
                combineAndStore()
            }

            val request: StringRequest = object : StringRequest(
                Request.Method.POST,
                AppConfig.baseUrl + AppConfig.registerPath,
                Response.Listener<String> { response ->
                    hud.dismiss()
                    try {
                        // Both pending fields are cleared whether the reply is a success, a
                        // refusal or unreadable JSON.
                        pendingName = ""
                        pendingRefCode = ""
                        val json = JSONObject(response)
                        // A reply missing "success" or "msg" throws JSONException and ends in the
                        // generic toast below.
                        success = json.getString("success")
                        msg = json.getString("msg")

                        if (success.equals("true", ignoreCase = true)) {
                            // uid and refcode are stored only when the reply carries them, but the
                            // login flag and mobile number are always saved on success.
                            if (json.has("uid")) session.setUserId(json.getString("uid"))
                            if (json.has("refcode")) session.setReferralCode(json.getString("refcode"))
                            session.setLoggedIn(true)
                            session.setMobile(mobileNumber)
                            ToastUtils.makeSuccessText(this@RegisterActivity, msg, Toast.LENGTH_SHORT, true).show()
                            startActivity(Intent(this@RegisterActivity, NotificationAct::class.java))
                            finish()
                        } else if (success.equals("false", ignoreCase = true)) {
                            ToastUtils.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtils.makeText(applicationContext, "Something went wrong", Toast.LENGTH_LONG).show()
                    }
                },
                object : Response.ErrorListener {
                    // Network and server errors are only logged; the user sees the dialog close
                    // and nothing else.
                    override fun onErrorResponse(error: VolleyError) {
                        pendingName = ""
                        pendingRefCode = ""
                        hud.dismiss()
                        Log.d("Error.Response", error.toString())
                    }
                }
            ) {
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers["precise"] = precise.toString()
                    return headers
                }

                // Volley calls this while encoding the body, so the key and value lists are
                // rebuilt on each call and always stay the same length.
                override fun getParams(): MutableMap<String, String> {
                    paramKeys = ArrayList()
                    paramValues = ArrayList()

                    paramKeys.add(Ref());    paramValues.add(referral)
                    paramKeys.add(Fnm());    paramValues.add(fullName)
                    paramKeys.add(Pwd());    paramValues.add(passwordValue)
                    paramKeys.add(UIMEI());  paramValues.add(AppConfig.advertisingId)
                    paramKeys.add(Uid());    paramValues.add(mobileNumber)
                    paramKeys.add(Alt());    paramValues.add(preferences.combined)
                    paramKeys.add(Param5()); paramValues.add(AppConfig.accountEmail)

                    val params = HashMap<String, String>()
                    // Keys and values are paired by index; if two native names were equal, the
                    // later value would replace the earlier one in the map.
                    for (i in 0 until paramKeys.size) {
                        try {
                            params[paramKeys[i]] = paramValues[i]
                        } catch (e: Exception) {
                            continue
                        }
                    }
                    return params
                }
            }

            // Arguments are initial timeout 0 ms, one retry and a backoff multiplier of 1.
            request.retryPolicy = DefaultRetryPolicy(0, 1, 1f)
            requestQueue.add(request)
        }
    }

    // Interleaves the characters of key() with the shuffled value, stores the result and retries while it is still empty.
    private fun combineAndStore() {
        keyChars = key().toCharArray()
        valueChars = shuffledValue.toCharArray()
        var i = 0
        // The loop runs over the key's length, taking one key character and then the value
        // character at the same index while one exists: key "abc" and value "12" give "a1b2c".
        while (i < keyChars.size) {
            interleaved += keyChars[i]
            if (i < valueChars.size) interleaved += valueChars[i]
            i++
        }
        combined = interleaved
        preferences.combined = combined
        if (preferences.combined.equals("", ignoreCase = true)) combineAndStore()
    }

    private fun isSame(original: String, confirm: String) = original == confirm

    private fun shuffleKey(): String {
        val source = keycombine()
        val result = StringBuilder()
        val random = SecureRandom()
        while (result.length < source.length) {
            // nextFloat() is below 1, so the index stays within 0 to length minus 1; with length 8
            // and a draw of 0.6, 4.8 truncates to index 4. Picks are independent, so characters
            // can repeat and the result is not a permutation.
            result.append(source[(random.nextFloat() * source.length).toInt()])
        }
        shuffledKey = result.toString()
        return shuffledKey
    }

    private fun shuffleValue(): String {
        val source = keycombine()
        val result = StringBuilder()
        val random = SecureRandom()
        // Same sampling as shuffleKey, giving a string as long as keycombine() made of its
        // characters, possibly repeated.
        while (result.length < source.length) {
            result.append(source[(random.nextFloat() * source.length).toInt()])
        }
        shuffledValue = result.toString()
        return shuffledValue
    }

    override fun onBackPressed() {
        // Back always opens LoginActivity and closes this screen, rather than returning to
        // whatever screen was shown before.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
