/*
 * Holds one row of the VisitedContact table as built by
 * VisitedContactDatabaseHelper.cursorToVisitedContact: the row id, the sales visit id, the contact
 * id and the server id, each with a plain getter and setter.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitedContact;

public class VisitedContact {

	private int id;

	private int idSvst;

	private String idContact;

	private String idServer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdSvst() {
		return idSvst;
	}

	public void setIdSvst(int idSvst) {
		this.idSvst = idSvst;
	}

	public String getIdContact() {
		return idContact;
	}

	public void setIdContact(String idContact) {
		this.idContact = idContact;
	}

	public String getIdServer() {
		return idServer;
	}

	public void setIdServer(String idServer) {
		this.idServer = idServer;
	}
}
