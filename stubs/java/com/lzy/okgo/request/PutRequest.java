// Stand-in for OkGo's PutRequest: a PUT request builder.
package com.lzy.okgo.request;

public class PutRequest<T> extends Request<T> {
    public PutRequest(String url) {
        super("PUT", url);
    }
}
