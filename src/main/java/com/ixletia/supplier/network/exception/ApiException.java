package com.ixletia.supplier.network.exception;

/**
 * A request failure as the screens see it: a code (ErrorType or the server's status) and the
 * text to show.
 */
public class ApiException extends Exception {

    private final int code;
    private String displayMessage;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The text set for the user; without one, the cause's message.
     */
    public String getDisplayMessage() {
        if (displayMessage == null && getCause() != null) {
            return getCause().getMessage();
        }
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
