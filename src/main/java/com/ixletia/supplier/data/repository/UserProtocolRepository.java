/*
 * Loads a bundled text asset into a String and exposes it as an RxJava Single. getUserProtocolData
 * wraps initAssets, which opens the asset through the stored Application and passes the stream to
 * getString to be read line by line. getInstance creates one shared instance on first use, with
 * double-checked locking on the volatile sInstance field.
 */
package com.ixletia.supplier.data.repository;

import android.app.Application;

import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.StreamUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class UserProtocolRepository {
    private final static String TAG = "UserProtocolRepository";
    private final Application application;

    private volatile static UserProtocolRepository sInstance;

    /**
     * Only the first call's Application is kept; once sInstance is set, later arguments are
     * ignored.
     */
    public static UserProtocolRepository getInstance(Application application) {
        if (sInstance == null) {
            synchronized (UserProtocolRepository.class) {
                if (sInstance == null) {
                    sInstance = new UserProtocolRepository(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so instances made with it are separate from the one getInstance
     * shares.
     */
    public UserProtocolRepository(Application application) {
        this.application = application;
    }

    /**
     * If initAssets returns null, Single.fromCallable signals an error to the subscriber instead
     * of a value.
     */
    public Single<String> getUserProtocolData() {
        // The asset is read on the io scheduler when subscribed; delivery lands on the main thread.
        return Single.fromCallable(() -> initAssets("yszc.txt"))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns null when opening or reading the asset throws an IOException; only the message is
     * logged.
     */
    public String initAssets(String path) {
        String result = null;
        InputStream is = null;
        try {
            is = application.getAssets().open(path);
            result = getString(is);
        } catch (IOException e) {
            AppLog.error(TAG, e.getMessage());
        } finally {
            StreamUtils.close(is);
        }
        return result;
    }

    /**
     * Reads the whole stream as UTF-8 text, ending every line with "\n".
     */
    public static String getString(InputStream inStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inStream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error(TAG, e.getMessage());
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine drops line terminators, so "a\r\nb" becomes "a\nb\n": CRLF turns into LF
            // and a final newline is added even when the stream has none; an empty stream yields
            // "".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            AppLog.error(TAG, e.getMessage());
        } finally {
            // Closing the reader also closes inStream, so the close in initAssets' finally block
            // repeats it.
            StreamUtils.close(inputStreamReader);
            StreamUtils.close(reader);
        }
        return sb.toString();
    }
}
