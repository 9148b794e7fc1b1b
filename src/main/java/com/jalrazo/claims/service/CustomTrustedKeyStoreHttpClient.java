package com.jalrazo.claims.service;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The client for devices that do not trust the service's certificate authority; no extra
 * key store ships with the app, so it trusts what the default client trusts.
 */
public class CustomTrustedKeyStoreHttpClient extends DefaultHttpClient {
}
