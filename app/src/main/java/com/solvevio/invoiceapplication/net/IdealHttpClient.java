/*
 * Lazily creates and caches one IdealApi that uses HttpClient's shared settings; the synchronized
 * getClient keeps concurrent first calls from building two.
 */
package com.solvevio.invoiceapplication.net;

/**
 * IdealApi (开票系统), 地址为 ConfigApiUrl.IDEA_API_URL
 */
public class IdealHttpClient {

    private static IdealApi api;

    public static synchronized IdealApi getClient() {
        if (api == null) {
            api = HttpClient.create(ConfigApiUrl.IDEA_API_URL).create(IdealApi.class);
        }
        return api;
    }
}
