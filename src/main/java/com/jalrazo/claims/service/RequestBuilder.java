/*
 * Collects query parameters in insertion order and turns them into an HTTP GET request. Each
 * add*Params method appends a fixed group through add and returns the builder so groups chain. The
 * groups cover member verification or registration, tows, office searches, map routes and roadside
 * assistance. Nothing is ever removed, so one builder gathers every group added to it and keeps
 * repeated keys. For example, adding both tow and roadside groups sends memberId twice.
 * makeRequestTo should come last, since it snapshots the list into the URL.
 */
package com.jalrazo.claims.service;

import android.util.Log;

import com.jalrazo.claims.R;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.gps.Constants;
import com.jalrazo.claims.service.gps.Coordinate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestBuilder {
  static final String PACE_SETTER_CODE = "L103";
  static final String TOW_INSTRUCTION = "empty";
  static final String T_CODE = "T6";
  static final String MAP_KEY = "YOUR_BING_MAPS_KEY";

	private final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
  
	/**
	 * Both arguments are turned into strings, so a null key or value throws NullPointerException.
	 */
	public RequestBuilder add(CharSequence key, CharSequence value) {
		requestParams.add(new BasicNameValuePair(key.toString(), value.toString()));
		return this;
	}

	/**
	 * Base group reused by the register and tow groups.
	 */
	public RequestBuilder addVerifyParams(Membership mem) {
		return add("memberNumber", mem.getMembershipNumber())
						.add("zipCode", mem.getZipCode());
	}

	public RequestBuilder addParams(List<NameValuePair> params) {
		requestParams.addAll(params);
		return this;
	}

	public RequestBuilder addRegisterParams(Membership mem) {
		return addVerifyParams(mem)
		.add("firstName", mem.getFirstName())
		.add("lastName", mem.getLastName())
		.add("phoneNo", mem.getUnformattedPhoneNum());
  }
  
  /**
   * A null crossStreet becomes "", but any other null field throws inside add. The address joins
   * three parts with ", ", e.g. "12 Main St, Springfield, IL".
   */
  public RequestBuilder addTowParams(Membership mem, InsuranceVehicle vehicle, Location towLocation, TowRequest towRequest) {
		addVerifyParams(mem)
        .add("year",          vehicle.get(R.id.vehicle_year))
        .add("make",          vehicle.get(R.id.vehicle_make))
        .add("color",         vehicle.get(R.id.vehicle_color))
        .add("model",         vehicle.get(R.id.vehicle_model))
        .add("tcode",         T_CODE)
        .add("paceSetterCode",PACE_SETTER_CODE)
        .add("peopleNeedRide",towRequest.get(R.id.tow_info_number_of_passengers))
        .add("towInstructions", TOW_INSTRUCTION)
        .add("locationType",  towLocation.get(R.id.location_type))
        .add("address",       String.format("%1$s, %2$s, %3$s",
              towLocation.get(R.id.address_or_highway),
              towLocation.get(R.id.city),
              towLocation.getShortState()))
        .add("messageToDriver", towRequest.get(R.id.tow_info_message_to_driver))
        .add("memberId", mem.get(R.id.membership_member_id))
        .add("crossStreet", towLocation.get(R.id.cross_street_or_exit) == null ? "" : towLocation.get(R.id.cross_street_or_exit));

        if (towRequest.getBoolean(R.id.know_tow_destination))
        {
          String towDestinationAddress = String.format("%1$s %2$s,%3$s,%4$s",
              towRequest.get(R.id.tow_info_street_line_1),
              towRequest.get(R.id.tow_info_street_line_2),
              towRequest.get(R.id.tow_info_city),
              towRequest.getShortState());

          add("towDestinationAddress", towDestinationAddress);
          add("towDestination",        towRequest.get(R.id.tow_info_business_name));
        }

        return this;
	}

	public RequestBuilder addOfficeParams(Office office) {
		return add("poiType",office.getType())
		.add("poiAddress",office.getAddress())
		.add("poiPhone",office.getPhone())
		.add("poiId",office.getPoiId())
		.add("poiDistance",office.getDistance());
	}
	
	/**
	 * Coordinates go through String.valueOf, e.g. 40.5 becomes "40.5".
	 */
	public RequestBuilder addOfficeParams(Coordinate coordinate) {
		return add("latitude",String.valueOf(coordinate.Latitude))
		.add("longitude",String.valueOf(coordinate.Longitude));
	}
	
	public RequestBuilder addOfficeParams(String address) {
		return add("address",address);
	}
	
	/**
	 * Each waypoint is sent as "latitude,longitude", followed by the output format and key from
	 * addMapAddressParams.
	 */
	public RequestBuilder addMapRouteParams(String sLatitude, String sLongitude, String dLatitude, String dLongitude) {
		return add("wp.0",sLatitude+","+sLongitude)
		.add("wp.1",dLatitude+","+dLongitude)
		.add("rpo","Points")
		.addMapAddressParams();
	}
	
	public RequestBuilder addMapAddressParams() {
		return add("o","xml")
		.add("key",MAP_KEY); 
	}

	public RequestBuilder addRoadSideAccitanceParams(Membership mem, Coordinate coordinate) {
		// The timestamp uses local time, and the "Z" pattern gives the matching offset, e.g.
		// "-0500".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat tzfm = new SimpleDateFormat("Z");
		
		return add("latitude", String.valueOf(coordinate.Latitude))
		. add("longitude", String.valueOf(coordinate.Longitude))
		. add("accuracy", "1.0")
		. add("timestamp", sdf.format(Calendar.getInstance().getTime()))
		. add("offsetFromGMT", tzfm.format(Calendar.getInstance().getTime()))
		. add("memberId", mem.get(R.id.membership_member_id));
	}
	
	public HttpUriRequest makeRequestTo(String url) {
		// URLEncodedUtils writes spaces as "+", which are turned into "%20". A literal plus is
		// already encoded as "%2B", so it is untouched. No "?" is inserted, so the
		// Constants.server address must already end where the query begins.
		HttpUriRequest connectionRequest = new HttpGet(Constants.server(url) + URLEncodedUtils.format(requestParams, "UTF-8").replace("+", "%20"));
		connectionRequest.addHeader("ClientName", "ACE");
		connectionRequest.addHeader("token", "YOUR_API_TOKEN");
		
		// Logs the address only: the query carries member data, the location and the maps key.
		Log.d("WebServices", Constants.server(url));

		return connectionRequest;
	}
}
