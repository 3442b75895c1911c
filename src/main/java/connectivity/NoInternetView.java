/*
 * Wraps a no-connection panel whose refresh button pings the server, then hides or keeps the panel
 * depending on the result. The constructor wires the button and leaves the panel invisible. A
 * click puts the button into its loading state and calls pingServer, whose result arrives on the
 * main thread at onPingSuccess or onPingError. Success hides the button state and the panel; an
 * error shows the panel and resets the button after RETRY_DELAY_MS.
 */
package connectivity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.mobile_sdk.api.server.model.Pong;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ui.widgets.LoadingButton;

public class NoInternetView {
    public static final int RETRY_DELAY_MS = 1000;
    public Context context;
    public View noInternetView;
    public LoadingButton refreshButton;

    public NoInternetView( Context context, View noInternetConnectionView ) {
        this.context = context;
        this.noInternetView = noInternetConnectionView;
        initViews();
    }

    public void hide() {
        noInternetView.setVisibility( View.GONE );
    }

    public final void initViews() {
        // The inner root is made visible, while the outer view becomes INVISIBLE at the end, so
        // from then on only the outer view's visibility decides what the user sees.
        noInternetView.findViewById( R.id.layout_no_internet_connection_root ).setVisibility( View.VISIBLE );

        ViewGroup refreshButtonContainer = noInternetView.findViewById( R.id.layout_purple_button_container );
        refreshButton = new LoadingButton( refreshButtonContainer );
        refreshButton.setText( context.getString( R.string.Refresh ) );
        refreshButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onRefreshClicked();
            }
        } );

        // INVISIBLE keeps the panel's layout space, unlike hide(), which uses GONE.
        noInternetView.setVisibility( View.INVISIBLE );
    }

    public boolean isVisible() {
        return noInternetView.getVisibility() == View.VISIBLE;
    }

    public final void onPingSuccess( Pong pong ) throws Exception {
        refreshButton.hide( true );
        hide();
    }

    public final void onRetryEnded() {
        refreshButton.hide( true );
    }

    public final void onPingError( Throwable throwable ) throws Exception {
        show();
        // Reset button after RETRY_DELAY_MS
        Handler handler = new Handler();
        handler.postDelayed( this::onRetryEnded, RETRY_DELAY_MS );
    }

    public void onRefreshClicked() {
        refreshButton.show();
        pingServer();
    }

    public void pingServer() {
        // The subscription is not stored, so each click starts its own ping, which runs until it
        // completes or fails.
        M2Application.getServiceProvider().getPingService().pingServer()
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( this::onPingSuccess, this::onPingError );
    }

    public void show() {
        noInternetView.setVisibility( View.VISIBLE );
    }
}
