/*
 * Robolectric tests for MoreActivity. setUp builds the activity without running its lifecycle and
 * registers a mock Membership repository filled with fixed values. One test runs onCreate and
 * clicks a feedback listener. The other checks the exact feedback URL that results.
 */
package com.jalrazo.claims;

import static org.junit.Assert.assertEquals;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Membership;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private MoreActivity more;

	@Before
	public void setUp() throws Exception {
		// get() without create() leaves onCreate for the test to call itself.
		more = org.robolectric.Robolectric.buildActivity(MoreActivity.class).get();

		Membership membership = new Membership();
		membership.setValues(DomainObjectValues.getMembershipValues());

		MockRepository<Membership> repository = new MockRepository<Membership>(Membership.class);
		ExtendableActivity.register(Membership.class, repository);
		// The mock's findOne returns this object, which supplies the values the expected URL
		// relies on.
		repository.domainObject = membership;
	}

	@Test
	public void testOnCreate() {
		more.onCreate(null);
		NavigationActivity.ViewWebPageButtonClickListener listener = more.new ViewWebPageButtonClickListener("");
		// Builds a listener with an empty URL and clicks it on the feedback view. There is no
		// assertion, so the test passes as long as nothing throws.
		listener.onClick(more.findViewById(R.id.more_feedback));
	}

	@Test
	public void testBuildFeedbackURL() {
		String url = more.buildFeedbackURL();
		// The number and zip code appear raw and the email's @ appears as %40, matching which
		// fields buildFeedbackURL encodes.
		assertEquals("https://www.motorclub.example/services/member/comments/comments.xhtml?club=998&association=AAA&office=998&app=MOBI&aorigin=MEM&atype=INS&avia=AND&memnbr=4290042914938603&fname=first&lname=last&email=email%40dot.com&zipcode=92626", url);
	}

}
