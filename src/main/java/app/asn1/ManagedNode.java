/*
 * Wraps a DeviceNode, copying its host into name at construction; setDate writes through to that
 * same DeviceNode, and matches compares nodes by host.
 */
package app.asn1;

import Venus.manager.DeviceNode;

import java.io.Serializable;
import java.util.Date;

public final class ManagedNode implements Serializable {
	
	public String name;
	public DeviceNode data;
	int port;	
	boolean dirty = false;
	
	public boolean selected = false;
	public boolean visible = false;
	
	public ManagedNode(DeviceNode dNode) {
		super();
		data = dNode;
		
		name = dNode.host;
		// The SNMP port the device answers on.
		port = dNode.portNumber;
	}
	
	public final void setDate(Date date) {
		data.timestamp = date;
	}

	public final DeviceNode getData() { 
		return data;
	}
	
	/**
	 * Two null hosts match through the == test; otherwise String equals decides.
	 */
	public final boolean matches(ManagedNode node) {
		if (data.host == node.data.host || (data.host != null && data.host.equals(node.data.host)))
			return true;
		return false;
	}
}
