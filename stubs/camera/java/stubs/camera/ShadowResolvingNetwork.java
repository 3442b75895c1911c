/*
 * Robolectric shadow of android.net.Network (test support, not app code): the phone resolves
 * names on a given network (Network.getAllByName), which the framework does through a method the
 * JVM's InetAddress lacks. Here it resolves through the JVM, so code that looks up a camera's
 * address on the hotspot network (the Nubo client's DNS) reaches the stand-in on 127.0.0.1.
 * Use with @Config(shadows = ShadowResolvingNetwork.class).
 */
package stubs.camera;

import java.net.InetAddress;
import java.net.UnknownHostException;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/** Network.getAllByName/getByName over the JVM's resolver. */
@Implements(Network.class)
public class ShadowResolvingNetwork extends ShadowNetwork {

    @Implementation
    protected InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }

    @Implementation
    protected InetAddress getByName(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }
}
