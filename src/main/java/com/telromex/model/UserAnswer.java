/*
 * Holds one user's verification record: an imei string, two flags, a date, a market name, and a
 * verification-code file name with its answer. It contains no logic. Each field is read and
 * written only through its plain getter and setter, and the setters accept null.
 */
package com.telromex.model;

import java.util.Date;

public class UserAnswer {
	
	private String imei;
	
	//是否需要verify
	private boolean isValidate = false;
	
	/**
	 * Starts false, like isValidate, until setOK is called.
	 */
	private boolean isOK;
	
	/**
	 * Null until setValidateDate is called; the getter returns the same Date object, not a copy.
	 */
	private Date validateDate;
	
	private String market;
	
	private String validateCodeFileName;
	
	private String validateCodeAnswer;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public boolean isValidate() {
		return isValidate;
	}

	public void setValidate(boolean isValidate) {
		this.isValidate = isValidate;
	}

	public boolean isOK() {
		return isOK;
	}

	public void setOK(boolean isOK) {
		this.isOK = isOK;
	}

	public Date getValidateDate() {
		return validateDate;
	}

	public void setValidateDate(Date validateDate) {
		this.validateDate = validateDate;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getValidateCodeFileName() {
		return validateCodeFileName;
	}

	public void setValidateCodeFileName(String validateCodeFileName) {
		this.validateCodeFileName = validateCodeFileName;
	}

	public String getValidateCodeAnswer() {
		return validateCodeAnswer;
	}

	public void setValidateCodeAnswer(String validateCodeAnswer) {
		this.validateCodeAnswer = validateCodeAnswer;
	}

}
