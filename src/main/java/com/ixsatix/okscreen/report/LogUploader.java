/*
 * Sends log files and error reports to the server. uploadLogFile starts a three-step chain: a GET
 * for an upload token handled by TokenCallback, then a file upload handled by LogUploadCallback.
 * The last step is a POST of the uploaded file's URL through uploadToOss, whose result
 * UploadCallbackAdapter passes to the caller's callback. reportError is a separate one-shot POST
 * whose response is ignored.
 */
package com.ixsatix.okscreen.report;

import com.ixsatix.okscreen.ApiPaths;
import com.ixsatix.okscreen.device.DeviceConfig;
import com.ixsatix.okscreen.listener.UploadLocalLogCallBack;
import com.ixsatix.okscreen.network.NetworkManager;
import com.ixsatix.okscreen.utils.DeviceUtils;
import com.ixsatix.okscreen.utils.HttpClient;
import com.ixsatix.okscreen.utils.JsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogUploader {

    /**
     * fileUrl is the uploaded file's URL, built in LogUploadCallback.
     */
    static void uploadToOss(String fileUrl, UploadLocalLogCallBack callback) {

        HttpClient client = new HttpClient();
        Map<String, String> data = new HashMap<>();
        data.put("url", fileUrl);
        // The device type fills the URL template through String.format, and the file URL goes in
        // the JSON body under the key url.
        String url = ApiPaths.getUrl(ApiPaths.OSS_TOKEN_KEY);
        url = String.format(url, DeviceConfig.getInstance().getDeviceType());
        client.post(url, JsonUtils.toJson(data), new UploadCallbackAdapter(callback));
    }

    public static void reportError(String content, String level) {
        // Reports made while the network is down are dropped, not queued.
        if (NetworkManager.getInstance().isConnected()) {
            HttpClient client = new HttpClient();
            Map<String, String> data = new HashMap<>();
            // The device product and model are prefixed to the content before it is sent.
            content = "设备型号：" + DeviceUtils.getProduct() + "-" + DeviceUtils.getModel() + ", " + content;
            data.put("content", content);
            data.put("level", level);
            data.put("type", DeviceConfig.getInstance().getDeviceType());
            client.post(ApiPaths.ERROR_REPORT_URL, data, new NoopStringCallback());
        }
    }

    public static void uploadLogFile(File file, UploadLocalLogCallBack callback) {
        HttpClient client = new HttpClient();
        String url = ApiPaths.getUrl(ApiPaths.UPLOAD_LOG_KEY);
        // Same device-type formatting as uploadToOss; the token response, file and callback then
        // travel together in TokenCallback.
        url = String.format(url, DeviceConfig.getInstance().getDeviceType());
        client.get(url, new TokenCallback(client, file, callback));
    }
}
