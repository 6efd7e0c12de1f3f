/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no Maven artifact serves: only the
 * members SmsBilling calls.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
