/*
 * Holds device state in public fields that the DeviceInfo accessors read and write directly,
 * without validation.
 */
package app.camera.state;

import sim.SimCard2;

public class DeviceInfoImpl implements DeviceInfo
{
	@Override
	public boolean isConnected() 
	{
		return connected;
	}

	@Override
	public void setSimCard(SimCard2 simCard )
	{
		this.simCard = simCard;
	}

	@Override
	public void setConnectionType( String type ) 
	{
		connectionType = type;
	}

	@Override
	public boolean isEnabled() 
	{
		return enabled;
	}

	@Override
	public SimCard2 getSimCard() 
	{
		return simCard;
	}

	@Override
	public long getCameraId()
	{
		return cameraId;
	}

	@Override
	public void setCameraId( long cameraId )
	{
		this.cameraId = cameraId;
	}

	public long cameraId;
	/**
	 * Only direct field writes change connected and enabled, because the interface offers no
	 * setter for them.
	 */
	public boolean connected;
	/**
	 * Written by setConnectionType; nothing in this class reads it back.
	 */
	public String connectionType;
	public boolean enabled;
	public SimCard2 simCard;
}
