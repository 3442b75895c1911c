package app.camera.ui;

public interface SelectionListener
{
	/**
	 * The host is called back on a camera selection, with the value passed as n.
	 */
	void onCameraSelected( int n );
}
