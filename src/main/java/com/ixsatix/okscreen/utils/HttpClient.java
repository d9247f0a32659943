package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.beans.UploadEntity;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.listener.StringCallBackWithProgress;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.Request;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * HTTP calls through OkGo; each result reaches the caller's callback on the main thread through its adapter.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    public void get(String url, StringCallBack callBack) {
        OkGo.<String>get(url).execute(new GetStringCallback(this, callBack));
    }

    /**
     * A String body is sent as JSON, a Map as form fields.
     */
    @SuppressWarnings("unchecked")
    public void post(String url, Object body, StringCallBack callBack) {
        Request<String> request = OkGo.post(url);
        if (body instanceof Map) {
            request.params((Map<String, String>) body);
        } else if (body != null) {
            request.upJson(body.toString());
        }
        request.execute(new PostStringCallback(this, callBack));
    }

    /**
     * Signed PUT: X-Signature is the lowercase hex SHA-256 of access key + timestamp + token.
     */
    public void put(String url, String json, StringCallBack callBack) {
        String accessKey = DeviceInfoManager.getInstance().getDeviceCode();
        String timestamp = String.valueOf(ServerTimeSync.getServerTime());
        String token = AppSettings2.getToken();
        PutRequest<String> request = OkGo.put(url);
        request.headers("X-AccessKey", accessKey)
                .headers("X-Timestamp", timestamp)
                .headers("X-Signature", sha256(accessKey + timestamp + (token == null ? "" : token)))
                .upJson(json);
        request.execute(new PutStringCallback(this, callBack, request));
    }

    public void patch(String url, StringCallBack callBack) {
        OkGo.<String>patch(url).execute(new PatchStringCallback(this, callBack));
    }

    public void delete(String url, StringCallBack callBack) {
        OkGo.<String>delete(url).execute(new DeleteStringCallback(this, callBack));
    }

    public void head(String url, StringCallBack callBack) {
        OkGo.<String>head(url).execute(new HeadStringCallback(this, callBack));
    }

    /**
     * Multipart upload (fields key and file) to "http:" + oss_action; the storage answers 204.
     */
    public void upload(UploadEntity entity, File file, StringCallBackWithProgress callBack) {
        OkGo.<String>post("http:" + entity.getOss_action())
                .params("key", entity.getKey())
                .params("file", file)
                .execute(new UploadStringCallback(this, callBack));
    }

    /**
     * Saves the answer of a GET as dest: onSuccess(200, dest path), or onFailed(code, message).
     */
    public void download(String url, File dest, StringCallBack callBack) {
        OkGo.<File>get(url).execute(new DownloadFileCallback(this, dest, callBack));
    }

    static String getTag() {
        return TAG;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.error(TAG, "sha256: " + e.getMessage());
            return "";
        }
    }
}
