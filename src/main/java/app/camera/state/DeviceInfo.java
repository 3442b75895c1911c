/*
 * Contract for reading and updating a device's connection state, enabled flag, SIM card and camera
 * id.
 */
package app.camera.state;

import sim.SimCard2;

public interface DeviceInfo 
{
	boolean isConnected();
	
	void setConnectionType( String type );

	boolean isEnabled();

	SimCard2 getSimCard();
	
	long getCameraId();

	void setCameraId( long cameraId );

	void setSimCard( SimCard2 simCard );
}
