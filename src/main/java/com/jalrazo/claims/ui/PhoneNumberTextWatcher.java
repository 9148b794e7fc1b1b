/*
 * Formats a phone number as the user types, inserting parentheses, a space and a hyphen. It
 * rewrites the field's text from inside the change callback and keeps the cursor at the same spot
 * relative to the digits.
 */
package com.jalrazo.claims.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberTextWatcher implements TextWatcher {

    private EditText phoneEditText;
    /**
     * Guards against reentry, because setText below fires onTextChanged again on this same
     * watcher.
     */
    private boolean isTextChanged = false;

    public PhoneNumberTextWatcher(EditText phoneEditText) {
	this.phoneEditText = phoneEditText;
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
	if (!isTextChanged) {
	    isTextChanged = true;
	    int coursorIndex = Selection.getSelectionStart(phoneEditText
		    .getText());
	    String formattedPhoneNum = formatPhoneNum(s);
	    // Shifts the cursor by the length the formatting added. Typing "1234" with the cursor at 4
	    // gives "(123) 4", 3 characters longer, so the cursor moves to 7; the result is clamped at
	    // 0.
	    coursorIndex = Math.max(
		    coursorIndex + (formattedPhoneNum.length() - s.length()),
		    0);
	    phoneEditText.setText(formattedPhoneNum);
	    Selection.setSelection(phoneEditText.getText(), coursorIndex);
	    isTextChanged = false;
	}
    }

    private String formatPhoneNum(CharSequence phoneNum) {
	// Strips earlier formatting first, so the digits are reformatted from scratch each time; other
	// characters are kept.
	String phone = phoneNum.toString().replaceAll("\\(|\\)|-|\\s", "");
	int length = phone.length();
	// Three characters or fewer are returned bare, 4 to 6 become "(123) 456", and 7 or more become
	// "(123) 456-7890".
	if (length < 0 || length > 3) {
	    if (length >= 4 && length <= 6) {
		phone = "(" + phone.substring(0, 3) + ") "
			+ phone.substring(3, length);
	    } else {
		phone = "(" + phone.substring(0, 3) + ") "
			+ phone.substring(3, 6) + "-"
			+ phone.substring(6, length);
	    }
	}
	return phone;
    }
}
