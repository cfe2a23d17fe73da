/*
 * Stand-in for EasyNDK's AndroidNDKHelper, the bridge by which native code calls Java methods
 * on a receiver object. It keeps the receiver.
 */
package com.easyndk;

public class AndroidNDKHelper {

    private static Object sReceiver;

    /**
     * Nothing here ever calls the receiver; EasyNDK calls its methods on behalf of native code.
     */
    public static void SetNDKReciever(Object receiver) {
        sReceiver = receiver;
    }
}
