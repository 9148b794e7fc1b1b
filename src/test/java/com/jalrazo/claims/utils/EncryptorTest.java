package com.jalrazo.claims.utils;

import android.app.Activity;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class EncryptorTest extends Activity {
	private String encryptedPassword;

	@Before
	public void setUp() throws Exception {
		attachBaseContext(RuntimeEnvironment.getApplication());
		Encryptor.init(this);
		encryptedPassword = "";
	}
	
	@Test
	public void dbKeyShouldBeDefaultValueWhenNoPassword() {
		changePassword("");
		encryptedPassword = "";
		Assert.assertThat(Encryptor.hasPassword(), CoreMatchers.is(false));
		Assert.assertThat(Encryptor.getDbKey(), CoreMatchers.is("secret"));
	}
	
	@Test
	public void dbKeyShouldBePassword() {
		changePassword("hasPassword");
		Assert.assertThat(Encryptor.hasPassword(), CoreMatchers.is(true));
		Assert.assertThat(Encryptor.comparePassword("hasPassword"), CoreMatchers.is(true));
		Assert.assertThat(Encryptor.getDbKey(), CoreMatchers.is("hasPassword"));
	}
	
	
	private void changePassword(String password) {
		try{
			encryptedPassword = Encryptor.encryptPassword(password);
			Encryptor.changePassword(password);	
		}catch(NullPointerException npe) {
			//ignored
		}
	}
	
	@Test
	public void testSetSaltForPassword(){
		Encryptor.setSaltForPassword("test");
	}	
	
}
