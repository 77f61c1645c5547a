/*
 * Declares the wallet calls. Each is a POST whose request object Retrofit serialises into the JSON
 * body, and whose reply it parses into the matching response type. Each method returns a Call, so
 * nothing is sent until the caller runs execute or enqueue.
 */
package com.zenlenia.eidphotoframe.api;

import com.zenlenia.eidphotoframe.eidphotoframe.model.GroupRequest;
import com.zenlenia.eidphotoframe.eidphotoframe.model.GroupResponce;
import com.zenlenia.eidphotoframe.eidphotoframe.model.HistoryRequest;
import com.zenlenia.eidphotoframe.eidphotoframe.model.HistoryResponce;
import com.zenlenia.eidphotoframe.eidphotoframe.model.RechargeRequest;
import com.zenlenia.eidphotoframe.eidphotoframe.model.RechargeResponce;
import com.zenlenia.eidphotoframe.eidphotoframe.model.RemunerationResponce;
import com.zenlenia.eidphotoframe.eidphotoframe.model.TaskRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for the wallet screens, relative to AppConfig.baseUrl. Each request is sent as
 * a JSON body.
 */
public interface ApiService {

    @POST("groups")
    Call<GroupResponce> fetchGroups(@Body GroupRequest request);

    @POST("recharge")
    Call<RechargeResponce> inRechargerequest(@Body RechargeRequest request);

    /**
     * This call reuses TaskRequest as its body, where the other calls each have their own request
     * type.
     */
    @POST("remuneration")
    Call<RemunerationResponce> inRemuneration(@Body TaskRequest request);

    @POST("history")
    Call<HistoryResponce> fetchHistory(@Body HistoryRequest request);
}
