package com.solvevio.invoiceapplication.bean;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class OldOcrBean {

}
