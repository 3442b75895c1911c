/*
 * Keeps SD card info for each camera by passing every read and write straight to one ZoneCache,
 * which the constructor sets to a new SdCardRepository.
 */
package app.camera;

import repository.SdCardRepository;

import zone.ZoneCache;

import app.data.CameraStateCache;

import app.api.model.SdCardInfo;

import java.util.Map;

public class SdCardInfoStore implements CameraStateCache
{
	public ZoneCache sdCardInfoSource;  // Source of SD card info for each camera.
	
	public SdCardInfoStore()
	{
		sdCardInfoSource = new SdCardRepository();
	}
	
	@Override
	public Map<Long, SdCardInfo> getSdCardInfos()
	{
		// Returns the source's map as the source gives it, without copying it here.
		return sdCardInfoSource.getEntries();
	}
	
	@Override
	public SdCardInfo getSdCardInfo(long cameraId)
	{
		return sdCardInfoSource.get(cameraId);
	}
	
	@Override
	public void setSdCardInfo(SdCardInfo sdCardInfo, int cameraId)
	{
		sdCardInfoSource.put(cameraId, sdCardInfo);
	}
}
