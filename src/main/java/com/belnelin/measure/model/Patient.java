/*
 * Holds one patient row in memory, with a getter and setter per column. The class itself does no
 * reading or writing of the database.
 */
package com.belnelin.measure.model;

/**
 * One row of the patient table; pid is its _id, id the optional patient ID typed in the form.
 */
public class Patient {

	/**
	 * The row's primary key, taken from _id. patientreading.pid points at this value.
	 */
	private int pid;
	private String name;
	private int age;
	private String gender;
	/**
	 * Kept as text; the tests read back patient dates written as dd MMM yyyy.
	 */
	private String date;
	private int id;
	private String diagnosis;
	/**
	 * Maps to the additionalcomments column.
	 */
	private String addncmnts;
	private String tags;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getAddncmnts() {
		return addncmnts;
	}

	public void setAddncmnts(String addncmnts) {
		this.addncmnts = addncmnts;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
