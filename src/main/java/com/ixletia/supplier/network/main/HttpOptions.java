/*
 * Collects the form fields for one API request. Each instance starts with a db_name field, taken
 * from the stored company serial, and a version field of "2". Callers append their own pairs, and
 * build turns them into an OkHttp form body.
 */
package com.ixletia.supplier.network.main;

import android.util.Log;

import com.ixletia.supplier.data.database.SpDataManager;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HttpOptions {



    private final String TAG = HttpOptions.class.getSimpleName();

    final FormBody.Builder paramsMap;

    public HttpOptions() {
        //okhttp实现
        this.paramsMap = getBaseParams();
    }

    /**
     * 添加接口请求的参数
     *
     * @param key   接口提供的key
     * @param value 对应的value
     */
    public void addParams(String key, String value) {
        // Pairs are appended in call order, and adding a key that already exists sends it twice.
        paramsMap.add(key, value);
    }

    public RequestBody build() {
        Log.d(TAG, "build: " + paramsMap);
        return paramsMap.build();
    }

    /**
     * @return 默认所有接口的db_name版本
     */
     private FormBody.Builder getBaseParams() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("db_name", SpDataManager.getInstance().getCompanySno());
        builder.add("version", "2");
        return builder;
    }


}
