package com.jalrazo.claims.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalrazo.claims.R;
import com.jalrazo.claims.dao.impl.SqliteHelper;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Performs storage and comparison of the password and encoding and
 * decoding information.
 *
 */
public final class Encryptor {
	/**
	 * Last password given to comparePassword or changePassword; getDbKey returns it.
	 */
	private static String unencryptedPassword;
	/**
	 * Used as a preference id under which the salt string is stored, not as the salt itself.
	 */
	private static final int SALT = 23063;
	private static final String TYPE = "HmacSHA1";
	/**
	 * Context.
	 */
	private static ContextWrapper context;
	
	/**
	 * create Encryptor.
	 */
	private Encryptor() {
		//This is a Util class
	}
	
	public static String getDbKey() {
		// With no stored password the fixed fallback is used, which matches the key that
		// changePassword rekeys to when the password is cleared.
		return hasPassword() ? unencryptedPassword : "secret";
	}
	
	public static void setSaltForPassword(String salt) {
		Encryptor.setValue(SALT, salt);
	}
	
	private static String bytesToString(byte[] toStringify) {
		// Signed decimal, which may start with '-'. Stored hashes are compared as strings, so this
		// format must stay the same.
		return new BigInteger(toStringify).toString();
	}
	
	private static String getHashHmac(String toEncrypt, String secret) {
	    Mac mac;
		try {
			mac = Mac.getInstance(TYPE);
		    // getBytes uses the platform default charset. Changing the encoding changes every
		    // hash.
		    SecretKeySpec signingKey = new SecretKeySpec(nullSafe(secret).getBytes(), mac.getAlgorithm());
		    mac.init(signingKey);
			return bytesToString(mac.doFinal(nullSafe(toEncrypt).getBytes()));
		} catch (NoSuchAlgorithmException e) {
			Log.e("Encryptor", "Exception [" + e.getMessage() + "]", e);
			throw new IllegalStateException(e);
		} catch (InvalidKeyException e) {
			Log.e("Encryptor", "Exception [" + e.getMessage() + "]", e);
			throw new IllegalStateException(e);
		}
		
	}

	/**
	 * Removes any password info.
	 */
	public static void reset() {
		setValue(R.id.membership_password, "");
		setValue(R.id.membership_password_hint, "");
		// With the salt cleared, the next init picks a new one, so earlier hashes no longer match.
		setValue(SALT, "");
	}
	
	/**
	 * Compare current password with the entered password.
	 * @param newPassword the password
	 * @return true if they match
	 */
	public static Boolean comparePassword(String newPassword) {
		//set unencrypted password for encryption to the db
		unencryptedPassword = newPassword;
		// The input is kept before the check, even when it does not match.
		return getValue(R.id.membership_password).equals(encryptPassword(newPassword));
	}
	
	/**
	 * Initialize salt seed from deviceId.
	 * @param ctxt Context
	 */
	public static void init(ContextWrapper ctxt) {
		// Must run before any getValue or setValue, which read this context.
		context = ctxt;
		// The salt is generated only once, so stored hashes stay verifiable.
		if ("".equals(getValue(SALT))) {
			String id = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			setValue(SALT, id == null ? java.util.UUID.randomUUID().toString() : id);
		}
	}
	
	/**
	 * determine if the user has a password set, or if they have opted out of passwords.
	 * @return true if the user has chosen a password, false if not
	 */
	public static boolean hasPassword() {
		return !getEncryptedPassword().equals("");
	}

	/**
	 * Get the currently saved encrypted password.
	 * @return encrypted password string
	 */
	public static String getEncryptedPassword() {
		return getValue(R.id.membership_password);
	}
	/**
	 * Change the Password.
	 * @param newPassword the new password
	 */
	public static void changePassword(String newPassword) {
		//set unencrypted password for encryption to the db
		unencryptedPassword = newPassword;
		init(context);
		// An empty password stores "", so hasPassword turns false and the database gets the
		// fallback key.
		setValue(R.id.membership_password, newPassword.equals("") ? "" : encryptPassword(newPassword));
		// Runs after the stored password and unencryptedPassword are updated, because getDbKey
		// reads both.
		SqliteHelper.rekey(getDbKey());
	}
	
	/**
	 * Encode the entered password.
	 * @param newPassword the password
	 * @return the encoded password
	 */
	public static String encryptPassword(String newPassword) {
		return nullSafe(getHashHmac(newPassword, getValue(SALT)));
	}
	
	/**
	 * Return an empty string if string is null.
	 * @param mayBeNullString - possible null string
	 * @return a string 
	 */
	private static String nullSafe(String mayBeNullString) {
		return mayBeNullString == null ? "" : mayBeNullString;
	}
	
	/**
	 * put the id/val into the keystore.
	 * @param id the id of the value
	 * @param val the value for this id
	 */
	public static void setValue(Integer id, String val) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(id.toString(), val);
		// commit writes synchronously, so the value is stored before this returns.
		editor.commit();
	}

	/**
	 * get the value for the id from the keystore.
	 * @param id the id
	 * @return String if there is a value, and an empty string if there isn't
	 */
	public static String getValue(Integer id) {
		return getSharedPreferences().getString(id.toString(), "");
	}
	
	private static SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences("Password", Context.MODE_PRIVATE);
	}
}
