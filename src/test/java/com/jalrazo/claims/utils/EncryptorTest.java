package com.jalrazo.claims.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.xtremelabs.robolectric.RobolectricTestRunner;
import com.xtremelabs.robolectric.tester.android.content.TestSharedPreferences;

import java.util.HashMap;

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
	
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return new MockedSharedPreferences(name, mode);
	}
	
	private class MockedSharedPreferences extends TestSharedPreferences {
		public MockedSharedPreferences(String fileName, int mode) {
			super(new HashMap<>(), fileName, mode);
		}

		@Override public String getString(String key, String defValue) {
			return key.equals("2131296453") ? encryptedPassword : "test";
		}
		
	}
}
