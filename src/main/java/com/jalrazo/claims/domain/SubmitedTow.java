package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * This SubmitedTow class is a domain object that represents the information of a submitted tow request.<br>
 * @see SubmitedTow#SubmitedTow()
 */
public class SubmitedTow extends DomainObject {
	
	/**
	 * Holds the service request details returned after a tow request is submitted.
	 */
	public SubmitedTow() {
		super( R.id.request_a_tow_member_info_message,
			   R.id.request_a_tow_member_info_sevice_request,
			   R.id.request_a_tow_member_info_request_id, 
			   R.id.request_a_tow_member_info_vehicle_id,
			   R.id.request_a_tow_member_info_id );
		// request_a_tow_member_info_id is the record key.
		setIdField( R.id.request_a_tow_member_info_id );
	}
}
