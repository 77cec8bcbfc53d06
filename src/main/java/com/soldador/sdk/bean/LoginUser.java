/*
 * Column-name constants for the saved-login table that SoldadorDatas uses in its queries; User
 * also inherits _ID from BaseColumns.
 */
package com.soldador.sdk.bean;

import android.provider.BaseColumns;

public final class LoginUser {
	public static final class User implements BaseColumns {
		public static final String USERNAME="username";
		public static final String PASSWORD="password";
		public static final String ISSAVED="issaved";
		public static final String exeTime="exe_time";
	}
	   
}
