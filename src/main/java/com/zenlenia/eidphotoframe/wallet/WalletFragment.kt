/*
 * Runs a wallet screen that shows the user's balance and instructions, lets them submit a recharge
 * amount, and fills one container with a native ad from one of two ad networks. onCreateView binds
 * the views and starts loading the ads. If the device is online with no VPN active, it also
 * requests the remuneration data. A recharge click stores the entered amount and calls
 * requestRecharge. On HTTP 200 that call saves the server message into responseMessage and opens
 * showRechargeDialog. The dialog's confirm button calls requestRemuneration, so the balance is
 * refreshed after every accepted recharge. The ad loader callback chooses loadFacebookAd or
 * loadGoogleAd from the network name it reports, and both replace whatever nativeAdContainer
 * currently shows.
 */
package com.zenlenia.eidphotoframe.wallet

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import com.zenlenia.eidphotoframe.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.zenlenia.eidphotoframe.adkeys.AdUnitIds
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.ads.TaskCounter
import com.zenlenia.eidphotoframe.ads.UserSession
import com.zenlenia.eidphotoframe.eidphotoframe.activity.LoginActivity
import com.zenlenia.eidphotoframe.eidphotoframe.model.RechargeRequest
import com.zenlenia.eidphotoframe.eidphotoframe.model.RechargeResponce
import com.zenlenia.eidphotoframe.eidphotoframe.model.RemunerationResponce
import com.zenlenia.eidphotoframe.eidphotoframe.model.TaskRequest
import com.zenlenia.eidphotoframe.listener.AdListener2
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.kaopiz.kprogresshud.KProgressHUD

class WalletFragment : BaseFragment() {

    /**
     * The view fields stay null until onCreateView assigns them, and most methods dereference them
     * with !!, so they may only run after the view exists.
     */
    private var rechargeButton: Button? = null
    private var amountField: EditText? = null
    private var instructionText: TextView? = null
    private var userSession: UserSession?=null
    /**
     * Holds the field text captured at click time; requestRecharge reads it later when it builds
     * the request.
     */
    private var amount: String? = null
    /**
     * Written by the recharge response callback and read by showRechargeDialog, so it must be set
     * before the dialog is built.
     */
    private var responseMessage: String?=null
    private var balanceText: TextView?=null
    private var amountText: TextView?=null
    private var mNativeAdsAdmob: ArrayList<Any> = ArrayList()
    /**
     * Created in onCreateView; both ad loaders silently do nothing while it is null.
     */
    private var adManager: AdUnitIds?=null
    private var adListener: AdListener2? = null
    /**
     * Assigned in onCreateView and again in loadFacebookAd; loadGoogleAd relies on the earlier
     * assignment.
     */
    private var nativeAdContainer: LinearLayout?=null
    private var nativeAd: NativeAd? = null
    /**
     * Kept so the previously shown AdMob ad can be destroyed before a new one replaces it.
     */
    private var unifiedNativeAd: UnifiedNativeAd? = null

    /**
     * Populates a [UnifiedNativeAdView] object with data from a given
     * [UnifiedNativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media) as MediaView

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        // The remaining assets may be missing, so check before trying to display them.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the slot's space so the layout does not shift; only the icon below
            // uses GONE, which collapses its space.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        // starRating arrives as a Double and RatingBar takes a float, hence the conversion.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Bind the populated view to this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val vc = nativeAd.videoController

        // Video callbacks are registered only when the ad actually carries video; onVideoEnd just
        // defers to the base class, so no extra behaviour is attached.
        if (vc.hasVideoContent()) {

            // Pass a VideoLifecycleCallbacks object to the VideoController.
            vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            })
        }
    }

    /**
     * Does nothing unless adManager exists and holds a Facebook native ad. Otherwise it inflates
     * ad_unit into the container, adds an AdChoicesView at the front of the choices container,
     * fills the text views from the ad, and registers the ad for clicks.
     */
    private fun loadFacebookAd(frag: View) {
        if (adManager != null) {
            if (adManager!!.getFacebookNativeAd() != null) {
                nativeAd = adManager!!.getFacebookNativeAd()
                nativeAdContainer = frag.findViewById(R.id.native_ad_container)
                val inflater = LayoutInflater.from(activity)
                // Add the Ad view into the ad container.
                val adView = inflater.inflate(R.layout.ad_unit, nativeAdContainer, false) as LinearLayout
                // Clearing first keeps exactly one ad visible, which also discards any AdMob ad
                // shown earlier.
                nativeAdContainer!!.removeAllViews()
                nativeAdContainer!!.addView(adView)

                // Add the AdOptionsView
                val adChoicesContainer = frag.findViewById<LinearLayout>(R.id.ad_choices_container)
                val adChoicesView = AdChoicesView(activity, nativeAd, true)
                adChoicesContainer.addView(adChoicesView, 0)

                // Create native UI using the ad metadata.
                val nativeAdIcon =
                    adView.findViewById<AdIconView>(R.id.native_ad_icon)
                val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
                val nativeAdMedia = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
                val nativeAdSocialContext =
                    adView.findViewById<TextView>(R.id.native_ad_social_context)
                val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
                val sponsoredLabel =
                    adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
                val nativeAdCallToAction =
                    adView.findViewById<Button>(R.id.native_ad_call_to_action)

                // Set the Text.
                nativeAdTitle.text = nativeAd!!.advertiserName
                nativeAdBody.text = nativeAd!!.adBodyText
                nativeAdSocialContext.text = nativeAd!!.adSocialContext
                // The call-to-action text is still assigned when the button is hidden; INVISIBLE
                // keeps its space in the row.
                nativeAdCallToAction.visibility =
                    if (nativeAd!!.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                nativeAdCallToAction.text = nativeAd!!.adCallToAction
                sponsoredLabel.text = nativeAd!!.sponsoredTranslation


                // Create a list of clickable views

                val clickableViews: MutableList<View> = ArrayList()
                // Only the title and the call-to-action button are click targets; the media and
                // icon views are passed to the registration call separately.
                clickableViews.add(nativeAdTitle)
                clickableViews.add(nativeAdCallToAction)

                // Register the Title and CTA button to listen for clicks.
                nativeAd!!.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews
                )
            }
        }
    }

    /**
     * Uses the first AdMob ad in adManager's list (index 0). It destroys the previously held ad,
     * inflates the unified layout, fills it through populateAdView and swaps it into
     * nativeAdContainer, which onCreateView must already have set.
     */
    fun loadGoogleAd(frag: View) {
        if (adManager != null) {
            if (adManager!!.getAdmobNativeAds().size > 0) {
                if (unifiedNativeAd != null) {
                    unifiedNativeAd!!.destroy()
                }
                // With two ads loaded, only element 0 is ever shown; later elements are ignored
                // here.
                unifiedNativeAd = adManager!!.getAdmobNativeAds().get(0) as UnifiedNativeAd?
                val adView: UnifiedNativeAdView =
                    layoutInflater.inflate(R.layout.ad_unified_admob, null) as UnifiedNativeAdView
                populateAdView(unifiedNativeAd!!, adView)
                nativeAdContainer!!.removeAllViews()
                nativeAdContainer!!.addView(adView)
            }
        }
    }

    /**
     * Shows a spinner, then sends the session user id and the captured amount as a RechargeRequest
     * asynchronously. Only an HTTP 200 leads on to the dialog. Any other status just dismisses the
     * spinner with no message to the user.
     */
    private fun requestRecharge() {
            val builder = KProgressHUD.create(requireContext())
            builder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            // Non-cancellable, so the user cannot dismiss the spinner; only the two callbacks
            // below remove it.
            builder.setCancellable(false)
            builder.setAnimationSpeed(2)
            builder.setWindowColor(resources.getColor(R.color.background))
            builder.setDimAmount(0.5f)
            builder.show()

            // Create an API service instance
            val apiService = getApiService()

            // Create RechargeRequest instance
            val request = RechargeRequest()
            // userSession is created in onCreateView, so this must not run before the view is
            // built.
            request.setuId(userSession!!.getUserId())
            request.setEnamt(amount)

            // Make the API call
            val apiCall = apiService.inRechargerequest(request)
            apiCall.enqueue(object : Callback<RechargeResponce> {
                override fun onResponse(call: Call<RechargeResponce>, response: Response<RechargeResponce>) {
                    // Every callback path calls builder.dismiss() before anything else, including paths
                    // that then return silently.
                    builder.dismiss()
                    if (response.code() == 200) {
                         responseMessage = response.body()!!.getMsg()

                        // The dialog, and through it the follow-up remuneration request, is
                        // reached only on status 200.
                        showRechargeDialog()
                    }
                }

                override fun onFailure(call: Call<RechargeResponce>, t: Throwable) {
                    // Network error or other failure occurred
                    call.cancel()
                    builder.dismiss()
                    // The full exception text is compared ignoring case. A timeout or any other
                    // error yields a different string, so it produces no toast and fails silently.
                    if (t.toString().equals("java.net.SocketException: Network is unreachable", true)){
                        Toast.makeText(requireContext(),"NetWork is unrechable",Toast.LENGTH_LONG).show()

                    }

                }
            })
        }



    /**
     * Shows the same spinner and posts a TaskRequest carrying the user id. The reply's ex field
     * picks the path: null means a normal reply that may update the balance, and "01" ends the
     * session and opens login. Any other value is ignored.
     */
    private fun requestRemuneration() {
        val builder = KProgressHUD.create(requireContext())
        builder.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        builder.setCancellable(false)
        builder.setWindowColor(resources.getColor(R.color.background))
        builder.setAnimationSpeed(2)
        builder.setDimAmount(0.5f)
        builder.show()

        // Create an API service instance
        val apiService = getApiService()

        // Create TaskRequest instance
        val request = TaskRequest()
        request.setuid(userSession!!.getUserId())


        // Make the API call
        val apiCall = apiService.inRemuneration(request)
        apiCall.enqueue(object : Callback<RemunerationResponce> {
            override fun onResponse(call: Call<RemunerationResponce>, response: Response<RemunerationResponce>) {
                builder.dismiss()
                // This is also null when the body itself is missing; the 200 branch below then
                // throws on body()!!, and the catch swallows that.
                val status = response.body()?.getEx()
                if (status == null) {
                    try {
                        if (response.code() == 200) {
                            val msg = response.body()!!.getSuces()
                            // "true" (any case) copies the current balance and message into the
                            // two text views; "false" or any other value leaves them unchanged.
                            if (msg.equals("true", true)) {

                                balanceText!!.setText(response.body()!!.getEnCrnt())
                                instructionText!!.setText(response.body()!!.getMsg())
                            } else if (msg.equals("false", true)) {

                            }
                        }
                    } catch (e: Exception) {
                    }
                } else if (status.equals("01", true)) {
                    // The session is cleared before the activity check, so the user is logged out
                    // even if the fragment has already left its activity.
                    userSession!!.clearSession()
                    // A user who has left the screen meanwhile is not taken to login.
                    if (activity == null) return
                    val i = Intent(activity, LoginActivity::class.java)
                    // CLEAR_TOP together with NEW_TASK, followed by finishing the current
                    // activity, keeps back navigation from returning to this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(i)
                    activity!!.finish()

                }
            }

            override fun onFailure(call: Call<RemunerationResponce>, t: Throwable) {
                call.cancel()
                builder.dismiss()
                // Same exact-text match as in requestRecharge; other failures only dismiss the
                // spinner.
                if (t.toString().equals("java.net.SocketException: Network is unreachable", true)){
                        Toast.makeText(requireContext(),"NetWork is Unrechable",Toast.LENGTH_LONG).show()

                    }
            }
        })
    }

    /**
     * Clears the amount field, then shows a non-cancelable dialog with a transparent window
     * background and responseMessage as its text. Confirm is the only way out, so closing the
     * dialog always triggers requestRemuneration to refresh the balance and instructions.
     */
    private fun showRechargeDialog() {
            amountField!!.setText("")
            val inflater: LayoutInflater = layoutInflater
            val view: View = inflater.inflate(R.layout.recharge_dialog, null)
            // Set up the AlertDialog
            val confirm = view.findViewById<Button>(R.id.btnconfirm)
            val responseDisplay = view.findViewById<TextView>(R.id.responcetext)
            val builder = AlertDialog.Builder(activity)
            builder.setView(view)
            builder.setCancelable(false)
            val alertDialog: AlertDialog = builder.create()
            // The window exists once create() has returned, so the background can be set before
            // show().
            alertDialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
            alertDialog.show()
            // Display the response message in a TextView
            responseDisplay.text = responseMessage

            confirm.setOnClickListener {
                alertDialog.dismiss()
                requestRemuneration()
            }
        }

        /**
         * Only defers to the base class; no ad objects are released here.
         */
        override fun onDestroy() {
            super.onDestroy()
        }

        /**
         * The order matters: userSession and adManager are created before anything that uses them,
         * and nativeAdContainer is bound before loadNativeAds can call back into loadGoogleAd.
         */
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View {
            // Inflate the layout for this fragment
            val view = inflater.inflate(R.layout.fragment_wallet, container, false)
            userSession = UserSession(requireContext())
            TaskCounter(requireContext())
            ProgressDialog(activity)
            adManager = AdUnitIds(activity)
            amountField = view.findViewById<EditText>(R.id.edt_amount)
            instructionText = view.findViewById<TextView>(R.id.edt_instruction)
            rechargeButton = view.findViewById<Button>(R.id.btn_recahrge)
            balanceText = view.findViewById<TextView>(R.id.txt_bal)
            amountText = view.findViewById<TextView>(R.id.txt_amount)
            // These calls dereference with !!, relying on the layout containing every id looked up
            // just above.
            AppConfig.applyFont(balanceText!!, requireContext())
            AppConfig.applyFont(amountText!!, requireContext())
            AppConfig.applyFont(instructionText!!, requireContext())
            AppConfig.applyFont(amountField!!, requireContext())
            AppConfig.applyFont(rechargeButton!!, requireContext())




            nativeAdContainer = view.findViewById<LinearLayout>(R.id.native_ad_container)

            // The status flag is ignored. Only the exact strings "facebook" and "google" choose a
            // renderer; any other adType shows nothing.
            adListener =
                AdListener2 { status: Boolean, adType: String? ->
                    if (adType == "facebook") {
                        loadFacebookAd(view)
                    } else if (adType == "google") {
                        loadGoogleAd(view)
                    }
                }
            adManager!!.loadNativeAds(activity, adListener)

            // The remuneration data is fetched once when the view opens. With a VPN active nothing
            // is requested and no message appears; a toast shows only when the device is offline.
            if (AppConfig.isNetworkConnected(requireContext())) {
                if (!AppConfig.isVpnActive()) {
                    requestRemuneration()
                }
            } else {
                Toast.makeText(
                    activity, "No internet Connection",
                    Toast.LENGTH_SHORT
                )?.show()
            }

            rechargeButton!!.setOnClickListener(View.OnClickListener {
                // toString() never yields null, so the check below in practice tests for an empty
                // field. For example, "  " has length 2 and passes through to the request
                // unchanged.
                amount = amountField!!.getText().toString()
                if (amount == null || amount!!.length <= 0) {
                    Toast.makeText(activity, "Enter Amount", Toast.LENGTH_SHORT)?.show()
                    return@OnClickListener
                }

                // Same gate as on opening: offline shows a toast, while an active VPN silently
                // skips the recharge.
                if (AppConfig.isNetworkConnected(requireContext())) {
                    if (!AppConfig.isVpnActive()) {
                        requestRecharge()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        "No internet Connection",
                        Toast.LENGTH_SHORT
                    )?.show()
                }
            })

            return view

        }

        /**
         * Only defers to the base class; all setup happens in onCreateView.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }
    }
