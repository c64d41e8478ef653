/*
 * Caches its own Api instance, separate from HttpClient's, because it points at a different base
 * URL; the first synchronized getClient call builds it.
 */
package com.solvevio.invoiceapplication.net;

import com.solvevio.invoiceapplication.BuildConfig;

/**
 * 政策申报、产品推送的 Api, 地址为 BuildConfig.Base_API_URL_3TABLE
 */
public class JQClient {

    private static Api api;

    public static synchronized Api getClient() {
        if (api == null) {
            api = HttpClient.create(BuildConfig.Base_API_URL_3TABLE).create(Api.class);
        }
        return api;
    }
}
