package com.data.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.data.bean.FeedbackRequest
import com.evnovia.http.ApiClient
import com.evnovia.http.NEW_URL
import kotlinx.coroutines.launch

/**
 * Sends a feedback to the backend; feedback gets the server's answer, or the error text when the
 * request fails.
 */
class FeedbackViewModel : ViewModel() {

    val feedback = MutableLiveData<String>()

    fun getFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            try {
                val response = ApiClient(NEW_URL).service.getFeedResult(request)
                // On code 200 the data text is posted, or message when data is null; any other
                // code posts message.
                feedback.value = if (response.code == 200) response.data ?: response.message else response.message
            } catch (e: Exception) {
                // Network and parsing errors post a fixed text instead of the exception.
                feedback.value = "提交失败，请稍后重试"
            }
        }
    }
}
