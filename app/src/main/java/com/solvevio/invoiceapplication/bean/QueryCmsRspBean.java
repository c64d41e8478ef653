/*
 * Holds two separate lists of ResponseHeadlinesRow entries with plain getters and setters; neither
 * list is created here, so each stays null until its setter runs.
 */
package com.solvevio.invoiceapplication.bean;

import java.util.List;

public class QueryCmsRspBean {

  private List<ResponseHeadlinesRow> QQXE_SYLB;
  private List<ResponseHeadlinesRow> QQXE_TTZX;

  public List<ResponseHeadlinesRow> getQQXE_SYLB() {
    return QQXE_SYLB;
  }

  public void setQQXE_SYLB(List<ResponseHeadlinesRow> QQXE_SYLB) {
    this.QQXE_SYLB = QQXE_SYLB;
  }

  public List<ResponseHeadlinesRow> getQQXE_TTZX() {
    return QQXE_TTZX;
  }

  public void setQQXE_TTZX(List<ResponseHeadlinesRow> QQXE_TTZX) {
    this.QQXE_TTZX = QQXE_TTZX;
  }
}
