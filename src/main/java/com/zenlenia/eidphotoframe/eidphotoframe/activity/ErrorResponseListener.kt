/*
 * Volley error callback that dismisses the request's spinner and logs the error, with no message
 * shown to the user.
 */
package com.zenlenia.eidphotoframe.eidphotoframe.activity

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.kaopiz.kprogresshud.KProgressHUD

internal class ErrorResponseListener(private val hud: KProgressHUD) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        if (hud.isShowing) {
            hud.dismiss()
        }
        Log.d("Error.Response", error.toString())
    }

}
