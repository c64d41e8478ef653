/*
 * Exception subclass that hands a result code and a display message straight to BaseException's
 * constructor.
 */
package com.solvevio.invoiceapplication.exception;

public class ApiException extends BaseException {
    public ApiException(String code, String displayMessage) {
        super(code, displayMessage);
    }
}
