package com.ixletia.supplier;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.data.database.SpDataManager;
import com.ixletia.supplier.network.main.RetrofitManager;

/**
 * Gives the settings store its context and points the network at the saved server.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpDataManager.getInstance().init(this);
        String baseUrl = SpDataManager.getInstance().getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl) && !baseUrl.equals(NetConstants.BASE_URL)) {
            RetrofitManager.getInstance().changeBaseUrl(baseUrl);
        }
    }
}
