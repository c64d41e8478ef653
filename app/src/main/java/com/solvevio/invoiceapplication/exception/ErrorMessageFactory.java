/*
 * Public class with an empty body; it declares no fields, constructors or methods.
 */
package com.solvevio.invoiceapplication.exception;

public class ErrorMessageFactory {
}
