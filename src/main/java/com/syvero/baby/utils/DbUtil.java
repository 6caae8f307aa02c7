/*
 * Returns the first LoginUser row stored in the app database, or null when there are none.
 */
package com.syvero.baby.utils;

import com.syvero.baby.MyApp;
import com.syvero.baby.model.LoginUser;

import java.util.List;

public class DbUtil {
	
	public static LoginUser getUserByDB(){
		List<LoginUser> guanjiaUsers = MyApp.getDb().queryAll(LoginUser.class);
		if(null!=guanjiaUsers&&!guanjiaUsers.isEmpty()){
			return guanjiaUsers.get(0);
		}
		return null;
	}
}
