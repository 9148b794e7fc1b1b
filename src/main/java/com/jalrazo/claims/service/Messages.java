/*
 * Looks up strings in the messages resource bundle, loaded once when the class initializes; a
 * missing key returns wrapped in exclamation marks, e.g. "title" gives "!title!", instead of
 * throwing.
 */
package com.jalrazo.claims.service;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages
{
    private static final String     BUNDLE_NAME     = "com.jalrazo.claims.service.messages"; //$NON-NLS-1$
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    private Messages() {}
    
    public static String getString(String key)
    {
        String ret = null;
        try
        {
            ret = RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            ret = '!' + key + '!';
        }
        return ret;
    }
}
