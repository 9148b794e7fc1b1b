/*
 * Checks how Encryptor picks the database key from the stored password, with Robolectric supplying
 * the context for its preferences.
 */
package com.jalrazo.claims.utils;

import android.content.ContextWrapper;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {
	private String encryptedPassword;

	@Before
	public void setUp() throws Exception {
		// init must come first, because every preference read and write goes through the context
		// it stores.
		Encryptor.init(new ContextWrapper(RuntimeEnvironment.getApplication()));
		encryptedPassword = "";
	}
	
	@Test
	public void dbKeyShouldBeDefaultValueWhenNoPassword() {
		changePassword("");
		encryptedPassword = "";
		Assert.assertThat(Encryptor.hasPassword(), CoreMatchers.is(false));
		// With the stored hash empty, getDbKey returns its fixed default.
		Assert.assertThat(Encryptor.getDbKey(), CoreMatchers.is("secret"));
	}
	
	@Test
	public void dbKeyShouldBePassword() {
		changePassword("hasPassword");
		Assert.assertThat(Encryptor.hasPassword(), CoreMatchers.is(true));
		Assert.assertThat(Encryptor.comparePassword("hasPassword"), CoreMatchers.is(true));
		// comparePassword keeps its argument as the unencrypted password, which getDbKey now
		// returns.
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
