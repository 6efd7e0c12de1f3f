/*
 * Stand-in for the SMS gateway, a billing service that is not rebuilt here. MicroEmulator's
 * Connector opens "sms://..." through this class. It always refuses, as a phone does when the
 * message may not be sent, so no purchase is ever paid.
 */
package org.microemu.cldc.sms;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {
	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		throw new SecurityException("sending SMS is not permitted: " + name);
	}
}
