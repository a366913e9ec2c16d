/*
 * Retrofit endpoints, each a suspending POST whose Gson-decoded reply arrives in an ApiResponse
 * envelope, with paths relative to the host's base URL.
 */
package com.evnovia.http

import com.data.bean.AgreementConfig
import com.data.bean.ChannelConfig
import com.data.bean.ConfigData
import com.data.bean.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface AppApi {
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body body: ChannelConfig): ApiResponse<ConfigData>

    /**
     * Sends no request body.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResponse<List<AgreementConfig>>

    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body request: FeedbackRequest): ApiResponse<String>
}
