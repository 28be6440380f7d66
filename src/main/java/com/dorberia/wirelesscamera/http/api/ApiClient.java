/*
 * Caches one ApiService in a static field and, on every call, checks it against
 * Constants.BASE_URL, building a new one when the address has changed.
 */
package com.dorberia.wirelesscamera.http.api;

import com.evlevia.easyretrofit.retrofit.NetWorkRequest;

/**
 * Gives the ApiService for the current server, Constants.BASE_URL. When the server has been
 * switched (Constants.initServer), the client is built again for the new one.
 */
public class ApiClient {

    private static ApiService apiService;

    /**
     * Synchronized so that the check and rebuild on one thread cannot interleave with another
     * thread's.
     */
    public static synchronized ApiService getApiService() {
        NetWorkRequest request = NetWorkRequest.getInstance();
        // A changed address calls init on the shared NetWorkRequest with it and drops the cached
        // service, so the next step creates one for the new server.
        if (!Constants.BASE_URL.equals(request.getBaseUrl())) {
            request.init(null, Constants.BASE_URL);
            apiService = null;
        }
        if (apiService == null) {
            apiService = request.create(ApiService.class);
        }
        return apiService;
    }
}
