/*
 * Nothing is cached between calls, and clearViewCache is an empty hook that subclasses may
 * override.
 */
package com.zenlenia.eidphotoframe.wallet

import androidx.fragment.app.Fragment
import com.zenlenia.eidphotoframe.ads.AppConfig
import com.zenlenia.eidphotoframe.api.ApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the wallet screens' fragments: gives them the server's ApiService.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Each call builds a fresh Retrofit from the current AppConfig.baseUrl, which Retrofit
     * requires to end in "/", so a base URL changed by tests applies to the next call.
     */
    fun getApiService(): ApiService {
        val retrofit = Retrofit.Builder().baseUrl(AppConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }

    open fun clearViewCache() {
    }
}
