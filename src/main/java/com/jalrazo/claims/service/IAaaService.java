/*
 * Declares the remote operations the claims app needs: membership registration and checks, tow
 * submission and cancellation, office and route lookups, and member card and roadside number
 * retrieval. The three boolean methods declare no checked exception, while all the others declare
 * IOException.
 */
package com.jalrazo.claims.service;

import android.graphics.Bitmap;

import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.gps.Coordinate;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public interface IAaaService {

    public abstract boolean registerMembership(Membership membership, List<NameValuePair> deviceInfo);

    public abstract boolean validateMembership(Membership membership);

    public abstract ITowResponse submitTowRequest(Membership membership, InsuranceVehicle insuranceVehicle,
            Location location, TowRequest towRequest) throws IOException;

    public abstract IOfficeResponse findAAAOfficeResquest(String zipcode) throws IOException;

    public abstract String findOfficeRequest(Office selectItem) throws IOException;

    /**
     * Overload of the zip-code search keyed by a GPS coordinate; both return the same response
     * type.
     */
    public abstract IOfficeResponse findAAAOfficeResquest(Coordinate coordinate) throws IOException;

    /**
     * Takes coordinates as strings, in the order start latitude, start longitude, end latitude,
     * end longitude.
     */
    public abstract IMapResponse mapRouteRequest(String startLatitude, String startLongitude, String endLatitude,
            String endLongitude) throws IOException;

    public abstract IMapResponse mapRouteDistanceRequest(String address) throws IOException;

    public abstract boolean cancelRequest(CharSequence requestId);

    public Bitmap getMemberCard(Membership selectedMembership) throws IOException;

    public abstract String getRoadSideNumber(Membership selectedMembership, Coordinate location) throws IOException;

}
