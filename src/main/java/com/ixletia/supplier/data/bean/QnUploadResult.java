/*
 * Keeps one upload's hash and key; the constructor takes hash first, then key, and only key can be
 * read back.
 */
package com.ixletia.supplier.data.bean;

public class QnUploadResult {
    private String key;
    private String hash;

    public QnUploadResult(String hash, String key) {
        this.hash = hash;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
