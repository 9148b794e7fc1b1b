/*
 * Client for the roadside membership, tow, office and phone-number endpoints and for a mapping
 * route service, all sent through one lazily created shared HttpClient. Each call builds a query
 * with RequestBuilder, executes it, and wraps the reply in AaaResponse or a reply type specific to
 * that call. The boolean methods turn an IOException into false, while the others let it
 * propagate. A ClientProtocolException inside parseAaaResponse becomes an IllegalStateException.
 */
package com.jalrazo.claims.service;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.jalrazo.claims.R;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.gps.Coordinate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

public class AaaService implements IAaaService {
    /**
     * Only this constant and the address lookup below target the mapping service; the rest share
     * one roadside host.
     */
    private static final String MAP_ROUTE = "https://dev.virtualearth.net/REST/V1/Routes/Driving?";
    private static final String SUBMIT_REQUEST_WITH_ADDRESS = "https://api.roadside.example/V2/submitRequestWithAddress.htm?";
    private static final String OFFICE_DETAIL = "https://api.roadside.example/V2/getPoiDetail.htm?";
    private static final String CANCEL_REQUEST = "https://api.roadside.example/V2/cancelRequest.htm?";
    private static final String LOG_TYPE = "Services";
    //Membership
    private static final String VALIDATE_MEMBERSHIP = "https://api.roadside.example/V2/validateMembership.htm?";
    private static final String REGISTER_MEMBER = "https://api.roadside.example/V2/registerMember.htm?";

    //Find AAA offices
    private static final String FIND_OFFICES = "https://api.roadside.example/V2/offices.htm?";

    //Roadside assistance number
    private static final String ROADSIDE_ASSISTANCE = "https://api.roadside.example/V2/callAAANumber.htm?";

    /**
     * Shared by all instances; created on the first getHttpClient call and replaceable through
     * setHttpClient.
     */
    private static HttpClient httpClient;


    @Override
    public boolean validateMembership(Membership membership) {
        // True only when the transport succeeds and the server code is "SUCCESS"; an IOException
        // gives false.
        return parseResponse(new RequestBuilder()
                .addVerifyParams(membership)
                .makeRequestTo(VALIDATE_MEMBERSHIP));
    }


    /**
     * Collapses a request into a yes or no: IOException is logged and becomes false, but the
     * IllegalStateException thrown by parseAaaResponse passes through.
     */
    private boolean parseResponse(HttpUriRequest request) {
        boolean success = false;
        try {
            success = parseAaaResponse(request).isSuccess();
        } catch (IOException e) {
            Log.e(LOG_TYPE, e.getMessage());
        }
        return success;
    }

    @Override
    public Bitmap getMemberCard(Membership membership) throws IOException {
        // getDocument throws IllegalStateException when validation fails, so a failed lookup never
        // reaches the card drawing; on success the attributes of the first "member" element feed
        // the builder.
        Document doc = getMemberCardDocument(membership);
        return new MemberCardBuilder(doc,
                doc.getElementsByTagName("member").item(0).getAttributes()).drawMemberCard().draw(membership).getRotatedResult();
    }

    Document getMemberCardDocument(Membership membership) throws IOException {
        return parseAaaResponse(new RequestBuilder().addVerifyParams(membership).makeRequestTo(VALIDATE_MEMBERSHIP)).getDocument();
    }

    private AaaResponse parseAaaResponse(HttpUriRequest request) throws IOException {
        try {
            // Logs only the URI path, so query parameters built from membership data stay out of
            // the log.
            Log.d("URL: ", request.getURI().getPath());
            return new AaaResponse(getHttpClient().execute(request));
        } catch (ClientProtocolException e) {
            Log.e(LOG_TYPE, e.getMessage());
            // ClientProtocolException is a subclass of IOException; rethrowing it unchecked keeps
            // it from being absorbed by callers that catch IOException, such as parseResponse and
            // registerMembership.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean registerMembership(Membership membership, List<NameValuePair> deviceParams) {
        boolean success = false;
        try {
            AaaResponse result = parseAaaResponse(new RequestBuilder().addRegisterParams(membership)
                    .addParams(deviceParams).makeRequestTo(REGISTER_MEMBER));
            // On success, the id attribute of the first "member" element is copied into the
            // membership's member id; on failure the membership is left unchanged.
            if (result.isSuccess())
                membership.set(R.id.membership_member_id, result.getDocument().getElementsByTagName("member").item(0).getAttributes().getNamedItem("id").getNodeValue());
            success = result.isSuccess();
        } catch (IOException e) {
            // failure is reported through the false result
        }
        return success;
    }

    @Override
    public ITowResponse submitTowRequest(Membership membership,InsuranceVehicle insuranceVehicle, Location location, TowRequest towRequest) throws IOException {
        // The raw reply goes to TowResponse, not through AaaResponse, and any IOException reaches
        // the caller.
        return new TowResponse(getHttpClient().execute(new RequestBuilder().addTowParams(membership,insuranceVehicle, location, towRequest).makeRequestTo(SUBMIT_REQUEST_WITH_ADDRESS)));
    }

    @Override
    public String findOfficeRequest(Office office) throws IOException {
        AaaResponse response = new AaaResponse(getHttpClient().execute(new RequestBuilder().addOfficeParams(office).makeRequestTo(OFFICE_DETAIL)));
        if (!response.isSuccess())
            return null;
        else {
            // Navigation is positional: second child of the root, then its first child, then its
            // "detail" attribute. DOM counts whitespace text nodes as children, so the reply's
            // exact layout decides which node is read.
            return response.getDocument().getDocumentElement()
                    .getChildNodes().item(1).getChildNodes()
                    .item(0).getAttributes().getNamedItem("detail").getNodeValue();
        }
    }

    @Override
    public IMapResponse mapRouteRequest(String sLatitude, String sLongitude, String dLatitude, String dLongitude) throws IOException {
        return new MapResponse(getHttpClient().execute(new RequestBuilder()
                .addMapRouteParams(sLatitude, sLongitude, dLatitude, dLongitude)
                .makeRequestTo(MAP_ROUTE)));
    }

    @Override
    public IMapResponse mapRouteDistanceRequest(String address) throws IOException {
        List<NameValuePair> requestAddressParams = new ArrayList<NameValuePair>();
        requestAddressParams.add(new BasicNameValuePair("Locations", address));
        // For address "1 Main St" the encoded part is "Locations=1+Main+St"; the replacements
        // below give "Locations/1%20Main%20St?". A literal '=' or '+' in the address is
        // percent-encoded first, so neither replacement touches it.
        String mapRoute = "https://dev.virtualearth.net/REST/v1/" + URLEncodedUtils.format(requestAddressParams, "UTF-8") + "?";
        // turn "Locations=..." into a path segment and encode spaces as %20
        return new MapResponse(getHttpClient().execute(new RequestBuilder()
                .addMapAddressParams()
                .makeRequestTo(mapRoute.replace('=', '/').replace("+","%20"))));
    }

    @Override
    public boolean cancelRequest(CharSequence requestId) {
        return parseResponse(new RequestBuilder()
                .add("requestId",requestId)
                .makeRequestTo(CANCEL_REQUEST));
    }

    @Override
    public IOfficeResponse findAAAOfficeResquest(Coordinate userCoordinate) throws IOException {
        // Both overloads hit the same office endpoint and differ only in whether a coordinate or
        // an address is sent.
        return new OfficeResponse(getHttpClient().execute(new RequestBuilder().addOfficeParams(userCoordinate).makeRequestTo(FIND_OFFICES)));
    }

    @Override
    public IOfficeResponse findAAAOfficeResquest(String address) throws IOException {
        return new OfficeResponse(getHttpClient().execute(new RequestBuilder().addOfficeParams(address).makeRequestTo(FIND_OFFICES)));
    }

    @Override
    public String getRoadSideNumber(Membership membership, Coordinate userCoordinate) throws IOException {
        AaaResponse response = new AaaResponse(getHttpClient().execute(new RequestBuilder()
                .addRoadSideAccitanceParams(membership, userCoordinate)
                .makeRequestTo(ROADSIDE_ASSISTANCE)));
        // Transport or server failure returns a fixed number instead of null.
        if (!response.isSuccess()) {
            return "8005550199";
        } else {
            return response.getDocument().getElementsByTagName("callNumber").item(0).getAttributes().getNamedItem("number").getNodeValue();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null)
            httpClient = isRapidSslCaTrustedByDevice() ? new DefaultHttpClient() : new CustomTrustedKeyStoreHttpClient();
        return httpClient;
    }

    private static boolean isRapidSslCaTrustedByDevice() {
        // Devices at API level 10 (Gingerbread MR1) or later get DefaultHttpClient; older ones get
        // the custom trust-store client.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static void setHttpClient(HttpClient client) {
        // Replaces the client for every later call; passing null makes the next getHttpClient
        // build a new one.
        AaaService.httpClient = client;
    }

}
