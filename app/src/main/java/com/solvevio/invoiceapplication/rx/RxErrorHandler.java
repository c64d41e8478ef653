/*
 * Turns any Throwable from an Rx request into a BaseException that carries a string error code and
 * a display message, and can show that message as a short Toast. Subscribers call handleError
 * first and then pass the result to showErrorMessage. The Context given at construction is used
 * only for the Toast. The inner ERROR class holds the codes, and the int constants list HTTP
 * statuses that all map to the same message.
 */
package com.solvevio.invoiceapplication.rx;

import android.content.Context;
import android.net.ParseException;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.solvevio.invoiceapplication.exception.ApiException;
import com.solvevio.invoiceapplication.exception.BaseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 01、公共Exception处理类
 */

public class RxErrorHandler {

    private Context mContext;

    public RxErrorHandler(Context context) { mContext = context; }


    /**
     * 错误码
     */
    public class ERROR {

        /**
         * 未知错误
         */
        public static final String UNKNOWN = "1000";

        /**
         * 解析错误
         */
        public static final String PARSE_ERROR = "1001";

        /**
         * 网络错误
         */
        public static final String NETWORD_ERROR = "1002";

        /**
         * 协议出错
         */
        public static final String HTTP_ERROR = "1003";

        /**
         * 证书出错
         */
        public static final String SSL_ERROR = "1005";

        /**
         * 连接超时
         */
        public static final String TIMEOUT_ERROR = "1006";

    }


    /*** 约定异常 */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * 检查报错的问题，若有特别的报错信息类型，统一对报错信息进行处理
     * @param e
     * @return
     */
    public BaseException handleError(Throwable e) {
        // A new object is returned on every path, so callers always receive a non-null result.
        BaseException baseException = new BaseException();

        if (e instanceof HttpException) {

            HttpException httpException = (HttpException) e;
            // Every HTTP failure gets code 1003, whatever its status.
            baseException.setCode(ERROR.HTTP_ERROR);

            // TODO: 根据请求返回的状态码转换为本地的提示信息

            String tipMessage;

            // Every listed status falls through to default, so the status does not change the
            // outcome: for example, a 404 and a 503 produce the same message.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    tipMessage = "1网络错误";
                    break;


            }

            baseException.setDisplayMessage(tipMessage);

        } else if (e instanceof ApiException) {

            // ApiException already carries a code and a message, and both are copied as they are.
            baseException.setCode(((ApiException) e).getCode());
            baseException.setDisplayMessage(((ApiException) e).getDisplayMessage());

        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {

            // Gson, org.json and android.net parse failures all share code 1001.
            baseException.setCode(ERROR.PARSE_ERROR);
            baseException.setDisplayMessage("解析错误");

        } else if (e instanceof ConnectException) {

            baseException.setCode(ERROR.NETWORD_ERROR);
            baseException.setDisplayMessage("连接失败");

        } else if (e instanceof SSLHandshakeException) {

            baseException.setCode(ERROR.SSL_ERROR);
            baseException.setDisplayMessage("证书验证失败");

        } else if (e instanceof ConnectTimeoutException) {
            // Both timeout types share code 1006; for example, a SocketTimeoutException on a slow
            // read yields 1006 with the timeout message.
            baseException.setCode(ERROR.TIMEOUT_ERROR);
            baseException.setDisplayMessage("连接超时");

        } else if (e instanceof SocketTimeoutException) {
            baseException.setCode(ERROR.TIMEOUT_ERROR);
            baseException.setDisplayMessage("连接超时");

        } else {

            // Anything not matched above falls to code 1000, and so does a null e, since
            // instanceof is false for null.
            baseException.setCode(ERROR.UNKNOWN);
            baseException.setDisplayMessage("未知错误");

        }

        return baseException;
    }


    /**
     * 根据错误信息提示错误，token相关错误不提示
     * @param baseException
     */
    public void showErrorMessage(BaseException baseException) {

        // The three token messages produce no Toast here. The subscribers' onError handles them
        // instead by sending the user to the login screen.
        if ("token不一致".equals(baseException.getDisplayMessage()) ||
                "请确认token是否过期".equals(baseException.getDisplayMessage()) ||
                "token过期!".equals(baseException.getDisplayMessage())) {

        } else {
            Toast.makeText(mContext, baseException.getDisplayMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
