package app.camera.ui;

public interface SelectionListener
{
	/**
	 * The host shows the wizard screen with this number.
	 */
	void goToScreen( int screen );
}
