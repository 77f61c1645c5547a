/*
 * Shows notifications fetched from the server, plus buttons for the wallet, task, team and history
 * screens. onCreate binds the views and starts the single request in loadNotifications, but only
 * when the device is online, the task counter is not flagged and no VPN is active. The request's
 * callback either fills listNews through NotificationAdapter or, when ex is "01", clears the
 * session and returns to login. The wallet, task and team buttons go through adManager, and
 * notificationListener maps their type strings to activities. Back, from the system key or the
 * toolbar icon, opens MainActivity and finishes this screen.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenlenia.eidphotoframe.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.zenlenia.eidphotoframe.activity.MainActivity
import com.zenlenia.eidphotoframe.adapter.NotificationAdapter
import com.zenlenia.eidphotoframe.adkeys.AdUnitIds
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.ads.TaskCounter
import com.zenlenia.eidphotoframe.ads.UserSession
import com.zenlenia.eidphotoframe.eidphotoframe.model.NotiResponce
import com.zenlenia.eidphotoframe.listener.ActionListener
import com.zenlenia.eidphotoframe.ids.ViewIds
import com.zenlenia.eidphotoframe.api.ApiInterface
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.kaopiz.kprogresshud.KProgressHUD

class NotificationAct : AppCompatActivity() {
    /**
     * Backing list handed to NotificationAdapter; it is cleared before a 200 response refills it.
     */
    private val notifications: ArrayList<NotiResponce> = ArrayList<NotiResponce>()
    /**
     * Bound at the end of onCreate; the callback's !! on it holds because Retrofit delivers the
     * response on the main thread, after onCreate has returned.
     */
    private var listNews: ListView? = null
    private var sessionManager: UserSession? = null

    private val notificationListener: ActionListener =
        object : ActionListener {
            // Matching ignores case, so "Wallet" and "wallet" both open WalletActivity; a null
            // type or any string other than task, wallet, history or team returns before
            // startActivity, so nothing opens. position and value are never read.
            override fun onAction(position: Int, type: String?, value: String?) {
                val intent: Intent?
                if (type.equals("task", true)) {
                    intent = Intent(this@NotificationAct, BonusTask::class.java)
                } else if (type.equals("wallet", true)) {
                    intent = Intent(this@NotificationAct, WalletActivity::class.java)
                } else if (type.equals("history", true)) {
                    intent = Intent(this@NotificationAct, HistoryActivity::class.java)
                } else {
                    if (!type.equals("team", true)) return
                    intent = Intent(this@NotificationAct, GroupActivity::class.java)
                }
                startActivity(intent)
                // The fade pair replaces the default transition into the launched screen.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    /**
     * Other code may read it, but only onCreate assigns it; it stays null until then, and the
     * click handlers dereference it with !!.
     */
    var adManager: AdUnitIds? = null
        private set
    private var taskCounter: TaskCounter? = null
    /**
     * lateinit: reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var admobInterstitialAd: com.google.android.gms.ads.InterstitialAd

    /**
     * Notification api calling
     */
    private fun loadNotifications() {
        // The HUD is not cancellable, so the screen stays blocked until a callback dismisses it;
        // both onResponse and onFailure dismiss it as their first step.
        val hud: KProgressHUD = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()
        // Each call builds a new Retrofit client.
        val apiService = this.createApiService()

        apiService.getNotifications()
            .enqueue(object : Callback<NotiResponce> {
                override fun onResponse(call: Call<NotiResponce>, response: Response<NotiResponce>) {
                    hud.dismiss()
                    // A non-null ex field means the server reported an error instead of a list.
                    // Any ex other than "01" does nothing, so the list is left as it was. A
                    // non-success status has no body, and so no ex.
                    val msg = response.body()?.ex
                    if (msg != null) {
                        // Case is ignored; this value is handled as an ended session: the stored
                        // session is cleared, LoginActivity opens and this screen finishes.
                        if (msg.equals("01", true)) {
                            Toast.makeText(this@NotificationAct, "Something went wrong", Toast.LENGTH_SHORT).show()
                            sessionManager!!.clearSession()
                            val intent = Intent(this@NotificationAct, LoginActivity::class.java)
                            // CLEAR_TOP removes activities above an existing LoginActivity in the
                            // task, and finish() drops this one, so back does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            finish()
                        }
                    } else {
                        try {
                            // A 200 with a null body or no notificationlists throws on !!, and the
                            // catch below turns that into a toast.
                            if (response.code() == 200) {
                                notifications.clear()
                                // For three entries, three items are added, each carrying the
                                // whole response list, and a new adapter is built and set on every
                                // pass, so the last one sees all three. With zero entries the body
                                // never runs and no adapter is set.
                                for (i in response.body()!!.notificationlists!!.indices) {
                                    val news = NotiResponce()
                                    news.notificationlists = response.body()!!.notificationlists!!
                                    notifications.add(news)
                                    val newsAdapter: NotificationAdapter = NotificationAdapter(
                                        this@NotificationAct, R.layout.row_notification, notifications
                                    )
                                    listNews!!.adapter = newsAdapter
                                }
                            }
                        } catch (e: Exception) {
                            // a failure while filling the list says so
                            Toast.makeText(this@NotificationAct, "Something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<NotiResponce>, t: Throwable) {
                    hud.dismiss()
                    call.cancel()
                    // The match is on the throwable's full toString text, ignoring case, so only
                    // this exact exception and message shows a toast; timeouts and other failures
                    // just dismiss the HUD.
                    if (t.toString().equals("java.net.SocketException: Network is unreachable", true)) {
                        Toast.makeText(this@NotificationAct, "Network is Unrechable", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    /**
     * Home screen button
     */
    override fun onBackPressed() {
        // The system back key and the toolbar back icon both land here, so either one opens a new
        // MainActivity and finishes this one rather than popping the stack.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        sessionManager = UserSession(this)

        AdSettings.addTestDevice(resources.getString(R.string.test_device))
        admobInterstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        admobInterstitialAd.setAdUnitId(AdUnitIds.adMobInterstitialId)

        AdSettings.addTestDevice(resources.getString(R.string.test_device))
        InterstitialAd(this, AdUnitIds.facebookInterstitialId)

        taskCounter = TaskCounter(this)
        sessionManager = UserSession(this)
        val adView = findViewById<LinearLayout>(R.id.li_ads)
        // adManager gets notificationListener, so the type strings passed to handleAction
        // below are the ones that listener matches. It is made offline too, for the buttons.
        adManager = AdUnitIds(this, notificationListener)
        // Offline, neither the notification request nor the banner runs, and a toast is shown.
        if (AppConfig.isNetworkConnected(this)) {
            // While the counter is flagged, no request runs. An active VPN sets the flag and skips
            // the load, so later visits also skip it while isFlagged stays true.
            if (!taskCounter!!.isFlagged()) {
                if (AppConfig.isVpnActive()) {
                    taskCounter!!.setFlagged(true)
                } else {
                    loadNotifications()
                }
            }
            // The banner is requested whenever the device is online, even if the counter is
            // flagged or a VPN is active.
            adManager!!.showBanner(findViewById<LinearLayout>(ViewIds.li_ads))
        } else {
            Toast.makeText(this, "no internet conncetion", Toast.LENGTH_SHORT).show()
        }
        val wallet = findViewById<LinearLayout>(ViewIds.wallet)
        wallet!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every button passes position 0 and value "0"; only the type string differs.
                adManager!!.handleAction(0, "wallet", "0")
            }
        })


        val task = findViewById<LinearLayout>(ViewIds.task)
        task!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                adManager!!.handleAction(0, "task", "0")
            }
        })

        val group = findViewById<LinearLayout>(ViewIds.group)
        group!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The view is named group, but it passes "team", the string notificationListener
                // maps to GroupActivity.
                adManager!!.handleAction(0, "team", "0")
            }
        })


        val history = findViewById<LinearLayout>(ViewIds.history)
        history!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // History opens directly rather than through adManager, and this activity is not
                // finished, so it stays on the stack.
                val intent = Intent(this@NotificationAct, HistoryActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        })
        val logout = findViewById<ImageView>(ViewIds.img_logout)
        logout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inflater = layoutInflater
                val dialogView =
                    inflater.inflate(R.layout.logout_dialog, null)
                val btnNo =
                    dialogView.findViewById<Button>(R.id.btnno)
                val btnYes = dialogView.findViewById<Button>(R.id.btnyes)

                val confirmDialog = AlertDialog.Builder(this@NotificationAct)
                confirmDialog.setView(dialogView)
                // Not cancelable, so neither back nor an outside tap closes it; only btnNo or
                // btnYes ends it.
                confirmDialog.setCancelable(false)
                val logoutDialog = confirmDialog.create()
                val window = logoutDialog.window
                // A transparent window background lets the inflated layout show without the
                // default dialog frame behind it.
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                logoutDialog.show()

                btnNo.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        logoutDialog.dismiss()
                    }
                })

                btnYes.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Confirming logout repeats the ex "01" path: clear the session, start
                        // LoginActivity with CLEAR_TOP and NEW_TASK, then finish.
                        sessionManager!!.clearSession()
                        val intent = Intent(this@NotificationAct, LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }
                })
            }
        })
        val backAc = findViewById<ImageView>(ViewIds.img_back)
        backAc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        listNews = findViewById<ListView>(R.id.list_news)
    }

    /**
     * Builds a client from AppConfig.baseUrl with Gson conversion; Retrofit's create returns a
     * proxy that implements the endpoints declared in ApiInterface.
     */
    fun createApiService(): ApiInterface {
        val retrofitService: Retrofit = Retrofit.Builder().baseUrl(AppConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofitService.create(ApiInterface::class.java)
    }
}
