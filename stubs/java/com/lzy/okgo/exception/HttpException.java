// Stand-in for OkGo's HttpException: the failure of a request that got an error code (404, 5xx) or could not be read.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
