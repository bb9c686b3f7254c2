/*
 * Holds a user's profile fields as strings and builds a greeting from the gender code and
 * fullName.
 */
package com.prirator.typ.module.login;

public class UserInfo {
	public String operatorId;
	public String fullName;
	public String gender;
	public String backEmail;
	public String department;
	public String email;
	public String isEmailConfirmed;
	public String mobile;
	public String unreadMail;
	public String userRole;
	public String position;
	public String unreadQuotation;
	
	/**
	 * Maps a gender code to a title, accepting both integer and decimal forms, so "1" and "1.0"
	 * both give "Mrs."; null or any other value gives an empty string, because equals is called on
	 * the literal.
	 */
	public String getPGender(){
		String pGender = "";
		if("0.0".equals(gender) || "0".equals(gender)){
			pGender = "Mr.";
		}else if("1.0".equals(gender) || "1".equals(gender)){
			pGender = "Mrs.";
		}else if("2.0".equals(gender) || "2".equals(gender)){
			pGender = "Ms.";
		}else if("3.0".equals(gender) || "3".equals(gender)){
			pGender = "Miss.";
		}
		return pGender;
	}
	
	public String getHiName(){
		// For example, gender "2" with fullName "Lee" gives "Hi,Ms.Lee", with no spaces added; an
		// unknown gender gives "Hi,Lee".
		return "Hi,"+getPGender()+fullName;
	}
}
