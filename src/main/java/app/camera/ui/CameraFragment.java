/*
 * Fragment that looks up its camera image and white background views and keeps its host activity
 * as a SelectionListener while attached.
 */
package app.camera.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;

public class CameraFragment extends Fragment
{
	public SelectionListener listener;

	/**
	 * Yields null before the view exists or after it is destroyed, because getView then returns
	 * null.
	 */
	public ImageView getCameraImageView()
	{
		final View view = getView();

		return view != null ? view.findViewById( R.id.camera ) : null;
	}

	public View getWhiteBackgroundView()
	{
		final View view = getView();

		return view != null ? view.findViewById( R.id.white_background_view ) : null;
	}

	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );

		// Attaching to a host that is not a SelectionListener throws at once.
		if ( context instanceof SelectionListener )
			listener = ( SelectionListener ) context;
		else
			throw new RuntimeException( context.toString() + " must implement OnFragmentInteractionListener" );
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}
}
