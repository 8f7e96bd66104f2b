/*
 * Stand-in for the update library's UpdateDownloadListener, which no registry serves here.
 * Own code written from the app's caller (LoginViewModel); every call arrives on the main thread.
 */
package listener;

public interface UpdateDownloadListener {
    void onStart();

    /**
     * @param progress percent downloaded, 0 to 100, or -1 while the size is unknown
     */
    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
