/*
 * Supplies fixed sample data as string arrays, one static getter per kind of record, with a new
 * array built on each call so callers may change it freely. Several arrays line up in length and
 * order with the field lists of the domain classes: the insurance array has seven entries for
 * Insurance's seven fields, the insurance driver array has eleven for InsuranceDriver, the
 * membership array has twenty-one for Membership, and the insurance company array has four for
 * InsuranceCompany's four keys. Shared address and phone constants keep repeated values identical
 * across arrays.
 */
package com.jalrazo.claims.domain;

public final class DomainObjectValues {
	/**
	 * Constants reused across several arrays so address, phone and ZIP entries match wherever they
	 * appear.
	 */
	private static final String PHONENUM = "(987) 654-3211";
	private static final String ADDRESS1 = "Street Line 1";
	private static final String ADDRESS2 = "Street Line 2";
	private static final String CITY = "city";
	private static final String STATE="1";
	private static final String ZIPCODE="92626";
	
	/**
	 * Private constructor because the class only holds static getters.
	 */
	private DomainObjectValues() {
	}
	
	/**
	 * Same address lines, city and state as the constants, but the last entry is a literal in
	 * place of ZIPCODE.
	 */
	public static String[] getAddressValues() {
		return new String[] {ADDRESS1, ADDRESS2, CITY, STATE, "123456"};
	}
	
	/**
	 * Twenty-one entries in Membership's field order, from name and the four number parts through
	 * password, phones, names, email and phone types to address and member id.
	 */
	public static String[] getMembershipValues() {
		return new String[] {"AAA","429","004","291493860","3","123456", "Password", "(123) 456-7890",
				ZIPCODE, "first", "last", "email@dot.com", "3", PHONENUM, "3",
				ADDRESS1, ADDRESS2, CITY, STATE, "556677","126626"};
	}
	
	/**
	 * In Insurance's order: non-member company, member company, policy number, claims phone, state
	 * index, the isAaaInsurance flag ("0") and the id.
	 */
	public static String[] getInsuranceValues() {
		return new String[] {"company1", "aaacompany1", "123", PHONENUM, "0", "0", "1"};
	}
	
	/**
	 * Values for the State, AAAInsuranceThrough, PhoneNumber and AAAClub keys of InsuranceCompany,
	 * in that order.
	 */
	public static String[] getInsuranceCompanyValues() {
		return new String[] {"California", "AAA Northern New England", "800-555-0100", "Auto Club of Southern California"};
	}
	public static String[] getInsuranceVehicle() {
		return new String[] {"1", "1924", "make", "model", "blue", "1234", "1", "vin1111", "1", "0", "1","1"};
	}
     
	/**
	 * Eleven entries matching InsuranceDriver: insurance id, names, policy-holder flag, four
	 * address parts, ZIP, phone and driver id.
	 */
	public static String[] getInsuranceDriver() {
		return new String[] {"1", "Jane", "Sample", "1", ADDRESS1, ADDRESS2, CITY, STATE, ZIPCODE, PHONENUM, "1"};
	}
	
	/**
	 * Eight entries, as many as the fields Location clears in its constructor.
	 */
	public static String[] getTowLocation() {
		return new  String[]{"Median","address","street","hangzhou","5","12345","1","1"};
	}
	
	/**
	 * The same as the tow location plus one trailing entry.
	 */
	public static String[] getSceneLocation() {
		return new  String[]{"Median","address","street","hangzhou","5","12345","1","1","1"};
	}
	
	public static String[] getTowInfoValues() {
		return new String[] {"1","1","1","2","1","Honda Dealership", "Street 1", "Street 2", "Netport","5",ZIPCODE,"Message","1"};
	}
	
	/**
	 * The first entry is a full confirmation message with embedded line breaks, followed by four
	 * flag values.
	 */
	public static String[] getSubmitedTowValues() {
		return new String[] {"Your tow request has successfully been sent. \n\n Your reference number is : 111222333\n" +
                "\n" +
                " Please review the Tow Request summary\n" +
                "\n" +
                "Thank you for trusting AAA. We appreciate your membership and look forward to assisting you. Please stay in a safe and comfortable place near your vehicle while waiting for the service to arrive.\n" +
                "\n" +
                "AAA may call you to update the status of your request", "1","1","1","1"};
	}
	
	public static String[] getAccidentValues() {
		return new String[] {"9/12/2003", "1", "city", "state"};
	}
	
	public static String[] getOtherVehicleValues() {
		return new String[] {"1", "1999", "ATK", "260 Base", "Blue", "123456", "Colorado", "0", "0", "1","1"};
	}
	
	public static String[] getOffice() {
		return new String[] {"Sample District Office - 6.54 mi", "16723264.5503", "6307401.6833", "100 Example Ave, Sampleton, CT, 00000" +
				"", "(555) 010-0199", "6983", "6.5406141956963255"};
	}
	
	public static String[] getOtherDriverValues() {
		return new String[] {"1", "First", "Last", "1234567890", ADDRESS1, ADDRESS2, "City", STATE, ZIPCODE, "1", "1", "1", "other vehicle driver notes","7"};
	}
	public static String[] getAccidentVehicleValues() {
		return new String[] {"1", "2", "3", "1", "1", "notes" ,"2"};
	}
	
	public static String[] getPedestrian() {
		return new String[] { "1", "1", "name", PHONENUM, ADDRESS1, ADDRESS2,CITY, "1", ZIPCODE, "1", "rrrrr rrrrr ther vehicle driver notes","1"};
	}
	
	public static String[] getStates() {
		return new String[] {"Colorado", "CO", "1"};
	}
	public static String[] getyourVehiclePassengerDriver() {
		return new String[] {"1",  "First", "Last", "1234567890", ADDRESS1, ADDRESS2,"city", STATE,  ZIPCODE, "Driver", "1", "1", "other vehicle driver notes","0","1"};
	}
	
	public static String[] getDamageProperty() {
		return new String[] {"1", "1", "Norbert", PHONENUM,"1", "2","3","1","9","AAA","BBB","notes","1"};
	}
	
	/**
	 * The time entry carries an embedded newline between the date and the clock time.
	 */
	public static String[] getAccidentPoliceReport() {
		return new String[] {"1","1","aa","aa","a",PHONENUM,"Wed 18 Aug 2010 \n 10:34:50 AM","xxxxxxx","1"};
	}
	
	public static String[] getAccidentWitness() {
		return new String[] {"1","witness name",PHONENUM,ADDRESS1,ADDRESS2,"city",STATE,ZIPCODE,"witness notes","1"};
	}
	
	public static String[] getOtherInsurance() {
		return new String[] {"1","Other Insurance Company","12345","1"};
	}
	
	public static String[] getAccidentSceneValues() {
		return new String[] {"1","2","3","4","5","6"};
	}
	
	/**
	 * Holds a drawable resource path and a notes string with an embedded newline.
	 */
	public static String[] getAccdientPhoto() {
		return new String[] {"1","1","root","res/drawable/aaa_accident_assist_pressed.png","30","30","19860925","notes\nnodkiekdiekdikeiakaidkeikdiekdiekdikeidkeidkiekdie","1","1"};
	}
	
	public static String[] getDamageInfo() {
		return new String[] {"1","1","0000000000001","1","1","1"};
	}
	
	public static String[] getInnerInfo() {
		return new String[] {"1","1","1","1","1","1"};
	}
	
}
