/*
 * Serializable class holding one private token string, with no getter or setter declared for it.
 */
package com.solvevio.invoiceapplication.net.bean.request;

import java.io.Serializable;

public class BaseRequestBean implements Serializable {

   private String token;

}
