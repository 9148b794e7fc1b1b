package com.jalrazo.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrazo.claims.dao.impl.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

/**
 * The profile screens run as the app joins them (MyApp's real repositories on a fresh database):
 * each job from its intent, with the user's clicks and typing, and the saved data read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Before
	public void freshDatabase() {
		new File("/data/data/com.jalrazo.claims").mkdirs();
		SqliteHelper.resetDB();
	}

	private static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
		ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static MyProfileActivity profile() {
		return open(MyProfileActivity.class, new Intent(".MyProfile")).get();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Leaves a screen by finishing it; its pause saves. */
	private static void leave(ActivityController<?> controller) {
		controller.get().finish();
		controller.pause();
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void back(NavigationActivity<?> parent, Activity child) {
		int request = shadowOf(parent).getNextStartedActivityForResult().requestCode;
		parent.onActivityResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static Object row(Activity activity, int listId, int position, String column) {
		return ((Map<?, ?>) ((ListView) activity.findViewById(listId)).getAdapter().getItem(position)).get(column);
	}

	@Test
	public void myProfileSavesNameAndEmail() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		type(profile.get(), R.id.membership_first_name, "Ann");
		type(profile.get(), R.id.membership_last_name, "Lee");
		type(profile.get(), R.id.membership_email, "ann@mail.example");
		leave(profile);

		MyProfileActivity again = profile();
		assertEquals("Ann", text(again, R.id.membership_first_name));
		assertEquals("Lee", text(again, R.id.membership_last_name));
		assertEquals("ann@mail.example", text(again, R.id.membership_email));
		assertEquals(View.VISIBLE, again.findViewById(R.id.membership_view).getVisibility());
	}

	@Test
	public void anInvalidEmailIsFlaggedAndNotSaved() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		TextView email = profile.get().findViewById(R.id.membership_email);
		email.requestFocus();
		email.setText("ann@");
		email.clearFocus();
		assertEquals("Invalid Email", email.getError());
		leave(profile);
		assertEquals("", text(profile(), R.id.membership_email));
	}

	@Test
	public void phoneNumbersAreFormattedAndSaved() {
		MyProfileActivity profile = profile();
		ActivityController<MyProfilePhoneNumbersActivity> phones = open(MyProfilePhoneNumbersActivity.class,
				click(profile, R.id.phonenumButton));
		type(phones.get(), R.id.membership_primary_phone, "9876543210");
		assertEquals("(987) 654-3210", text(phones.get(), R.id.membership_primary_phone));
		((Spinner) phones.get().findViewById(R.id.membership_primary_phone_type)).setSelection(2);
		leave(phones);

		assertEquals("(987) 654-3210", text(profile(), R.id.myprofile_phone_nums));
		Spinner type = open(MyProfilePhoneNumbersActivity.class, new Intent(".MyProfilePhoneNumbers")).get()
				.findViewById(R.id.membership_primary_phone_type);
		assertEquals(2, type.getSelectedItemPosition());
	}

	@Test
	public void aPasswordSetInTheProfileLocksHome() {
		MyProfileActivity profile = profile();
		assertEquals("Off", text(profile, R.id.password_text));
		Intent toPassword = click(profile, R.id.passwordButton);
		MyProfilePasswordActivity password = open(MyProfilePasswordActivity.class, toPassword).get();
		type(password, R.id.membership_password, "secret1");
		type(password, R.id.confirm_password, "secret1");
		type(password, R.id.membership_password_hint, "my hint");
		password.findViewById(R.id.right_title_layout).performClick();
		back(profile, password);
		assertEquals("On", text(profile, R.id.password_text));

		AccidentAssistActivity home = open(AccidentAssistActivity.class, new Intent(".AccidentAssist")).get();
		type(home, R.id.membership_password, "wrong1");
		click(home, R.id.login_button);
		assertEquals(home.getString(R.string.login_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(home, R.id.login_password_hint);
		assertEquals("Your password hint: my hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(home, R.id.membership_password, "secret1");
		click(home, R.id.login_button);
		assertNotNull(home.findViewById(R.id.my_profile));
	}

	@Test
	public void anAddressPickedWithTheStateSpinnerReturnsToMyProfile() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		Intent toAddress = click(profile.get(), R.id.addressButton);
		AddressSpinnerActivity address = open(AddressSpinnerActivity.class, toAddress).get();
		type(address, R.id.address_line1, "1 Main St");
		type(address, R.id.address_city, "Springfield");
		((Spinner) address.findViewById(R.id.address_state)).setSelection(5);
		address.findViewById(R.id.right_title_layout).performClick();
		back(profile.get(), address);
		leave(profile);
		assertEquals("1 Main St  Springfield California", text(profile(), R.id.address));
	}
}
