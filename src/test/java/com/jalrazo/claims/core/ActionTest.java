/*
 * Checks that the listener built by Action.asOnClick for the Right interface calls this object's
 * right() when clicked, even with a null view.
 */
package com.jalrazo.claims.core;

import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class ActionTest implements Action.Right {
    private boolean rightInvoked;

    @Before
    public void setUp() throws Exception { rightInvoked = false; }

    @Test
    public void testAsOnClick() {
        Action.asOnClick(this, Action.Right.class).onClick(null);
        Assert.assertThat(rightInvoked, CoreMatchers.is(true));
    }

    @Override public void right() {
        rightInvoked = true;
    }
}
