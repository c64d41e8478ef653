/*
 * Retrofit service with one POST to the relative path addInvoice, sending a SaveUploadBean as the
 * body and returning an Observable.
 */
package com.solvevio.invoiceapplication.net;

import com.solvevio.invoiceapplication.bean.IdealBaseBean;
import com.solvevio.invoiceapplication.bean.SaveUploadBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IdealApi {

   @POST("addInvoice")
   Observable<IdealBaseBean> addInvoice(@Body SaveUploadBean params);

}
