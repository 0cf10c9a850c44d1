/*
 * Carries one row of the patientreading table between the screens and the database, one field per
 * column, with rid standing for the row's _id.
 */
package com.belnelin.measure.model;

/**
 * One row of the patientreading table; gonioreading is its anglereading column.
 */
public class PatientReading {

	private int rid;
	/**
	 * The owning patient's _id, the same value as Patient.getPid.
	 */
	private int pid;
	private String date;
	private String joint;
	private String movement;
	private int gonioreading;
	private String name;
	/**
	 * Path of the photo file the reading was taken from. The tests find it under the measure
	 * folder of external storage.
	 */
	private String photourl;

	public void setRid(int rid) {
		this.rid = rid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getJoint() {
		return joint;
	}

	public void setJoint(String joint) {
		this.joint = joint;
	}

	public String getMovement() {
		return movement;
	}

	public void setMovement(String movement) {
		this.movement = movement;
	}

	public int getGonioreading() {
		return gonioreading;
	}

	public void setGonioreading(int gonioreading) {
		this.gonioreading = gonioreading;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
}
