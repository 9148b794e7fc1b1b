/*
 * Does the process-wide setup when the app starts, before any activity: it registers the
 * repositories, makes an AaaService the IAaaService that activities look up, and initializes
 * Encryptor with this context. It also keeps the login flag in memory.
 */
package com.jalrazo.claims;

import android.app.Application;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.impl.RepositoryRegistar;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.utils.Encryptor;

public class MyApp extends Application {
	/**
	 * Set once the user is past the password screen; cleared at every start.
	 */
	private boolean loginFlag;

	@Override
	public void onCreate() {
		super.onCreate();
		// Activities such as the route screen fetch IAaaService with as(), and this runs before
		// any of them, so the service is always registered in time.
		RepositoryRegistar.register();
		ExtendableActivity.registerAny(IAaaService.class, new AaaService());
		Encryptor.init(this);
	}

	public boolean isLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}
}
