package com.solvevio.invoiceapplication.bean;

public class CompanyInfo {

}
