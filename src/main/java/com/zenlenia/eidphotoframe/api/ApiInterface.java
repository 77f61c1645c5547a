package com.zenlenia.eidphotoframe.api;

import com.zenlenia.eidphotoframe.eidphotoframe.model.NotiResponce;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * Retrofit service for the notification list, relative to AppConfig.baseUrl.
 */
public interface ApiInterface {

    /**
     * The POST carries no body.
     */
    @POST("notifications")
    Call<NotiResponce> getNotifications();
}
