package com.prirator.typ.module.mail;

import com.prirator.typ.module.BaseResponse;

import java.util.ArrayList;

/**
 * Response for a mail list, adding an ArrayList of Mail entries to BaseResponse.
 */
public class Mails extends BaseResponse {
	public ArrayList<Mail> content;
	
}
