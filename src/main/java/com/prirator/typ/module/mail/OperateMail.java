package com.prirator.typ.module.mail;

import com.prirator.typ.module.BaseResponse;

/**
 * Response to an operation on a mail, adding the affected mailId to BaseResponse.
 */
public class OperateMail extends BaseResponse {
	public String mailId;
}
