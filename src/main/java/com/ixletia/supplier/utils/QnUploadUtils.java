package com.ixletia.supplier.utils;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Picture upload to the picture storage (Qiniu form upload). The picture is stored under a key
 * image/&lt;prefix&gt;_&lt;time&gt;&lt;extension&gt;, which the image host serves back.
 */
public class QnUploadUtils {

    /** Form-upload address of the picture storage. */
    private static final String UPLOAD_URL = "http://up.img.example";
    private static final String BUCKET = "supplier-images";
    /** Keys that sign the upload token. */
    private static final String ACCESS_KEY = "supplier-app";
    private static final String SECRET_KEY = "supplier-app-secret";

    private volatile static QnUploadUtils instance;
    private final UploadManager uploadManager;

    private QnUploadUtils() {
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{Uri.parse(UPLOAD_URL).getEncodedAuthority()}))
                .useHttps(UPLOAD_URL.startsWith("https"))
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QnUploadUtils getInstance() {
        if (instance == null) {
            synchronized (QnUploadUtils.class) {
                if (instance == null) {
                    instance = new QnUploadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads the file synchronously, so it must run off the main thread. Returns the storage's
     * answer {"hash":…,"key":…}; a failed upload throws.
     */
    public String upload(String localPath, String keyPrefix) {
        File file = new File(localPath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String key = "image/" + StringUtil.returnNotNull(keyPrefix) + "_" + System.currentTimeMillis()
                + (dot < 0 ? "" : name.substring(dot));
        ResponseInfo info = uploadManager.syncPut(file, key, uploadToken(key), null);
        if (!info.isOK() || info.response == null) {
            throw new IllegalStateException("upload failed: " + info.error);
        }
        return info.response.toString();
    }

    /**
     * Token of a form upload: access key, signature and the put policy, valid for one hour.
     */
    private String uploadToken(String key) {
        try {
            JSONObject policy = new JSONObject();
            policy.put("scope", BUCKET + ":" + key);
            policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encodedPolicy = UrlSafeBase64.encodeToString(policy.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = UrlSafeBase64.encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
            return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
