/*
 * A web page activity that adds nothing of its own to WebPageActivity.
 */
package com.jalrazo.claims;

public class SimpleMapPageActivity extends WebPageActivity {
}
