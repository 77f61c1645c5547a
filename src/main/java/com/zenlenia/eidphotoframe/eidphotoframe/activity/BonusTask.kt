/*
 * Fetches a list of tasks from a server, shows them in a grid, and on a tap may show an
 * interstitial ad before opening an activity named after the row position. onCreate sets up the
 * banner, views, session and counter, then calls loadTasks only when there is a connection and no
 * VPN. loadTasks posts the user id and counter value with a token header, appends the parsed items
 * to taskList and binds a TaskAdapter. Each getView puts fresh ad objects in the activity's
 * fields, and a permitted click copies the task's settings into AppConfig. The click then goes
 * through showFacebookInterstitialAd, showAdmobInterstitialAd or straight to the target activity.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenlenia.eidphotoframe.R
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.ads.TaskCounter
import com.zenlenia.eidphotoframe.ads.UserSession
import com.zenlenia.eidphotoframe.adkeys.AdUnitIds
import com.zenlenia.eidphotoframe.eidphotoframe.model.HistoryModel
import com.zenlenia.eidphotoframe.ids.ViewIds
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.android.volley.Response
import com.android.volley.DefaultRetryPolicy
import com.zenlenia.eidphotoframe.ui.ToastUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.kaopiz.kprogresshud.KProgressHUD
import org.json.JSONException
import org.json.JSONObject

class BonusTask : AppCompatActivity() {
    /**
     * Created in onCreate before loadTasks runs; it supplies the session key for the token and the
     * user id for the request body.
     */
    lateinit var session: UserSession
    lateinit var keyStore: TaskCounter
    /**
     * TaskAdapter is given this same list instance, so items appended here are what the grid
     * counts and binds.
     */
    var taskList: ArrayList<HistoryModel> = ArrayList()
    lateinit var taskGrid: GridView
    /**
     * Replaced on every TaskAdapter.getView call; showFacebookInterstitialAd copies it into a
     * local before attaching its listener.
     */
    lateinit var interstitialAd: InterstitialAd
    lateinit var admobInterstitialAd: com.google.android.gms.ads.InterstitialAd

    /**
     * Set in loadTasks before the request is queued and read later by getHeaders when Volley sends
     * the request.
     */
    var token: String? = null
    private lateinit var adManager: AdUnitIds
    lateinit var adapter: TaskAdapter
    lateinit var prefs: SharedPreferences
    lateinit var timer: CountDownTimer
    var state = 0
    lateinit var titleView: TextView
    /**
     * Implemented in the native library loaded by the companion object; its result is the second
     * argument to AppConfig.scramble when the token is built.
     */
    external fun K(): String

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_task)
        // Registers the device id from resources as a test device for Facebook ads.
        AdSettings.addTestDevice(resources.getString(R.string.test_device))
        adManager = AdUnitIds(this)
        // Places the banner into the li_ads container.
        adManager.showBanner(findViewById(ViewIds.li_ads))

        InterstitialAd(this, AdUnitIds.facebookInterstitialId)
        taskGrid = findViewById<GridView>(R.id.bonus_task_data)
        val data_found = findViewById<TextView>(R.id.data_found)

        val point = findViewById<TextView>(R.id.point)
        titleView = findViewById<TextView>(R.id.titel_web_news)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = prefs.edit()
        titleView.setText(R.string.app_name)

        session = UserSession(this@BonusTask)
        keyStore = TaskCounter(this)
        // Without a connection, or with a VPN active, nothing is requested and the grid stays
        // empty with no message.
        if (AppConfig.isNetworkConnected(this@BonusTask) && !AppConfig.isVpnActive()) {
            loadTasks(this@BonusTask)
        }
    }

    public override fun onResume() {
        super.onResume()
        // When state is 1, timer must already be initialised, otherwise reading the lateinit
        // property throws UninitializedPropertyAccessException.
        if (state == 1) {
            timer.cancel()
            Toast.makeText(this, "Time not completed!! ", Toast.LENGTH_SHORT).show()
        }
    }

    // click handler of the back button in the layout
     fun back(view: View) {

        // Starting NotificationAct and then finishing keeps this screen off the back stack, with a
        // fade in both directions.
        startActivity(Intent(this, NotificationAct::class.java))
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()

    }

    //here we return to the notification screen on back action
    override fun onBackPressed() {
        // The default back handling runs first, and the lines after it still open NotificationAct
        // with the fade transition.
        super.onBackPressed()
        startActivity(Intent(this, NotificationAct::class.java))

        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    // loads the task list from the server into the grid
    private fun loadTasks(context: Context) {
        // The spinner cannot be cancelled by the user; only onResponse or ErrorResponseListener
        // dismisses it.
        val hud: KProgressHUD = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()

        // Stored in the field rather than a local because getHeaders reads it later, when Volley
        // builds the request.
        token = AppConfig.scramble(session.getSessionKey(), K())


        if (AppConfig.isNetworkConnected(context)) {
            val jsonRequest: StringRequest = object : StringRequest(
                Method.POST,
                AppConfig.baseUrl + AppConfig.taskListPath,
                object : Response.Listener<String> {
                    override fun onResponse(response: String) {
                        if (hud.isShowing) {
                            hud.dismiss()
                        }
                        Log.d("Response", response)
                        try {
                            val jobjMain = JSONObject(response)
                            // Both "appSize" and "taskList" must be present. A missing key, or a
                            // missing field in any item, throws JSONException: the items parsed
                            // before it stay in the list, and a message says something went wrong.
                            AppConfig.appSize = jobjMain.getString("appSize")
                            val jarrData = jobjMain.getJSONArray("taskList")
                            // Items are appended to taskList, which is never cleared here, so
                            // each call adds to what earlier calls loaded.
                            for (i in 0 until jarrData.length()) {
                                val jobjData = jarrData.getJSONObject(i)
                                val task = HistoryModel()
                                task.setAdsTask(jobjData.getString("adsTask"))
                                task.setLevelNo(jobjData.getString("levelNo"))
                                task.setSeconds(jobjData.getString("seconds"))
                                task.setTaskOn(jobjData.getString("taskOn"))
                                task.setTaskName(jobjData.getString("taskName"))
                                task.setUrl(jobjData.getString("url"))
                                task.setIsDone(jobjData.getString("isDone"))
                                task.setAdType(jobjData.getString("adType"))
                                task.setTaskString(jobjData.getString("taskString"))
                                task.setIsPerform(jobjData.getString("isPerform"))
                                taskList.add(task)

                                // This runs inside the loop: with three items the adapter is
                                // created and bound three times, the last time over all three.
                                adapter = TaskAdapter(context, taskList)
                                taskGrid.invalidateViews()
                                taskGrid.adapter = adapter //Task list adapter set

                                adapter.notifyDataSetChanged()
                                val animation: Animation =
                                    AnimationUtils.loadAnimation(context, R.anim.fade_in)
                                //grid layout animation
                                val controller =
                                    GridLayoutAnimationController(animation, 0.2f, 0.2f)
                                taskGrid.setLayoutAnimation(controller)


                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            ToastUtils.makeText(context, "Something went wrong").show()
                        }
                    }
                },
                ErrorResponseListener(hud)
            ) {
                // Kotlin's toString on a null String? gives the text "null", so the header is
                // always present.
                override fun getHeaders(): Map<String, String>? {
                    val params: MutableMap<String, String> = HashMap()
                    params["precise"] = token.toString()
                    return params
                }

                // Volley encodes these as a form body of the POST: the user id and the counter's
                // combined value.
                override fun getParams(): MutableMap<String, String>? {
                    val params: MutableMap<String, String> = HashMap()
                    params["uid"] = session.getUserId()
                    params["alterkey"] = keyStore.combined
                    return params

                }
            }
            // no initial timeout, a single retry
            jsonRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    0,
                    1,
                    1.0f
                )
            )
            // A new request queue is created on each call rather than a shared one.
            Volley.newRequestQueue(context).add(jsonRequest)

        }
    }


    /**
     * Shows a spinner while an AdMob interstitial loads, shows the ad once it is ready, and opens
     * the position's target activity after the ad closes or fails to load.
     */
    private fun showAdmobInterstitialAd(position: Int) {
        // The ad of this click: a row bound meanwhile replaces the field, not this one.
        val admobInterstitialAd = this.admobInterstitialAd
        val hud: KProgressHUD = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()


        admobInterstitialAd.setAdListener(object : com.google.android.gms.ads.AdListener() {
            // The spinner was already dismissed in onAdLoaded, so this callback only moves on to
            // the next screen.
            override fun onAdClosed() {
                super.onAdClosed()
                val next = Intent()
                // The class name is the fixed base with the row position appended: position 2
                // gives ElevationAct2, and startActivity throws ActivityNotFoundException if no
                // such activity is declared.
                next.setClassName(
                    packageName,
                    "com.zenlenia.eidphotoframe.eidphotoframe.activity.ElevationAct" + position
                )
                startActivity(next)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                if (hud.isShowing) {
                    hud.dismiss()
                }
                val next = Intent()
                next.setClassName(packageName, "com.zenlenia.eidphotoframe.eidphotoframe.activity.ElevationAct" + position)
                startActivity(next)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                if (hud.isShowing) {
                    hud.dismiss()
                }
                // Checks the same ad object whose load has just completed before showing it.
                if (admobInterstitialAd.isLoaded) {
                    admobInterstitialAd.show()
                }
            }
        })

        // The test device id from resources is added to the request for AdMob.
        val adRequest = com.google.android.gms.ads.AdRequest.Builder()
        adRequest.addTestDevice(resources.getString(R.string.test_device))
        admobInterstitialAd.loadAd(adRequest.build())
    }

    /**
     * Same flow for Facebook: a spinner, an asynchronous load, a show once loaded, and the
     * position's target activity after the ad is dismissed or fails.
     */
    private fun showFacebookInterstitialAd(position: Int) {
        // The ad of this click: a row bound meanwhile replaces the field, not this one.
        val interstitialAd = this.interstitialAd
        val hud: KProgressHUD = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()

        // One object implements both listener interfaces; the click, impression and display
        // callbacks only dismiss the spinner.
        interstitialAd.setAdListener(object : AdListener, InterstitialAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                // Interstitial ad failed to load
                if (hud.isShowing) {
                    hud.dismiss()
                }
                // The !! expects a non-null error; a null one throws here, before the next
                // activity starts.
                Log.e("onError", adError!!.errorMessage)
                val next = Intent()
                next.setClassName(packageName, "com.zenlenia.eidphotoframe.eidphotoframe.activity.ElevationAct" + position)
                startActivity(next)

            }

            override fun onAdLoaded(ad: Ad?) {
                // Interstitial ad is loaded and ready to be displayed
                if (hud.isShowing) {
                    hud.dismiss()
                }
                Log.e("onAdLoaded", ad.toString())
                // Show the ad
                if (interstitialAd.isAdLoaded) {
                    interstitialAd.show()
                }
            }

            override fun onAdClicked(ad: Ad?) {
                // Ad clicked callback
                if (hud.isShowing) {
                    hud.dismiss()
                }
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Ad impression logged callback
                if (hud.isShowing) {
                    hud.dismiss()
                }
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                // Interstitial displayed callback
                if (hud.isShowing) {
                    hud.dismiss()
                }

            }

            override fun onInterstitialDismissed(ad: Ad?) {
                if (hud.isShowing) {
                    hud.dismiss()
                }
                val next = Intent()
                next.setClassName(packageName, "com.zenlenia.eidphotoframe.eidphotoframe.activity.ElevationAct" + position)
                startActivity(next)

            }
        })
        // Returns at once; everything after it is driven by the listener callbacks.
        interstitialAd.loadAd()
    }


    // Grid adapter for the task list; a click opens the selected task.
    inner class TaskAdapter(private val context: Context, private val tasks: ArrayList<HistoryModel>) : BaseAdapter() {
        /**
         * These views are overwritten on every getView call, so they point at the last row bound;
         * each click handler reads the task through its captured position instead.
         */
        private lateinit var titleView: TextView
        private lateinit var statusIcon: ImageView
        private lateinit var card: RelativeLayout
        private lateinit var prefs: SharedPreferences
        private lateinit var editor: SharedPreferences.Editor
        /**
         * Returns the position itself, not the HistoryModel at that position.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return tasks.size
        }

        /**
         * Inflates a new row on every call and never reuses convertView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // New ad objects replace the activity's fields on every getView call. A click
            // therefore uses the ads from the most recently bound row, and admobInterstitialAd is
            // always assigned before any click can reach showAdmobInterstitialAd, which keeps the
            // one it loads.
            interstitialAd = InterstitialAd(context, AdUnitIds.facebookInterstitialId)
            admobInterstitialAd = com.google.android.gms.ads.InterstitialAd(context)
            admobInterstitialAd.setAdUnitId(AdUnitIds.adMobInterstitialId)
            val inflater = LayoutInflater.from(context)
            // With a null root the attach flag has no effect, and inflate returns the new row view
            // itself.
            @SuppressLint("ViewHolder", "InflateParams") val v = inflater.inflate(R.layout.bonus_task_item, null, true)

            titleView = v.findViewById<TextView>(R.id.title)
            statusIcon = v.findViewById<ImageView>(R.id.img_status)
            card = v.findViewById<RelativeLayout>(R.id.card)
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
            editor = prefs.edit()
            // isDone is compared ignoring case; a value other than true, false or reject leaves
            // the image the layout defines.
            if (tasks[position].getIsDone().equals("true", true)) {
                statusIcon.setImageResource(R.drawable.donet)
            } else if (tasks[position].getIsDone().equals("false", true)) {
                statusIcon.setImageResource(R.drawable.pending)
            }else if (tasks[position].getIsDone().equals("reject", true)) {
                statusIcon.setImageResource(R.drawable.reject)
            }

            titleView.text = tasks[position].getTaskName()
            card.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // store the selected task's settings
                    if (tasks[position].getIsPerform().equals("1",true)){

                        // These AppConfig values are shared across the app and are overwritten by
                        // each permitted click.
                        AppConfig.taskSeconds = tasks[position].getSeconds().toString()
                        AppConfig.taskUrl = tasks[position].getUrl()
                        AppConfig.taskName = tasks[position].getTaskName()
                        AppConfig.taskOn = tasks[position].getTaskOn()
                        AppConfig.adsTask = tasks[position].getAdsTask()
                        AppConfig.levelNo = tasks[position].getLevelNo().toString()
                        AppConfig.taskString = tasks[position].getTaskString()
                        AppConfig.adType = tasks[position].getAdType()
                        editor.commit()
                        // Impression tasks show an ad first; adType must match "FB" or "ADMob"
                        // exactly, case included, and any other value makes the click do nothing
                        // after storing the settings.
                        if (AppConfig.adsTask.equals("Impression", true)) {
                            if (AppConfig.adType.equals("FB")) {
                                showFacebookInterstitialAd(position)
                            } else if (AppConfig.adType.equals("ADMob")) {
                                showAdmobInterstitialAd(position)

                            }
                        } else {
                            val next = Intent()
                            // A task that is not an Impression task skips the ad and opens the
                            // position's activity directly.
                            next.setClassName(packageName, "com.zenlenia.eidphotoframe.eidphotoframe.activity.ElevationAct" + position)
                            startActivity(next)
                        }
                    }else{
                        ToastUtils.makeText(context,"Please perform one by one task").show()
                    }
                    }
            })
            return v
        }
    }

    /**
     * Loads native-lib when the class is first initialised, before any instance exists, so K is
     * available once loadTasks calls it.
     */
    companion object {
        init {
            System.loadLibrary("native-lib")
        }

    }
}
