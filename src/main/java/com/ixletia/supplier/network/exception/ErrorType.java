/*
 * Integer error codes from 1000 to 1004 carried by ApiException; ExceptionEngine assigns the
 * unknown, network and parse codes.
 */
package com.ixletia.supplier.network.exception;

public class ErrorType {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 登录 token过期或者失效
     */
    public static final int LOGIN_TIME_OUT = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;
    /**
     * 服务器错误
     */
    public static final int HTTP_ERROR = 1003;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1004;
}
