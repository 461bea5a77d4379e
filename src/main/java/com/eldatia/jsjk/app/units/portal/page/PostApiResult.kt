/*
 * Receives the success result of the postApi request and moves it to the UI thread with
 * LoginActivity.runOnUiThread, wrapped in a PostApiRunnable.
 */
package com.eldatia.jsjk.app.units.portal.page

import android.app.Activity

import com.eldatia.jsjk.app.pdu.base.ApiResult

class PostApiResult(val loginActivity: LoginActivity, val activity: Activity?) : ApiResult {

    override fun onSuccess(json: String?) {

        loginActivity.runOnUiThread(PostApiRunnable(this, json))

    }

}
