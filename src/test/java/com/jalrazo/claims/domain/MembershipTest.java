/*
 * Robolectric tests of Membership's equality, hash code, string form and value round trip. Setup
 * builds one Membership whose membership_num1 is "aaa", so it must differ from a fresh Membership
 * in equals and hashCode and show "aaa" in toString. The last test loads sample values from
 * DomainObjectValues into a Membership given Android resources, then checks its getters and
 * derived address against them.
 */
package com.jalrazo.claims.domain;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import com.jalrazo.claims.MembershipActivity;
import com.jalrazo.claims.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    private Membership membership;

    @Before
    public void setup() {
        membership = new Membership();
        membership.set(R.id.membership_num1,"aaa");
    }

    @Test
    public void testHashCode() {
        assertThat(membership.hashCode(), equalTo( membership.hashCode() ));
        // Relies on the "aaa" set in setup changing the hash, while two fresh objects compare
        // equal below.
        assertThat(membership.hashCode(), not(equalTo( new Membership().hashCode() )));
    }

    @Test
    public void testEqualsObject() {
        assertThat(new Membership(), equalTo(new Membership() ));
        assertThat(membership, not(equalTo(new Membership() )));
        assertThat(membership, not(equalTo(null)));
        assertThat(membership, not(equalTo( new Object() )));
    }

    @Test
    public void testToString() {
        assertThat( membership.toString().contains( "aaa" ), is( true ) );
    }

    @Test
    public void testGetAndSetValues(){
    	Membership member = new Membership();
    	// Gives the object Android resources from a built MembershipActivity before any values are
    	// set or read.
    	member.setResources(Robolectric.buildActivity(MembershipActivity.class).get().getResources());
        // Guards the round trip: if a fresh Membership already matched the sample values, the next
        // assertion would prove nothing.
        assertThat(new Membership().getValues(), not( equalTo( DomainObjectValues.getMembershipValues() ) ));
        member.setValues( DomainObjectValues.getMembershipValues() );
        assertThat( member.getValues(), equalTo( DomainObjectValues.getMembershipValues() ) );
        assertThat( member.getName().toString(), equalTo("AAA")  );
        assertThat( member.getEmail().toString(), equalTo("email@dot.com")  );
        assertThat( member.isCompleted(), is(true));
        assertThat( member.get( R.id.address_line1 ).toString(), equalTo("Street Line 1")  );
        assertThat( member.get(R.id.address_line2 ).toString(), equalTo("Street Line 2")  );
        assertThat( member.get( R.id.address ).toString(), equalTo("Street Line 1 Street Line 2 city Alabama")  );
        // With the state set to "0", the expected derived address below no longer ends in the
        // state name.
        member.set( R.id.address_state, "0" );
        assertThat( member.get( R.id.address ).toString(), equalTo("Street Line 1 Street Line 2 city")  );
        assertThat(member.getFullName(), equalTo("first last"));
        assertThat(member.getMembershipNumbers().length, equalTo(4));
        assertThat(member.getMembershipNumber().toString(), equalTo("4290042914938603"));
        assertThat(member.getUnformattedPhoneNum(), equalTo("1234567890"));
    }
}
