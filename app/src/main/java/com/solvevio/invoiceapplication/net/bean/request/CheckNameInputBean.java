/*
 * Serializable request holder for company and business-name details plus two lists of
 * CheckNameInvestorInputBean entries. Every value is a plain field behind a getter and setter.
 * Nothing is validated, converted or derived, so each getter returns exactly what the matching
 * setter last stored, or null if it was never set.
 */
package com.solvevio.invoiceapplication.net.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * 请求类
 */
public class CheckNameInputBean implements Serializable{

   /**
    * All scalar fields are Strings and start as null; even count, money and time values are held
    * as text.
    */
   private String id;
   private String siteCode;
   private String siteName;
   private String companyName;
   private String bizName;
   /**
    * bizName and the three numbered variants are four independent fields, so setting one leaves
    * the others unchanged.
    */
   private String bizName1;
   private String bizName2;
   private String bizName3;
   /**
    * Code and name pairs such as type and typeName, companyType and companyTypeName, or siteCode
    * and siteName are set separately, so nothing here keeps them matching.
    */
   private String typeName;
   private String type;
   private String companyType;
   private String companyTypeName;
   /**
    * numberOfEmployee and regFund are strings, so values like "10" and "abc" are both stored as
    * given, with no range or format check.
    */
   private String numberOfEmployee;
   private String businessScope;
   private String regFund;
   private String concatName;
   private String companyPhone;
   private String companyEmail;
   private String contactAddress;
   private String regAddress;
   private String expBillStartTime;
   /**
    * Free-text memo, stored without any length limit or trimming.
    */
   private String custMemo;

   /**
    * list and shareholderInfoList are two separate fields of the same element type; filling one
    * does not fill the other.
    */
   private List<CheckNameInvestorInputBean> list;

   public List<CheckNameInvestorInputBean> getList() {
      return list;
   }

   /**
    * The given list reference is stored as is, so later changes the caller makes to it show
    * through getList; null is accepted.
    */
   public void setList(List<CheckNameInvestorInputBean> list) {
      this.list = list;
   }

   public String getId() {
      return id;
   }

   /**
    * Setters here store their argument unchanged, including null or an empty string.
    */
   public void setId( String id ) {
      this.id = id;
   }

   public String getSiteName() {
      return siteName;
   }

   public void setSiteName( String siteName ) {
      this.siteName = siteName;
   }

   public String getCompanyName() {
      return companyName;
   }

   public void setCompanyName( String companyName ) {
      this.companyName = companyName;
   }

   public String getBizName() {
      return bizName;
   }

   public void setBizName( String bizName ) {
      this.bizName = bizName;
   }

   public String getBizName1() {
      return bizName1;
   }

   public void setBizName1( String bizName1 ) {
      this.bizName1 = bizName1;
   }

   public String getBizName2() {
      return bizName2;
   }

   public void setBizName2( String bizName2 ) {
      this.bizName2 = bizName2;
   }

   public String getBizName3() {
      return bizName3;
   }

   public void setBizName3( String bizName3 ) {
      this.bizName3 = bizName3;
   }

   public String getType() {
      return type;
   }

   public void setType( String type ) {
      this.type = type;
   }

   public String getCompanyType() {
      return companyType;
   }

   public void setCompanyType( String companyType ) {
      this.companyType = companyType;
   }

   public String getNumberOfEmployee() {
      return numberOfEmployee;
   }

   public void setNumberOfEmployee( String numberOfEmployee ) {
      this.numberOfEmployee = numberOfEmployee;
   }

   public String getBusinessScope() {
      return businessScope;
   }

   public void setBusinessScope( String businessScope ) {
      this.businessScope = businessScope;
   }

   public String getRegFund() {
      return regFund;
   }

   public void setRegFund( String regFund ) {
      this.regFund = regFund;
   }

   public String getConcatName() {
      return concatName;
   }

   public void setConcatName( String concatName ) {
      this.concatName = concatName;
   }

   public String getCompanyPhone() {
      return companyPhone;
   }

   public void setCompanyPhone( String companyPhone ) {
      this.companyPhone = companyPhone;
   }

   public String getContactAddress() {
      return contactAddress;
   }

   public void setContactAddress( String contactAddress ) {
      this.contactAddress = contactAddress;
   }

   public String getRegAddress() {
      return regAddress;
   }

   public void setRegAddress( String regAddress ) {
      this.regAddress = regAddress;
   }

   public String getExpBillStartTime() {
      return expBillStartTime;
   }

   public void setExpBillStartTime( String expBillStartTime ) {
      this.expBillStartTime = expBillStartTime;
   }

   public String getCustMemo() {
      return custMemo;
   }

   public void setCustMemo( String custMemo ) {
      this.custMemo = custMemo;
   }

   public String getCompanyEmail() {
      return companyEmail;
   }

   public void setCompanyEmail( String companyEmail ) {
      this.companyEmail = companyEmail;
   }

   /**
    * Reads shareholderInfoList, not list; the two can hold different contents.
    */
   public List< CheckNameInvestorInputBean > getShareholderInfoList() {
      return shareholderInfoList;
   }

   public void setShareholderInfoList( List< CheckNameInvestorInputBean > shareholderInfoList ) {
      this.shareholderInfoList = shareholderInfoList;
   }

   /**
    * Declared after its accessors, which Java allows because a field's scope covers the whole
    * class body.
    */
   private List<CheckNameInvestorInputBean> shareholderInfoList;

   public String getSiteCode() {
      return siteCode;
   }

   public void setSiteCode( String siteCode ) {
      this.siteCode = siteCode;
   }

   public String getTypeName() {
      return typeName;
   }

   public void setTypeName( String typeName ) {
      this.typeName = typeName;
   }

   public String getCompanyTypeName() {
      return companyTypeName;
   }

   public void setCompanyTypeName( String companyTypeName ) {
      this.companyTypeName = companyTypeName;
   }
}
