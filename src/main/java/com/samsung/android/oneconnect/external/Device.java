/*
 * Represents an external device that is passed between processes as a Parcelable, carrying a name,
 * id, state, type and a set of network addresses. The addresses live in a DeviceIdentity, which is
 * filled from a Bundle under fixed keys and written back under the same keys. Device.equals first
 * compares ids and otherwise falls back to the looser address matching in DeviceIdentity.
 */
package com.samsung.android.oneconnect.external;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Device
        implements Parcelable
{

	/**
	 * Groups the addresses used to recognise the same device across transports. Two identities are
	 * equal when any one address matches.
	 */
	public static class DeviceIdentity
    {
    	public String upnpUuid;
    	
        public String p2pMac;
    	
    	public String btMac;
    	
    	public String bleMac;
    	
        private boolean matchesAddress(String address1, String address2)
        {
			return !TextUtils.isEmpty(address1) && address1.equalsIgnoreCase(address2);
        }
    	
        public boolean equals(Object that) 
        {
        	if (that == this) {
        		return true;
        	}
        	
        	if (that instanceof DeviceIdentity)
        	{
        		DeviceIdentity other = (DeviceIdentity) that;
        		
        		if (matchesAddress(other.upnpUuid,this.upnpUuid)){
        			return true;
        		}
        		if (matchesAddress(other.p2pMac,this.p2pMac)){
        			return true;
        		}
        		// Bluetooth addresses also match when the longer one ends with the shorter. For
        		// example, AA:BB:CC:DD:EE:FF against DD:EE:FF: other is longer and ends with this,
        		// so the result is true.
        		if (!TextUtils.isEmpty(other.btMac) && !TextUtils.isEmpty(this.btMac)){
	        			if (other.btMac.equalsIgnoreCase(this.btMac)){
	        				return true;
	        			}else if (other.btMac.length()>this.btMac.length() && other.btMac.endsWith(this.btMac)){
	        				return true;
	        			} else if (other.btMac.length()<=this.btMac.length() && this.btMac.endsWith(other.btMac)){
	        				return true;
	        			}
        		}
        		
        		// The BLE address counts only when the other side's value is non-empty and is not
        		// the excluded constant, and it is compared case-insensitively.
        		if (!TextUtils.isEmpty(other.bleMac) && !other.bleMac.equalsIgnoreCase("00:00:00:00:00:00")){
        			if (other.bleMac.equalsIgnoreCase(this.bleMac)){
        				return true;
        			}
        		}
        	}
			return false;
        }
    }
	
	
    private String id;
    
    private String name;
    
    private int state;
    
    private int type = 0;
    
    private Bundle extras;
    
    private DeviceIdentity identity;
    
    
    public DeviceIdentity getIdentity()
    {
    	return this.identity;
    }
    
    /**
     * Reads in the order writeToParcel writes, then copies the four addresses out of the bundle
     * into a fresh identity.
     */
    protected Device(Parcel in)
    {    	
    	this.identity = new DeviceIdentity();
    	this.name = in.readString();
        this.id = in.readString();
        this.state = in.readInt();
        this.type = in.readInt();
        this.extras = in.readBundle(Device.class.getClassLoader());
        
        identity.upnpUuid = this.extras.getString("UpnpUUID");
        identity.p2pMac = this.extras.getString("P2pMac");
        
        identity.btMac = this.extras.getString("BtMac");
        identity.bleMac = this.extras.getString("BleMac");
    }
  
    public boolean equals(Object that)
    {
        if ((that == null) || ((that instanceof Device) == false)) {
            return false;
        }
        Device dev = (Device)that;
        
        // A non-null id shared by both sides settles equality at once; otherwise any matching
        // address is enough.
        if (this.id != null && this.id.equals(dev.id)){
        	return true;
        }
        
    	return this.identity.equals(dev.getIdentity());
    }
    
    public String toString()
    {
        // Only the first eight characters of the id are shown. A 12-character id prints as its
        // first 8, and a shorter id prints whole.
        return "[Name]" + this.name + ", [Id]" + (this.id == null ? null : this.id.substring(0, Math.min(8, this.id.length()))) + ", [State]" + this.state + ", [Type]" + this.type;
    }
  
    public int describeContents()
    {
        return 0;
    }
  
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        // A new bundle holding only the four address keys is written, so any other keys in extras
        // are not carried over.
        Bundle bundle = new Bundle();
        bundle.putString("UpnpUUID", this.identity.upnpUuid);
        bundle.putString("P2pMac", this.identity.p2pMac);
        bundle.putString("BtMac", this.identity.btMac);
        bundle.putString("BleMac", this.identity.bleMac);
        dest.writeBundle(bundle);
    }
  
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>()
    {
        public Device createFromParcel(Parcel source)
        {
            return new Device(source);
        }
  
        public Device[] newArray(int size)
        {
            return new Device[size];
        }
    };
}
