/*
 * Tests the services menu under Robolectric. setUp registers mock repositories and this class as
 * IAaaService, then calls onCreate and onResume directly. Each dialog test clicks a menu view,
 * takes the latest alert dialog from ShadowAlertDialog, and presses a button. It then idles the
 * main looper and checks the next started intent. The office tests expect
 * ".AAAServicesOfficeAddress" and the quote tests ".AAAServicesRequestQuote", either directly or
 * as the "action" extra of ".AAAServicesZipCode". The road-side test relies on getRoadSideNumber
 * being overridden to return a fixed number.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepositoryRegistar;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.ui.CallRequestTowRoadSide;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAAServicesActivityTest extends AaaService {

	private AAAServicesActivity aaaservices;

	@Before
	public void setUp() throws Exception {
		// Must come before the activity runs, because onResume reads the Membership repository to
		// toggle the non-member notice.
		MockRepositoryRegistar.register();
		ExtendableActivity.registerAny(IAaaService.class, this);
		aaaservices = Robolectric.buildActivity(AAAServicesActivity.class).get();
		aaaservices.onCreate(null);
		// Called explicitly because the activity is only built, not resumed, and updateLayout runs
		// from onResume.
		aaaservices.onResume();
	}

	@Test 
	public  void testOfficeDialogNegative(){
        aaaservices.findViewById(R.id.findAAAOffice).performClick();
        // Relies on the dialog from MapDialogFactory being an AlertDialog, as the assignment
        // requires.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertThat(dialog.isShowing(), is(true));
        // The negative button should lead to the zip code screen with the chosen action as an
        // extra.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        // Runs any work queued on the main looper by the button click before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
		// Both matchers must hold: the zip code screen action, and the office screen passed as the
		// "action" extra.
		assertThat(shadowOf(aaaservices).peekNextStartedActivity(),
				  allOf(
						    AndroidMatchers.matchAction(".AAAServicesZipCode"),
						    AndroidMatchers.matchExtra("action", ".AAAServicesOfficeAddress")));     
	}
	
	@Test
	public void testOfficeDialogPositive(){
        aaaservices.findViewById(R.id.findAAAOffice).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the chosen action directly.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
		assertEquals(".AAAServicesOfficeAddress", shadowOf(aaaservices).peekNextStartedActivity().getAction());     
	}

	@Test
	public void testQuoteDialogPositive() {
		aaaservices.findViewById(R.id.requestAAAInsuranceQuote).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertThat(dialog.isShowing(), is(true));
		// The positive button skips the zip code screen, so the quote screen itself is started.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
		assertEquals(".AAAServicesRequestQuote", shadowOf(aaaservices).peekNextStartedActivity().getAction());     
	}
	
	@Test
	public void testQuoteDialogNegative() {
        aaaservices.findViewById(R.id.requestAAAInsuranceQuote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
		assertThat(shadowOf(aaaservices).peekNextStartedActivity(),
				  allOf(
						    AndroidMatchers.matchAction(".AAAServicesZipCode"),
						    AndroidMatchers.matchExtra("action", ".AAAServicesRequestQuote")));

	}

	@Test
	public void testRoadSideAssitance(){
		// Both the view click and the direct call go through CallRequestTowRoadSide. The direct
		// call uses the fixture membership and a default Coordinate, and the number comes from the
		// override below.
		aaaservices.findViewById(R.id.callPhone).performClick();
        Membership membership=new Membership();
        membership.setValues(DomainObjectValues.getMembershipValues());
		CallRequestTowRoadSide callRoadSide = new CallRequestTowRoadSide(membership);
		callRoadSide.requestRoadSideNumber(new Coordinate(),aaaservices,membership);
		assertEquals(shadowOf(aaaservices).peekNextStartedActivity().getAction(),"android.intent.action.CALL");
	}

	@Override
	public String getRoadSideNumber(Membership member,final Coordinate coordinate) throws IOException {
		// A fixed number, so dialling does not depend on a service lookup.
		return "800-222-4357";
	}
}
