/*
 * Holds compile-time endpoint constants; each agreement page address is built by appending a fixed
 * path to API_URL, which comes from the build configuration.
 */
package com.solvevio.invoiceapplication.net

import com.solvevio.invoiceapplication.BuildConfig

object ConfigApiUrl {
        const val API_URL = BuildConfig.Base_API_URL
        const val API_URL_3TABLE = BuildConfig.Base_API_URL_3TABLE
        const val IDEA_API_URL = "http://172.31.27.27:9080/invoice/"
        //用户承诺地址
        const val cnh_url = API_URL + "message/userCommitment.htm"
        //保密协议地址
        const val hide_secret_url = API_URL + "message/userPrivacy.htm"
        //授权书协议地址
        const val service_url = API_URL + "message/userPact.htm"

}
