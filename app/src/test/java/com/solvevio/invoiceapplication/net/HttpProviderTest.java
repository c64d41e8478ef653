/*
 * Checks HttpProvider.compatResult on a parsed BaseBean. A result of "0" must end the stream with
 * an ApiException carrying the server's code and message. A result of "1" must emit the data, or
 * just complete when there is no data.
 */
package com.solvevio.invoiceapplication.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvevio.invoiceapplication.bean.BaseBean;
import com.solvevio.invoiceapplication.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class HttpProviderTest {

    /**
     * Parses the JSON into BaseBean<String> through a TypeToken, runs it through the transformer,
     * and returns an observer that records what it emitted.
     */
    private static TestObserver<String> compat(String json) {
        BaseBean<String> bean = new Gson().fromJson(json, new TypeToken<BaseBean<String>>() {}.getType());
        return Observable.just(bean).compose(HttpProvider.<String>compatResult()).test();
    }

    @Test
    public void failedResultEndsInApiExceptionWithServerCodeAndMessage() {
        TestObserver<String> observer = compat("{\"result\":\"0\",\"message\":\"密码错误\"}");
        observer.assertNoValues();
        // The first error must be an ApiException; if it is not, the cast fails the test.
        ApiException e = (ApiException) observer.errors().get(0);
        assertEquals("0", e.getCode());
        assertEquals("密码错误", e.getDisplayMessage());
    }

    @Test
    public void successEmitsItsDataOrOnlyCompletesWithoutData() {
        compat("{\"result\":\"1\",\"message\":\"成功\",\"data\":\"token-1\"}").assertResult("token-1");
        compat("{\"result\":\"1\",\"message\":\"成功\"}").assertResult();
    }
}
