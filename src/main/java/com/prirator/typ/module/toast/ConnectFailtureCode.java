package com.prirator.typ.module.toast;

/**
 * Lists the kinds of connection failure, each carrying its user-facing message. toString returns
 * that message, so a constant can be shown or concatenated directly as readable text.
 */
public enum ConnectFailtureCode{
	UnknownHost("No internet access, please check your network and retry."),
	Timeout("Sorry, request timed out, please retry."),
	Interrupted("Sorry, service request was interrupted, please retry."),
	Error("Sorry, a data exception occurred, please retry.");
	
	 public String value; 
	 
	 private ConnectFailtureCode(String value) {
	  this.value = value; 
	 } 
	  
	 @Override
	 public String toString() {
	  return this.value;
	 } 
}
