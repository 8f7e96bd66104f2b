/*
 * Stand-in for the update library's md5 check listener, which no registry serves here.
 * Own code written from the app's caller (LoginViewModel).
 */
package listener;

public interface Md5CheckResultListener {
    /**
     * @param result true when the downloaded apk is signed like the installed app
     */
    void onResult(boolean result);
}
