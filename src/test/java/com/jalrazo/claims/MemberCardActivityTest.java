/*
 * Runs MemberCardActivity.onCreate with a mock membership repository and with the test itself
 * registered as the IAaaService. Its overridden getMemberCard returns a null bitmap, so the task
 * takes its no-image path. The test passes if nothing throws.
 */
package com.jalrazo.claims;

import android.graphics.Bitmap;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MemberCardActivityTest extends AaaService{

	private MemberCardActivity target;
	
	@Before
	public void setUp() throws Exception {
		target = Robolectric.buildActivity(MemberCardActivity.class).get();
		
		Repository<Membership> repository = new MockRepository<Membership>(Membership.class);
		// Both registrations must be in place before onCreate runs, because the task looks them up
		// when it fetches the card.
		ExtendableActivity.register(Membership.class, repository);
		
		ExtendableActivity.registerAny(IAaaService.class, this);
	}

	@Test
	public void testOnCreate(){
		// Called directly because get() skips the lifecycle. The null bundle stands for a fresh
		// start.
		target.onCreate(null);
	}

	@Override
	public Bitmap getMemberCard(Membership membership) throws IOException {
		return null;
	}
		 
}
