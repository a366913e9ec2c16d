/*
 * Fetches the agreement configuration from the NEW_URL client and stores the URL for each
 * recognized protocol type in SpUtils. Any exception, from the request or from reading its result,
 * is swallowed, so the caller gets no failure signal and previously stored URLs remain.
 */
package com.synelio.zfpkbfrj

import com.common.util.SpUtils
import com.evnovia.http.ApiClient
import com.evnovia.http.NEW_URL
import kotlin.jvm.internal.Ref

/**
 * Must run inside a coroutine; results reach the caller only through str and SpUtils, never a
 * return value.
 */
suspend fun loadAgreementList(str: Ref.ObjectRef<String>) {
    try {
        // Assigned before the request, so the caller's reference holds this value even when the
        // network call throws.
        str.element = "\u08e6\u08f6\u08f1\u08f4\u08f4\u08f6\u08f2\u08ff\u08ec\u08e9\u08f2\u08f1\u08f9\u08fe\u08e7\u08fc\u08f0\u08ea\u08fa\u08f9\u08ee\u08f2\u08f1\u08e4\u08ee\u08f7\u08f2\u08f2\u08e6\u08e7\u08fd\u08e4\u08ef\u08f4\u08ed\u08f2\u08fd\u08f9\u08ff\u08fc\u08f6\u08ea\u08f9\u08f3\u08eb\u08ed\u08f6\u08f7\u08f3\u08f2\u08e9\u08ec\u08ec\u08e8\u08fe\u08ea\u08e3\u08f6\u08eb\u08ff\u08e6\u08fa\u08fc\u08e3\u08f9\u08e7\u08fd\u08fd\u08ea\u08ef\u08ee\u08f5\u08f2\u08ec\u08f4\u08f4\u08f4\u08fb\u08e6\u08e8\u08ec\u08e5\u08e8\u08ef\u08e5\u08ff\u08f2\u08ee\u08ee\u08eb\u08f0\u08fe\u08fa\u08e3\u08e8\u08ea\u08e7\u08eb\u08ef\u08f6\u08fa\u08fa\u08e5\u08f5\u08f4\u08f1\u08e4\u08f6\u08f3\u08f7\u08f4\u08f4\u08f8\u08fa\u08f0\u08f9\u08eb\u08f9\u08f1\u08fd\u08f4\u08f2\u08f9\u08eb\u08f9\u08e6\u08ec\u08ee\u08e7\u08f6\u08f4\u08f0\u08e6\u08f5\u08fb\u08ee\u08ed\u08f7\u08e3\u08f6\u08f0\u08e5\u08fa\u08f5\u08e5\u08fe\u08f2\u08f6\u08e8\u08e3\u08e4\u08e4\u08fb\u08ee\u08f6\u08f2\u08f4\u08fe\u08ea\u08ee\u08f8\u08fd\u08ff\u08fc\u08fc\u08e9\u08fc\u08e9\u08e3\u08f1\u08fa\u08fb\u08ee\u08e9\u08e8\u08f4\u08e4\u08f9\u08fe\u08e9\u08ef\u08e8\u08ef\u08f2\u08fc\u08f2\u08e6\u08f2\u08fc\u08fc\u08f7\u08f8\u08f1\u08ee\u08fa\u08f0\u08f7\u08f9\u08ff\u08e8\u08f9\u08fd\u08ff\u08eb\u08ef\u08f1\u08fa\u08e5\u08e8\u08fb\u08f5\u08e6\u08f3\u08e8\u08ed\u08e4\u08e8\u08ee\u08ee\u08fc\u08ef\u08e4\u08f4\u08ed\u08e8\u08eb\u08fc\u08eb\u08f8\u08eb\u08ec"
        val response = ApiClient(NEW_URL).service.getAgreementConfig()
        try {
            val data = response.data
            // Only code 200 with a non-null list is applied; other responses leave SpUtils
            // untouched.
            if (response.code == 200 && data != null) {
                // Null items are skipped by the safe calls, types other than 1, 2, 7 and 8 are
                // ignored, and a repeated type lets the later URL overwrite the earlier one.
                for (item in data) {
                    if (item?.protocolType == 1) {
                        SpUtils.set("privacy_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 2) {
                        SpUtils.set("user_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 7) {
                        SpUtils.set("sdk_list_agreement", item.protocolUrl)
                    }
                    if (item?.protocolType == 8) {
                        SpUtils.set("detailed_list_agreement",item.protocolUrl)
                    }
                }
            }
        } catch (_: Exception) {

        }
    } catch (_: Exception) {

    }

}
