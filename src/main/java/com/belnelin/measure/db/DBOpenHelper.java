/*
 * Defines the four tables of measure.sqlite. SQLiteOpenHelper creates them through onCreate the
 * first time the file is opened at version 1.
 */
package com.belnelin.measure.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of measure.sqlite, created in the app's databases folder the first time it is opened.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "measure.sqlite";
	private static final int DATABASE_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE patient (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, age INTEGER, "
				+ "gender TEXT, date TEXT, id INTEGER, diagnosis TEXT, additionalcomments TEXT, tags TEXT)");
		// pid holds the _id of the patient the reading belongs to, and name holds that patient's
		// name as stored with the reading.
		db.execSQL("CREATE TABLE patientreading (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid INTEGER, joint TEXT, "
				+ "movement TEXT, anglereading INTEGER, date TEXT, name TEXT, photourl TEXT)");
		db.execSQL("CREATE TABLE measurereading (_id INTEGER PRIMARY KEY AUTOINCREMENT, reading INTEGER)");
		db.execSQL("CREATE TABLE Profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, namefirst TEXT, namelast TEXT, "
				+ "code TEXT, email TEXT, hospital TEXT, city TEXT, phone TEXT)");
	}

	/**
	 * SQLiteOpenHelper calls this only when DATABASE_VERSION is above the file's stored version.
	 * The body changes nothing, so raising the version alone leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
