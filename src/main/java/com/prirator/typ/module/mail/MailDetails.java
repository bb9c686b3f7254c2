package com.prirator.typ.module.mail;

import com.prirator.typ.module.BaseResponse;

/**
 * Response for one mail's details, adding a MailDetail content field to BaseResponse.
 */
public class MailDetails extends BaseResponse {
	public MailDetail content;
}
