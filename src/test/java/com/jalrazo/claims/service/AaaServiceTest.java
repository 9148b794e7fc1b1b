/*
 * Tests AaaService and RequestBuilder under Robolectric. Service tests swap the shared HTTP client
 * for a proxy that answers with one fixed status and a body taken from Messages. They then check
 * how the service turns 200 versus 503, and success versus failure bodies, into booleans, nulls,
 * empty strings or counts. Formatting tests build a request with RequestBuilder and compare the
 * whole URI string, so parameter order and percent-encoding must match exactly.
 */
package com.jalrazo.claims.service;

import com.jalrazo.claims.R;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.gps.Coordinate;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each test queues a canned reply with addPendingHttpResponse (below), so no request leaves
 * the machine; the queued status code and body decide which branch of AaaService runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AaaServiceTest {

    private static final String ROUTE_URL = "http://dev.virtualearth.net/REST/V1/Routes/Driving?";
    /**
     * wp.0 and wp.1 hold the start and end points as latitude,longitude with the comma encoded as
     * %2C, followed by rpo, o and key in that order.
     */
    private static final String ROUTE_URL_GET = "http://dev.virtualearth.net/REST/V1/Routes/Driving?wp.0=41.721969%2C-72.616424&wp.1=41.764221%2C-72.729874&rpo=Points&o=xml&key=YOUR_BING_MAPS_KEY";

    private static final String REGISTER_URL = "http://api.service.example/V1/registerMember.htm?";
    /**
     * memberNumber is the four membership_num parts from newMembership joined in order: "429" +
     * "004" + "291493860" + "3" gives 4290042914938603. zipCode, firstName, lastName and phoneNo
     * follow in that order.
     */
    private static final String REGISTER_URL_GET = "http://api.service.example/V1/registerMember.htm?memberNumber=4290042914938603&zipCode=92626&firstName=Test&lastName=Harris&phoneNo=1111111111";
    /**
     * JUnit builds a new test instance per test, so each test gets its own AaaService, but the
     * HTTP client it uses is set statically and shared.
     */
    private final AaaService aaaService = new AaaService();
    private static final String VALIDATE_URL = "http://api.service.example/V1/validateMembership.htm?";
    /**
     * Validation sends only the joined member number and the zip code.
     */
    private static final String VALIDATE_URL_GET = VALIDATE_URL + "memberNumber=4290042914938603&zipCode=92626";
    /**
     * The address sits in the path, with %20 for spaces and literal commas, so the builder only
     * appends the o and key parameters.
     */
    private static final String ADDRESS_URL = "dev.virtualearth.net/REST/v1/Locations/742%20Maple%20Rd,%20Lakeview,%20ZZ,%200000011111?";

    private static final String ADDRESS_URL_GET = ADDRESS_URL + "o=xml&key=YOUR_BING_MAPS_KEY";

    private static final String OFFICE_URL = "http://devapi.service.example/VN/getPoiDetail.htm?";
    /**
     * All five poi parameters come from DomainObjectValues.getOffice(), and spaces in them are
     * encoded as %20, not +.
     */
    private static final String OFFICE_URL_GET = OFFICE_URL + "poiType=aaaOffice&poiAddress=100%20Example%20Ave%2C%20Sampleton%2C%20CT%2C%2000000&poiPhone=%28555%29%20010-0199&poiId=6983&poiDistance=6.5406141956963255";


    @Before
    public void setUp() throws Exception {
        // Puts a plain client back before each test so a proxy installed by an earlier test cannot
        // answer this one.
        AaaService.setHttpClient(new DefaultHttpClient());
    }

    @Test
    public void shouldReturnFalseWhenRecieveFailureCode() throws IOException {

        // Status 200 alone is not enough: the failure body still makes validation return false.
        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.FAILURE"));
        Assert.assertTrue(!aaaService.validateMembership(new Membership()));
    }

    @Test
    public void shouldReturnRoadsideNumberWhenRecieveSuccessCode() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.ROADSIDE_SUCCESS"));
        // The number is read from the body, and the Membership and Coordinate passed in are empty.
        Assert.assertTrue(aaaService.getRoadSideNumber(new Membership(), new Coordinate()).equals("800-555-0199"));
    }

    @Test
    public void shouldReturnTrueWhenRecieveSuccessCode() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.SUCCESS"));
        Assert.assertTrue(aaaService.validateMembership(new Membership()));
    }

    @Test
    public void shouldReturnFalseWhenRecieveResponseCodeOtherThan200() throws IOException {

        // A 503 gives false even with a success body, so the status is checked before the body
        // matters.
        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.SUCCESS"));
        Assert.assertTrue(!aaaService.validateMembership(new Membership()));
    }

    @Test
    public void shouldReturnTrueWhenRecieveSuccessCodeInRegister() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.REGISTER_SUCCESS"));
        Membership membership = new Membership();
        Assert.assertTrue(aaaService.registerMembership(membership, getDeviceInfoParams()));
        // On success the service writes the member id from the reply body into the Membership it
        // was given.
        Assert.assertThat(membership.get(R.id.membership_member_id).toString(), CoreMatchers.is("126626"));
    }

    @Test
    public void shouldReturnFalseWhenRecieveFailureCodeInRegister() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.REGISTER_FAILURE"));
        Membership membership = new Membership();
        Assert.assertTrue(!aaaService.registerMembership(membership, getDeviceInfoParams()));
        // On a failure body the member id is left reading as an empty string, not null.
        Assert.assertThat(membership.get(R.id.membership_member_id).toString(), CoreMatchers.is(""));
    }

    @Test
    public void shouldReturnFalseWhenRecieveResponseCodeOtherThan200InRegister() throws IOException {

        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.REGISTER_SUCCESS"));
        Assert.assertTrue(!aaaService.registerMembership(new Membership(), getDeviceInfoParams()));
    }

    @Test
    public void shouldFormatAndReturnRegisterRequest() {
        // Parameters are added first, then makeRequestTo appends them to the base URL, which
        // already ends in '?'.
        Assert.assertEquals(REGISTER_URL_GET, new RequestBuilder().addRegisterParams(newMembership()).makeRequestTo(REGISTER_URL).getURI().toString());
    }

    @Test
    public void shouldFormatAndReturnValidateRequest() {
        Assert.assertEquals(VALIDATE_URL_GET, new RequestBuilder().addVerifyParams(newMembership()).makeRequestTo(VALIDATE_URL).getURI().toString());
    }

    @Test
    public void shouldFormatAndReturnOfficeRequest() {
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        Assert.assertEquals(OFFICE_URL_GET, new RequestBuilder().addOfficeParams(office).makeRequestTo(OFFICE_URL).getURI().toString());
    }

    /**
     * Unlike validateMembership, which returns false on a 503, getMemberCardDocument is expected
     * to throw IllegalStateException.
     */
    @Test(expected = IllegalStateException.class)
    public void testLoadValidationInformationWhenServerIsNotAvailable() throws IOException {

        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.FAILURE"));
        aaaService.getMemberCardDocument(new Membership());
    }

    @Test
    public void testLoadValidationInformationWhenServerIsAvailable() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.SUCCESS"));
        Assert.assertNotNull(aaaService.getMemberCardDocument(new Membership()));
    }

    @Test
    public void testTowSuccess() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.TOW_SUCCESS"));
        // Empty domain objects are enough here, since the canned reply alone decides the outcome.
        ITowResponse iTowResponse = aaaService.submitTowRequest(new Membership(), new InsuranceVehicle(), new Location(),
                new TowRequest());
        Assert.assertNotNull(iTowResponse);
        Assert.assertThat(iTowResponse.getRequestId(), CoreMatchers.is("11142127"));
        // On success the request id comes from the body, and the message must run past 10
        // characters.
        Assert.assertTrue(iTowResponse.getMessage().length() > 10);
    }

    @Test
    public void testOfficeServiceSuccess() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.OFFICE_SUCCESS"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        // findOfficeRequest returns the office details as a String; the failure tests below expect
        // null instead.
        String officeDetails = aaaService.findOfficeRequest(office);
        Assert.assertThat(officeDetails, CoreMatchers.notNullValue());
    }

    @Test
    public void testMapRouteSuccess() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.ROUTE_SUCCESS"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        // These four values match the wp.0 and wp.1 points encoded in ROUTE_URL_GET.
        IMapResponse mapResponse = aaaService.mapRouteRequest("41.721969", "-72.616424", "41.764221", "-72.729874");
        Assert.assertNotNull(mapResponse);
        Assert.assertTrue(mapResponse.requestURL().length() > 0);

    }

    @Test
    public void testMapRouteFailure() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.ROUTE_FAILURE"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        IMapResponse mapResponse = aaaService.mapRouteRequest("41.721969", "-72.616424", "41.764221", "-72.729874");
        Assert.assertNotNull(mapResponse);
        // A failure body with status 200 still yields a response object, whose requestURL is empty
        // rather than null.
        Assert.assertTrue(mapResponse.requestURL().length() == 0);

    }

    @Test
    public void shouldFormatAndReturnRouteRequest() {
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());

        Assert.assertEquals(ROUTE_URL_GET, new RequestBuilder().addMapRouteParams("41.721969", "-72.616424", "41.764221",
                "-72.729874").makeRequestTo(ROUTE_URL).getURI().toString());
    }

    @Test
    public void shouldFormatAndReturnAddressRequest() {
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        // addMapAddressParams takes no arguments, because the address is already in ADDRESS_URL's
        // path.
        Assert.assertEquals(ADDRESS_URL_GET, new RequestBuilder().addMapAddressParams().makeRequestTo(ADDRESS_URL).getURI()
                .toString());
    }

    @Test
    public void testAddressServiceSuccess() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.ADDRESS_SUCCESS"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        IMapResponse iMapResponse = aaaService.mapRouteDistanceRequest(office.getAddress());
        Assert.assertNotNull(iMapResponse);
        // Neither coordinate may be empty.
        Assert.assertNotEquals("", iMapResponse.getLatitude());
        // Each coordinate is compared with "" separately.
        Assert.assertNotEquals("", iMapResponse.getLongitude());
    }

    @Test
    public void testAddressServiceUnvaiable() throws IOException {

        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.ADDRESS_FAILURE"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        IMapResponse iMapResponse = aaaService.mapRouteDistanceRequest(office.getAddress());
        Assert.assertNotNull(iMapResponse);
        // Unlike the success case, a 503 leaves both coordinates null, so callers must handle null
        // as well as text.
        Assert.assertTrue(iMapResponse.getLatitude() == null);
        Assert.assertTrue(iMapResponse.getLongitude() == null);
    }

    @Test
    public void testOfficeServiceUnvaiable() throws IOException {

        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.OFFICE_SUCCESS"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        String officeDetails = aaaService.findOfficeRequest(office);
        // A 503 yields null, the same as a failure body in testOfficeFailure.
        Assert.assertNull(officeDetails);
    }

    @Test
    public void testTowServiceUnvaiable() throws IOException {

        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.TOW_SUCCESS"));
        ITowResponse iTowResponse = aaaService.submitTowRequest(new Membership(), new InsuranceVehicle(), new Location(),
                new TowRequest());
        Assert.assertNotNull(iTowResponse);
        // A 503 still returns a response object, with an empty request id and message rather than
        // nulls.
        Assert.assertThat(iTowResponse.getRequestId(), CoreMatchers.is(""));
        Assert.assertThat(iTowResponse.getMessage(), CoreMatchers.is(""));
    }

    @Test
    public void testOfficeFailure() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.OFFICE_FAILURE"));
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        String officeDetails = aaaService.findOfficeRequest(office);
        Assert.assertNull(officeDetails);
    }

    @Test
    public void testTowFailure() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.TOW_FAILURE"));
        ITowResponse iTowResponse = aaaService.submitTowRequest(new Membership(), new InsuranceVehicle(), new Location(),
                new TowRequest());
        Assert.assertNotNull(iTowResponse);
        // A failure body gives the same empty request id and message as a 503.
        Assert.assertThat(iTowResponse.getRequestId(), CoreMatchers.is(""));
        Assert.assertThat(iTowResponse.getMessage(), CoreMatchers.is(""));
    }

    @Test
    public void testCancelRequestSuccess() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.CANCEL_TOW_SUCCESS"));
        // The id passed is empty, so only the canned body decides the result.
        Assert.assertThat(aaaService.cancelRequest(""), CoreMatchers.is(true));
    }

    @Test
    public void testCancelRequestFailure() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.CANCEL_TOW_FAILURE"));
        Assert.assertThat(aaaService.cancelRequest(""), CoreMatchers.is(false));
        // Queuing again installs a new proxy, which replaces the first reply for the second call.
        addPendingHttpResponse(503, Messages.getString("AaaServiceTest.CANCEL_TOW_FAILURE"));
        Assert.assertThat(aaaService.cancelRequest(""), CoreMatchers.is(false));
    }

    @Test
    public void getMemberCard() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.SUCCESS"));
        // The card image named by the success body is fetched and drawn on.
        Assert.assertNotNull(aaaService.getMemberCard(new Membership()));
    }

    @Test
    public void getLocation() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.FIND_OFFICE_SUCCESS"));
        // The cast reaches the concrete OfficeResponse; the canned body yields 12 keys and 6 value
        // arrays.
        OfficeResponse offices = (OfficeResponse) aaaService.findAAAOfficeResquest(new Coordinate(41.721969, -72.616424));
        Assert.assertEquals(12, offices.getKeys().length);
        Assert.assertEquals(6, offices.getValues().size());
    }

    @Test
    public void getNoLocation() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.FIND_NO_OFFICE_SUCCESS"));
        OfficeResponse offices = (OfficeResponse) aaaService.findAAAOfficeResquest(new Coordinate(41.721969, -72.616424));
        // When nothing is found, both keys and values are empty rather than null.
        Assert.assertEquals(0, offices.getKeys().length);
        Assert.assertEquals(0, offices.getValues().size());
    }

    @Test
    public void getLocationAddress() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.FIND_OFFICE_ADDRESS_SUCCESS"));
        // The zip-code overload gives the same counts as the coordinate search for its canned
        // body.
        OfficeResponse offices = (OfficeResponse) aaaService.findAAAOfficeResquest("92626");
        Assert.assertEquals(12, offices.getKeys().length);
        Assert.assertEquals(6, offices.getValues().size());
    }

    @Test
    public void getLocationAddressFailure() throws IOException {

        addPendingHttpResponse(200, Messages.getString("AaaServiceTest.FIND_OFFICE_ADDRESS_FAILURE"));
        OfficeResponse offices = (OfficeResponse) aaaService.findAAAOfficeResquest("92626");
        // A failure body also gives empty keys and values, not an exception.
        Assert.assertEquals(0, offices.getKeys().length);
        Assert.assertEquals(0, offices.getValues().size());
    }

    private Membership newMembership() {
        // Splits the member number across four fields; REGISTER_URL_GET and VALIDATE_URL_GET
        // expect them joined.
        Membership membership = new Membership();
        membership.set(R.id.membership_num1, "429");
        membership.set(R.id.membership_num2, "004");
        membership.set(R.id.membership_num3, "291493860");
        membership.set(R.id.membership_num4, "3");
        membership.set(R.id.membership_primary_phone, "1111111111");
        membership.set(R.id.membership_address_zipcode, "92626");
        membership.set(R.id.membership_first_name, "Test");
        membership.set(R.id.membership_last_name, "Harris");
        return membership;
    }

    /**
     * Robolectric 1's queued reply: hands AaaService a client that answers its next call with it.
     */
    private static void addPendingHttpResponse(final int status, final String body) {
        // The proxy answers any HttpClient method, whatever its arguments, with a newly built
        // response. The same status and body therefore come back on each call until another reply
        // is queued or setUp runs.
        AaaService.setHttpClient((HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(), new Class<?>[]{HttpClient.class},
                (proxy, method, args) -> {
                    // The reason phrase is left empty; only the status code and the body matter to
                    // the service.
                    BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
                    // A new StringEntity per call lets each call read the body from the start.
                    response.setEntity(new StringEntity(body, "UTF-8"));
                    return response;
                }));
    }

    private List<NameValuePair> getDeviceInfoParams() {
        // Fixed device details that registerMembership receives along with the membership.
        List<NameValuePair> phoneInfo = new ArrayList<NameValuePair>();
        phoneInfo.add(new BasicNameValuePair("phoneManufacture", "HTC"));
        phoneInfo.add(new BasicNameValuePair("iphoneUniqueId", "123"));
        phoneInfo.add(new BasicNameValuePair("phoneModel", "TATTO"));
        phoneInfo.add(new BasicNameValuePair("phoneSoftware", "Android"));
        return phoneInfo;
    }
}
