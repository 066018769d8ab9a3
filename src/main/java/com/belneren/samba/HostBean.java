/*
 * Parcelable record of one discovered host, passed between screens and shown by the discovery
 * list.
 */
package com.belneren.samba;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class HostBean implements Parcelable {
	/**
	 * type 0 shows the router icon in the list; state 1 shows the active device icon.
	 */
	public int type = 1;
	public int state = 1;
	public int index = 0;
	public int flags = 0;
	public String ip = null;
	public String hostname = null;
	/**
	 * This default string means no MAC is known; the list hides MAC and vendor rows while it stays
	 * unchanged.
	 */
	public String mac = "00:00:00:00:00:00";
	public String vendor = "Unknown";
	private String osName = "Unknown";
	private HashMap<Integer,String> tcpServices = null;
	private HashMap<Integer,String> udpServices = null;
	private ArrayList<Integer> tcpPorts = null;
	private ArrayList<Integer> udpPorts = null;
	public HostBean() {
		
	}
	@SuppressWarnings("unchecked")
	public HostBean(Parcel in) {
		this.type = in.readInt();
		this.state = in.readInt();
		this.ip = in.readString();
		this.hostname = in.readString();
		this.mac = in.readString();
		this.vendor = in.readString();
		this.osName = in.readString();
		this.flags = in.readInt();
		this.index = in.readInt();
		// Maps are read with a null class loader, so the default loader resolves their contents.
		this.tcpServices = in.readHashMap(null);
		this.udpServices = in.readHashMap(null);
		this.tcpPorts = in.readArrayList(Integer.class.getClassLoader());
		this.udpPorts = in.readArrayList(Integer.class.getClassLoader());
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The flags parameter is unused and does not touch the flags field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeInt(this.state);
		dest.writeString(this.ip);
		dest.writeString(this.hostname);
		dest.writeString(this.mac);
		dest.writeString(this.vendor);
		dest.writeString(this.osName);
		dest.writeInt(this.flags);
		dest.writeInt(this.index);
		dest.writeMap(this.tcpServices);
		dest.writeMap(this.udpServices);
		dest.writeList(this.tcpPorts);
		dest.writeList(this.udpPorts);
	}
	public static final Parcelable.Creator CREATOR = new HostBeanCreator();
}
