/*
 * Provides stateless RxJava transformers for network streams. compatResult unwraps a BaseBean into
 * its data, or fails with an ApiException carrying the response's result and message. The two
 * bindLiefAndSchedulers overloads apply IoMainScheduler first and then tie the stream to an
 * activity's or a fragment's lifecycle.
 */
package com.solvevio.invoiceapplication.net;

import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.exception.ApiException;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class HttpProvider {

   /**
    * 统一结果返回处理Transformer
    */
   public static <T> ObservableTransformer<BaseBean<T>, T> compatResult() {
      return upstream -> upstream.flatMap(baseResponse -> {
         if (baseResponse.isSuccess()) {
            // RxJava 2 rejects null in onNext, so a null payload takes the empty branch instead.
            if (baseResponse.getData() != null) {
               return Observable.create((ObservableEmitter<T> emitter) -> {
                  emitter.onNext(baseResponse.getData());
                  emitter.onComplete();
               });
            } else {
               // A success without data just completes, so subscribers get onComplete but never
               // onNext.
               return Observable.empty();
            }
         } else {
            return Observable.error(new ApiException(baseResponse.getResult(), baseResponse.getMessage()));
         }
      });
   }

   //RxLifecycle 绑定生命周期
   public static <T> ObservableTransformer<T, T> bindLiefAndSchedulers(RxAppCompatActivity rxAppCompatActivity) {
      return new ObservableTransformer<T, T>() {
         @Override
         public ObservableSource<T> apply(Observable<T> upstream) {
            // The lifecycle binding is composed after the schedulers; bindToLifecycle ends the
            // stream at the lifecycle event paired with the one in which it was subscribed.
            return upstream
                  .compose(IoMainScheduler.<T>create())
                  .compose(rxAppCompatActivity.<T>bindToLifecycle());
         }
      };
   }


   //RxLifecycle 绑定生命周期
   public static <T> ObservableTransformer<T, T> bindLiefAndSchedulers(RxFragment rxFragment) {
      return new ObservableTransformer<T, T>() {
         @Override
         public ObservableSource<T> apply(Observable<T> upstream) {
            // This ends the stream at DESTROY_VIEW no matter when it was subscribed, unlike the
            // activity overload.
            return upstream
                  .compose(IoMainScheduler.<T>create())
                  .compose(rxFragment.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
         }
      };
   }


}
