package com.ixletia.supplier.data.bean;

/**
 * The envelope of every RestDB answer: status 1 is success, message the server's text, data the
 * rows (or a data1..dataN object), rows_affected the update count of an execsql.
 */
public class Result<T> {
    private int status;
    private String message;
    private T data;
    private int rows_affected;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getRows_affected() {
        return rows_affected;
    }

    public void setRows_affected(int rows_affected) {
        this.rows_affected = rows_affected;
    }
}
