/*
 * Maps any Throwable from a network call to an ApiException with an error code and a message to
 * show. The checks run in order: Retrofit HTTP errors, errors reported by the server, parsing
 * failures, connection failures, then everything else. Each branch builds a new ApiException from
 * the original throwable.
 */
package com.ixletia.supplier.network.exception;

import com.ixletia.supplier.utils.AppLog;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {

    /**
     * These status codes all fall through to the default case in the switch, so none of them
     * changes the result.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Every HTTP failure gets ErrorType.UNKNOWN, whatever its status code. For example, a
            // 401 yields code 1000 with the message 网络错误.
            ex = new ApiException(e, ErrorType.UNKNOWN);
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
                    ex.setDisplayMessage("网络错误");  //均视为网络错误
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // Server errors keep the server's own code and message rather than an ErrorType
            // constant.
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getMsg());
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and java.text parse failures all map to PARSE_ERROR (1004).
            ex = new ApiException(e, ErrorType.PARSE_ERROR);
            ex.setDisplayMessage("解析错误");            //均视为解析错误
            return ex;
        } else if (e instanceof ConnectException//网络错误
                || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException) {
            // Only this branch logs. It logs the class and message first, then the built
            // exception.
            AppLog.debug("exception class =", e.getClass().getSimpleName());
            AppLog.debug("exception message =", e.getMessage());
            ex = new ApiException(e, ErrorType.NETWORK_ERROR);
            ex.setDisplayMessage("网络连接异常，请检查网络设置");
            AppLog.logExceptionMsg(ex);
            return ex;
        } else {    //未知错误
            // Any other throwable, for example an IllegalStateException, becomes UNKNOWN (1000).
            ex = new ApiException(e, ErrorType.UNKNOWN);
            ex.setDisplayMessage("未知错误");
            return ex;
        }
    }
}
