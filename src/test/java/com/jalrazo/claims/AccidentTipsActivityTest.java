package com.jalrazo.claims;

import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Smoke test: passes if onCreate completes without throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccidentTipsActivityTest{
	private AccidentTipsActivity accidentTips; 	

	@Before
	public void setUp() throws Exception {
		this.accidentTips= new AccidentTipsActivity();
	}
	
	@Test
	public void testOnCreate(){
		accidentTips.onCreate(null);
	}
	
	
}
