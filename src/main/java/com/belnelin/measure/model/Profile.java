/*
 * Maps the doctor's profile between the Profile table and this object. fromCursor reads one row,
 * and toContentValues builds the values to write back; both use the same seven column names.
 * Neither touches _id, so the AUTOINCREMENT key is left to SQLite.
 */
package com.belnelin.measure.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The doctor's profile, one row of the Profile table.
 */
public class Profile {

	private String nameFirst;
	private String nameLast;
	private String code;
	private String email;
	private String hospital;
	private String city;
	private String phone;

	/**
	 * Reads the row the cursor stands on. The caller must move the cursor onto a row first and
	 * select all seven columns. A NULL column gives a null field.
	 */
	public static Profile fromCursor(Cursor c) {
		Profile profile = new Profile();
		profile.setNameFirst(c.getString(c.getColumnIndex("namefirst")));
		profile.setNameLast(c.getString(c.getColumnIndex("namelast")));
		profile.setCode(c.getString(c.getColumnIndex("code")));
		profile.setEmail(c.getString(c.getColumnIndex("email")));
		profile.setHospital(c.getString(c.getColumnIndex("hospital")));
		profile.setCity(c.getString(c.getColumnIndex("city")));
		profile.setPhone(c.getString(c.getColumnIndex("phone")));
		return profile;
	}

	/**
	 * Leaves _id out, so an insert with these values gets a new key and an update keeps the
	 * existing one. Null fields are put as SQL NULL.
	 */
	public static ContentValues toContentValues(Profile profile) {
		ContentValues values = new ContentValues();
		values.put("namefirst", profile.getNameFirst());
		values.put("namelast", profile.getNameLast());
		values.put("code", profile.getCode());
		values.put("email", profile.getEmail());
		values.put("hospital", profile.getHospital());
		values.put("city", profile.getCity());
		values.put("phone", profile.getPhone());
		return values;
	}

	public String getNameFirst() {
		return nameFirst;
	}

	public void setNameFirst(String nameFirst) {
		this.nameFirst = nameFirst;
	}

	public String getNameLast() {
		return nameLast;
	}

	public void setNameLast(String nameLast) {
		this.nameLast = nameLast;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
