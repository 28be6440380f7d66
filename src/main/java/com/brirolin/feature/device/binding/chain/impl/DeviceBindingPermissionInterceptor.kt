/*
 * Requires fine location access before the steps that follow. If access is already granted, the
 * chain proceeds at once without opening any page. Otherwise the permission page is opened, and
 * its result decides whether the chain proceeds or terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

class DeviceBindingPermissionInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingPermissionInterceptor_"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {

        TGLog.i(TAG, "[intercept] permission start")
        // ACCESS_FINE_LOCATION is the only permission checked here.
        if (ActivityCompat.checkSelfPermission(chain.context(), "android.permission.ACCESS_FINE_LOCATION") ==
            PermissionChecker.PERMISSION_GRANTED
        ) {
            chain.proceed(chain.params())
        } else {
            Router.from(chain.context()).to("router://brirolin-ai/binding/permission")
                .param(chain.params())
                .result { ret ->
                    if (ret.resultCode == Activity.RESULT_OK) {
                        // RESULT_OK counts as success without the permission being checked again.
                        // Unlike the configure steps, this step merges no returned extras into the
                        // params.
                        chain.proceed(chain.params())
                        TGLog.i(TAG, "[onActivityResult] permission RESULT_OK")
                    } else {
                        TGLog.i(TAG, "[onActivityResult] permission RESULT_CANCEL")
                        chain.terminate(chain.params())
                    }
                }.launch()
        }
    }
}
