/*
 * Keeps remembered login accounts in a SQLite table with one row per username, holding an
 * encrypted password, a saved flag and a last-use time in seconds. getInstance creates the single
 * helper and puts the writable database in a static field. Every query and write method uses that
 * field, so getInstance must run before any of them. Passwords are sealed with AES-GCM under a key
 * kept in the Android Keystore and created on first use. The stored text is Base64 of the IV
 * followed by the ciphertext.
 */
package com.soldador.sdk.datas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.soldador.sdk.bean.LoginUser;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SoldadorDatas extends SQLiteOpenHelper {
	public static final String DATABASENAME = "chujianusers3.db";
	public static final String TABLE_NAME_STRING = "user3";
	/**
	 * _id is an integer primary key, so SQLite makes it the row id that insert returns; username
	 * has no unique constraint, so one row per name depends on insertOrUpdate's check.
	 */
	public static final String SQL_STRING = "create table " + TABLE_NAME_STRING
			+ " (_id integer primary key," + "username text, "
			+ "password text, " + "issaved INTEGER," + "exe_time integer)";
	private static SoldadorDatas datas;
	/**
	 * Shared by every instance method; null until getInstance has run once.
	 */
	private static SQLiteDatabase db;
	/** 加密密码的密钥在 Android Keystore 中的别名 */
	private static final String PASSWORD_KEY_ALIAS = "soldador_password";

	private SoldadorDatas(Context context) {
		// Schema version 1; raising it makes onUpgrade drop the table, losing all saved accounts.
		super(context, DATABASENAME, null, 1);
	}

	public synchronized static SoldadorDatas getInstance(Context context) {
		if (datas == null) {
			datas = new SoldadorDatas(context);
		}
		// Fetched on every call; SQLiteOpenHelper hands back its already open database after the
		// first time.
		db = datas.getWritableDatabase();
		return datas;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_STRING);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_STRING);
		onCreate(db);
	}
	/**
	 * Column names in table order, without _id.
	 */
	public final static String[] USER_COLS = {
		LoginUser.User.USERNAME,
		LoginUser.User.PASSWORD,
		LoginUser.User.ISSAVED,
		LoginUser.User.exeTime
	};
	/**
	 * Matches exactly and case-sensitively against every stored name; a null userName throws
	 * NullPointerException at the equals call.
	 */
	public long insertOrUpdate(String userName,String userPass,int isSave,long exe_time){
		long insertedId=-1;
		boolean hasUsername=false;
		String[] queryAllUserName = queryAllUserName();
		for (int i = 0; i < queryAllUserName.length; i++) {
			if (userName.equals(queryAllUserName[i])) {
				hasUsername=true;
				break;
			}
		}
		if (hasUsername) {
			// Uses the current time in seconds instead of exe_time, so an update always makes this
			// account the latest one used.
			insertedId=update(userName, userPass, isSave, System.currentTimeMillis()/1000);
		} else {
			// With no open database nothing is written and -1 is returned.
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put(LoginUser.User.USERNAME, userName);
				values.put(LoginUser.User.PASSWORD, encryptPassword(userPass));
				values.put(LoginUser.User.ISSAVED, isSave);
				// Stored in seconds, so callers pass milliseconds: an exe_time of 1234567 becomes
				// 1234.
				values.put(LoginUser.User.exeTime, exe_time/1000);
				// Gives the new row id, or -1 if the insert fails, whereas the update branch
				// returns a row count of 1.
				insertedId=db.insert(SoldadorDatas.TABLE_NAME_STRING,
						null, values);
				
			}
		}
		return insertedId;
	}
	/**
	 * Writes exe_time exactly as given, so callers must already pass seconds; returns the number
	 * of rows changed, 0 when the username is absent, and re-encrypts the password with a fresh
	 * IV.
	 */
	public long update(String userName,String userPass,int isSave,long exe_time){
		ContentValues values = new ContentValues();
		values.put(LoginUser.User.USERNAME, userName);
		values.put(LoginUser.User.PASSWORD, encryptPassword(userPass));
		values.put(LoginUser.User.ISSAVED, isSave);
		values.put(LoginUser.User.exeTime, exe_time);
		String whereClause = LoginUser.User.USERNAME+" = ?";
		return db.update(TABLE_NAME_STRING, values, whereClause, new String[] { userName });
	}
	/**
	 * 根据用户名删除信息，返回删除的行数
	 * 
	 * @param userName
	 * @return 删除的行数
	 */
	public long delete(String userName) {
		// Matches the exact username; returns 0 when no row matches.
		return db
				.delete(TABLE_NAME_STRING, LoginUser.User.USERNAME
						+" = ?", new String[] { userName });
	}
	public String queryPasswordByName(String username){
		String passwordString="";
		
		String sql=" select * from "+TABLE_NAME_STRING+" where "+LoginUser.User.USERNAME+" = ?";
		Cursor rawQuery = db.rawQuery(sql, new String[] { username });
		// With no matching row the empty string is returned; with several, only the first is read.
		if(rawQuery.getCount()>0){
			rawQuery.moveToFirst();
			// Goes through decryptPassword, so a row that does not decrypt yields its stored text.
			passwordString=decryptPassword(rawQuery.getString(rawQuery.getColumnIndex(LoginUser.User.PASSWORD)));
		}	
		rawQuery.close();
		return passwordString;
	}
	public int queryIsSavedByName(String username){
		// A missing username returns the same 0 as a row whose issaved is 0.
		int issaved=0;
		String sql=" select * from "+TABLE_NAME_STRING+" where "+LoginUser.User.USERNAME+" = ?";
		Cursor rawQuery = db.rawQuery(sql, new String[] { username });
		if(rawQuery.getCount()>0){
			rawQuery.moveToFirst();
			issaved=rawQuery.getInt(rawQuery.getColumnIndex(LoginUser.User.ISSAVED));
		}
		rawQuery.close();
		return issaved;
	}
	/**
	 * 查询所有的username 如果账号数据不存在，则长度为0
	 * 
	 * @return
	 */
	public String[] queryAllUserName() {
		String[] usernames ;
		// With no database an empty array is returned, the same as an empty table; names come in
		// the cursor's unsorted order.
		if (db != null) {
			Cursor c = db.query(SoldadorDatas.TABLE_NAME_STRING, null, null,
					null, null, null, null);
			int count = c.getCount();
			usernames=new String[count];
			if (count > 0) {
				c.moveToFirst();
				for (int i = 0; i < count; i++) {
					usernames[i] = c.getString(c
							.getColumnIndex(LoginUser.User.USERNAME));
					c.moveToNext();
				}
			}
			c.close();
		}else{
			usernames=new String[0];
		}
		
		return usernames;
	}
	/**
	 * Finds the largest exe_time, then the username of a row with exactly that time; rows with
	 * times 100 and 250 give maxTime 250 and that row's name. If several rows share the maximum,
	 * the last one the cursor visits wins.
	 */
	public String queryLastUserName(){
		String username=null;
		int exeTime=0;
		String sql_1=" select max("+LoginUser.User.exeTime+")"+" as maxTime from "+TABLE_NAME_STRING;
		
		Cursor rawQuery = db.rawQuery(sql_1, null);
		if(rawQuery!=null){
			while (rawQuery.moveToNext()) {
				// exeTime is 0 here, so this reads column 0, the maxTime column; on an empty table
				// max() yields NULL, read as 0, and unless a row stores time 0 the second query
				// finds nothing and null is returned.
				exeTime=rawQuery.getInt(exeTime);
				logD(exeTime+"+++++++");
			}
			rawQuery.close();
		}else {
			return null;
		}
		// The time is joined into the SQL text as an integer instead of being bound as an
		// argument.
		String sql_2 =" select *  from "+TABLE_NAME_STRING+" where "+LoginUser.User.exeTime+"="+exeTime;
		Cursor rawQuery2 = db.rawQuery(sql_2, null);
		if(rawQuery2==null){
			return null;
		}else {
			while (rawQuery2.moveToNext()) {
				username=rawQuery2.getString(rawQuery2.getColumnIndex(LoginUser.User.USERNAME));
				logD(username+"--------------");
			}
			rawQuery2.close();
		}
		
		return username;
	}
	/**
	 * 用 Keystore 中的 AES 密钥加密密码，存 IV 和密文的 Base64
	 */
	private static String encryptPassword(String password) {
		try {
			// Each init draws a fresh random IV, so the same password encrypts to different text
			// every time.
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
			byte[] iv = cipher.getIV();
			byte[] sealed = cipher.doFinal(password.getBytes("UTF-8"));
			// Layout is IV then ciphertext with its 16-byte tag; a 5-byte password gives 12 + 5 +
			// 16 = 33 bytes, or 44 Base64 characters.
			byte[] stored = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, stored, 0, iv.length);
			System.arraycopy(sealed, 0, stored, iv.length, sealed.length);
			return Base64.encodeToString(stored, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure stores an empty string in place of the password.
			return "";
		}
	}

	/**
	 * 解密存下的密码；解不开的是旧版本存下的明文，原样返回
	 */
	private static String decryptPassword(String stored) {
		try {
			byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// Takes the first 12 bytes as the IV and expects a 128-bit tag, matching the layout
			// encryptPassword writes.
			cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, bytes, 0, 12));
			return new String(cipher.doFinal(bytes, 12, bytes.length - 12), "UTF-8");
		} catch (Exception e) {
			// Bad Base64, input shorter than the IV, a tag mismatch or a missing key all land
			// here.
			return stored;
		}
	}

	private static SecretKey passwordKey() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// load(null) must run before the AndroidKeyStore can be queried.
		keyStore.load(null);
		// Reusing the alias keeps earlier passwords readable; if the alias is gone a new key is
		// made, and older values then fail and come back as their Base64 text.
		if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
			return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
		}
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		// The key is limited to GCM without padding, the only mode the cipher calls above request.
		generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS,
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
		return generator.generateKey();
	}

	/**
	 * Debug logging under the Soldador tag.
	 */
	private static void logD(String a){
		Log.d("Soldador", a);
	}
}
