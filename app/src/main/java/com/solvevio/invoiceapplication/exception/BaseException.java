/*
 * A checked exception that carries a string error code and a string display message.
 */
package com.solvevio.invoiceapplication.exception;

/**
 * 异常基类: code 为错误码, displayMessage 为给用户看的提示
 */
public class BaseException extends Exception {

    private String code;
    private String displayMessage;

    /**
     * Leaves code, displayMessage and the Throwable message null; set the first two afterwards
     * through the setters.
     */
    public BaseException() {
    }

    public BaseException(String code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * Changes only this field; getMessage still returns whatever the constructor passed to super.
     */
    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
