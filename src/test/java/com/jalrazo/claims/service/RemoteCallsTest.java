package com.jalrazo.claims.service;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.rest.BingMapsRestService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each remote call through the IAaaService that MyApp registers (and the reverse geocode through
 * BingMapsRestService), against the stand-in server in stubs/server, started here with the README's
 * command and pointed at with the claims.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallsTest {
    private IAaaService service;

    @ClassRule
    public static final ClubServerProcess SERVER = new ClubServerProcess();

    @Before
    public void setUp() {
        AaaService.setHttpClient(null); // the app's own client, not one another test handed in
        service = new ExtendableActivity().as(IAaaService.class);
    }

    @Test
    public void validatesAndRegistersAKnownMemberOnly() {
        Membership member = member("3", "92626");
        assertTrue(service.validateMembership(member));
        assertTrue(service.registerMembership(member, new ArrayList<NameValuePair>()));
        assertEquals("126626", member.get(R.id.membership_member_id).toString());

        // The same number with a different last digit is not a known member, so both calls fail.
        Membership stranger = member("4", "92626");
        assertFalse(service.validateMembership(stranger));
        assertFalse(service.registerMembership(stranger, new ArrayList<NameValuePair>()));
    }

    @Test
    public void writesNoMembershipNumberToTheLog() {
        assertTrue(service.validateMembership(member("3", "92626")));
        // Only the joined 16-digit form is checked; the separate parts could still appear in a log
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertThat(item.msg, not(containsString("4290042914938603")));
    }

    @Test
    public void drawsTheCardOfAKnownMemberOnly() throws IOException {
        Bitmap card = service.getMemberCard(member("3", "92626"));
        assertEquals(500, card.getWidth()); // the server's 800 x 500 card, turned upright
        assertEquals(800, card.getHeight());
        try {
            // A known number with a ZIP code that does not match it must throw
            // IllegalStateException.
            service.getMemberCard(member("3", "06103"));
            fail("a card for a number and ZIP code that do not match");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void submitsACompleteTowAndCancelsItOnce() throws IOException {
        Membership member = member("3", "92626");
        // The member id that registration would write is set directly, so this test does not
        // depend on registerMembership.
        member.set(R.id.membership_member_id, "126626");
        InsuranceVehicle car = new InsuranceVehicle();
        car.set(R.id.vehicle_year, "2010");
        car.set(R.id.vehicle_make, "Honda");
        car.set(R.id.vehicle_model, "Civic");
        car.set(R.id.vehicle_color, "Blue");
        Location at = new Location("250 Sample St", "Hartford", "7", "06103", 1L);
        at.set(R.id.location_type, "Median");
        at.setShortState("CT");
        TowRequest tow = new TowRequest();
        tow.setBoolean(R.id.know_tow_destination, false);

        ITowResponse sent = service.submitTowRequest(member, car, at, tow);
        assertTrue(sent.isResponseSuccess());
        assertThat(sent.getMessage(), containsString(sent.getRequestId()));
        assertTrue(service.cancelRequest(sent.getRequestId()));
        // A second cancel of the same request must be refused.
        assertFalse(service.cancelRequest(sent.getRequestId()));

        car.set(R.id.vehicle_make, "");
        // With an empty make, the request is refused and the error names the missing field.
        ITowResponse refused = service.submitTowRequest(member, car, at, tow);
        assertFalse(refused.isResponseSuccess());
        assertThat(refused.getErrorMessage(), containsString("make is required"));
    }

    @Test
    public void listsOfficesNearAKnownZipCodeNearestFirst() throws IOException {
        IOfficeResponse offices = service.findAAAOfficeResquest("06103");
        assertEquals("7001", offices.getValues().get(0)[0]); // the Hartford office, in 06103 itself
        Cursor rows = offices.filterBy("");
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so the loop
        // fails on the first missing name.
        for (String column : new String[]{"officeInfo", "longitude", "latitude", "poiAddress", "poiPhone", "poiId", "poiDistance"})
            rows.getColumnIndexOrThrow(column); // the columns the office list binds
        rows.close();

        // An unknown ZIP code gives an empty list, not null.
        assertEquals(0, service.findAAAOfficeResquest("99999").getValues().size());
    }

    @Test
    public void listsOfficesNearAPositionNearestFirst() throws IOException {
        assertEquals("7003", service.findAAAOfficeResquest(new Coordinate(41.721969, -72.616424)).getValues().get(0)[0]);
        // Latitude 91 lies outside the valid range of -90 to 90, so no office matches and the list
        // is empty.
        assertEquals(0, service.findAAAOfficeResquest(new Coordinate(91, 0)).getValues().size());
    }

    @Test
    public void showsTheDetailsOfAKnownOfficeOnly() throws IOException {
        Office office = new Office();
        office.setValues(DomainObjectValues.getOffice());
        assertThat(service.findOfficeRequest(office), containsString("<b>Sample District Office</b>"));

        // An unknown office id gives null rather than empty details.
        office.set(R.id.poi_id, "1");
        assertNull(service.findOfficeRequest(office));
    }

    @Test
    public void givesTheRoadsideNumberOfTheNearestClub() throws IOException {
        assertEquals("800-555-0177", service.getRoadSideNumber(member("3", "92626"), new Coordinate(33.68, -117.9)));
        // For a position where no club is found, the number comes back as plain digits, unlike the
        // dashed number above.
        assertEquals("8005550199", service.getRoadSideNumber(member("3", "92626"), new Coordinate(91, 0)));
    }

    @Test
    public void reverseGeocodesAPositionToAnAddressWithAStateCode() {
        // A one-element array lets the anonymous handler store its result. The assertions read it
        // right after the call, so the handler has to run before getLocationByCoordinate returns.
        final com.jalrazo.claims.service.gps.rest.Location[] found = new com.jalrazo.claims.service.gps.rest.Location[1];
        BingMapsRestService maps = new BingMapsRestService("YOUR_BING_MAPS_KEY");
        maps.setHandler(new BingMapsRestService.MapLocationHandler() {
            @Override
            public void handleLocation(com.jalrazo.claims.service.gps.rest.Location location, Coordinate coord) {
                found[0] = location;
            }
        });
        maps.getLocationByCoordinate(new Coordinate(41.7658, -72.6734));
        assertEquals("250 Sample St", found[0].getAddress().getAddressLine());
        assertEquals("CT", found[0].getAddress().getAdminDistrict());
        assertEquals("06103", found[0].getAddress().getPostalCode());

        maps.getLocationByCoordinate(new Coordinate(91, 0));
        // found[0] still holds the first result, so this passes only if the handler is called
        // again with a null location.
        assertNull(found[0]);
    }

    /** The seed's member 429 004 291493860 3 at ZIP code 92626, Test Harris, with the last digit and ZIP code given. */
    private static Membership member(String lastDigit, String zipCode) {
        Membership membership = new Membership();
        membership.set(R.id.membership_num1, "429");
        membership.set(R.id.membership_num2, "004");
        membership.set(R.id.membership_num3, "291493860");
        membership.set(R.id.membership_num4, lastDigit);
        membership.set(R.id.membership_address_zipcode, zipCode);
        membership.set(R.id.membership_first_name, "Test");
        membership.set(R.id.membership_last_name, "Harris");
        // The phone is given with punctuation here, unlike the digits-only phone in the
        // AaaServiceTest fixture.
        membership.set(R.id.membership_primary_phone, "(111) 111-1111");
        return membership;
    }
}
