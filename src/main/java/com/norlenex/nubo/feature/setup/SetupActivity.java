/*
 * Runs a step-by-step camera setup wizard whose screens are children of two ViewFlippers, a top
 * one and a bottom one whose height follows the current content, both indexed by the even SCREEN_
 * constants. Screen controllers built in loadScreen ask the inner FlowController to move; it
 * records the screen being left in screenStack, sets currentScreen and starts animateStep, whose
 * chain of animation listeners passes both flippers through an odd in-between child, animates the
 * bottom height, then settles stepIndex on currentScreen, loads the new controller and reopens
 * transitionAllowed. The coming_from extra picks the first screen, and the presenter, the Wi-Fi
 * broadcast receiver and the event bus are attached and released in matching lifecycle callbacks.
 */
package com.norlenex.nubo.feature.setup;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;
import com.norlenex.nubo.feature.nocameralinked.NoCameraLinkedActivity;
import com.norlenex.nubo.feature.setup.wifi.WifiConnectionListener;

import app.util3.AppUtils;
import app.util3.AnimationUtils2;

import app.setup.navigation.Listenable;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

import app.camera.state.DeviceInfo;
import app.camera.state.DeviceInfoImpl;

import app.logging.LogUtil;

import app.api.model.Camera2;
import app.api.model.DeviceWifiResponse;
import app.api.model.Subscription;

import app.navigation.ScreenHistoryStackImpl;
import app.navigation.ScreenStack;

import app.ui.setup.ConnectionController;
import app.ui.setup.ConnectionFailedController;
import app.ui.setup.ContinuePairedController;
import app.ui.setup.EmptyController;
import app.ui.setup.LoadingController;
import app.ui.setup.LoadingController2;
import app.ui.setup.PlacementController;
import app.ui.setup.SecretErrorController;
import app.ui.setup.SetupDoneController;
import app.ui.setup.SetupNameController;
import app.ui.setup.SetupSuccessMobileWarningController;
import app.ui.setup.TooLongController;
import app.ui.setup.TryAgainController;
import app.ui.setup.UnencryptedNetworkController;
import app.ui.setup.WiFiPasswordController;

import app.jaldatra.controller.CarrierDetectedController;
import app.jaldatra.controller.CarrierNotDetectedController;
import jaldatra.ErrorController;
import app.jaldatra.controller.NewSimDetectedController;
import jaldatra.PinLockedController;
import app.jaldatra.controller.SelectCarrierController;
import jaldatra.SuccessAltController;
import jaldatra.SuccessController;

import app.setup.ui.CheckLedsController;
import app.setup.ui.ConnectionLostController;
import app.setup.ui.ConsultFaqController;
import app.setup.ui.PlacementTroubleshootScreen;
import app.setup.ui.SolidRedTroubleshootScreen;
import app.setup.ui.TroubleshootBlinkingRedScreen;

import app.subscription.ui.SubscriptionPlanPanel;

import app.view.animation.ViewHeightAnimation;

import app.wifi3.WifiConnectionHandler;

import app.login.LoginResultListener;

import app.ui.login.LoginView;

import setup.SetupPresenter;
import setup.SetupPresenterImpl;

import bus.EventBus;
import events.InternetConnectionState;
import sim.SimCard2;
import org.greenrobot.eventbus.Subscribe;
import connection.ConnectionListener;
import executor.BackgroundExecutor;

import connectivity.NoInternetView;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

/**
 * Also acts as the LoginView given to the presenter in onStart; its showLoading, hideLoading and
 * showError callbacks become jumps to SCREEN_CONGRATS_A, SCREEN_CONNECTION_FAILED and
 * SCREEN_CONGRATS_B.
 */
public class SetupActivity extends BaseTrackedActionBarActivity implements LoginView {

    /**
     * Each constant is a child position in both flippers; the odd positions between them hold the
     * child shown while a transition is under way, and stepIndex passes through them.
     */
    public static final int SCREEN_PLACEMENT_START = 0;
    public static final int SCREEN_PLACEMENT_WIFI = 2;
    // screens are two indices apart in the flippers
    public static final int SCREEN_STEP = 2;
    public static final int SCREEN_SUBSCRIPTION = 4;
    public static final int SCREEN_NUBO_SETUP_A = 6;
    public static final int SCREEN_CONNECTION_LOST = 8;
    public static final int SCREEN_LED_GLOW = 10;
    public static final int SCREEN_WIFI_SEARCH_A = 12;
    public static final int SCREEN_WIFI_SEARCH_B = 14;
    public static final int SCREEN_CAMERA_SETUP = 16;
    public static final int SCREEN_CONNECTING_A = 18;
    public static final int SCREEN_CONNECTING_B = 20;
    public static final int SCREEN_CONNECTING_C = 22;
    public static final int SCREEN_CONNECTING_D = 24;
    public static final int SCREEN_CONNECTING_E = 26;
    public static final int SCREEN_NUBO_SETUP_B = 28;
    public static final int SCREEN_RECONNECT = 30;
    public static final int SCREEN_WIFI_SETUP = 32;
    public static final int SCREEN_WIFI_SETUP_ALT = 34;
    public static final int SCREEN_MOBILE_NETWORK = 36;
    public static final int SCREEN_MOBILE_WAIT = 38;
    public static final int SCREEN_CONNECTION_FOUND = 40;
    public static final int SCREEN_CONNECTION_FAILED = 42;
    public static final int SCREEN_CONGRATS_A = 44;
    public static final int SCREEN_CONGRATS_B = 46;
    public static final int SCREEN_NEW_SIM = 48;
    public static final int SCREEN_PIN_LOCKED = 50;
    public static final int SCREEN_CHOOSE_CARRIER = 52;
    public static final int SCREEN_CARRIER_CHOICE_A = 54;
    public static final int SCREEN_CARRIER_CHOICE_B = 56;
    public static final int SCREEN_CARRIER_CHOICE_C = 58;
    public static final int SCREEN_ERROR_A = 60;
    public static final int SCREEN_ERROR_B = 62;
    public static final int SCREEN_SUCCESS_A = 64;
    public static final int SCREEN_SUCCESS_B = 66;

    public static final String EXTRA_COMING_FROM = "coming_from";
    /**
     * Delay after which scheduleConnectionTimeout moves to SCREEN_CONNECTION_FOUND; 30000 ms is 30
     * s.
     */
    public static final int CONNECTION_TIMEOUT_MS = 30000;
    public static final String TAG = "SetupActivity";
    public static final int GLOW_ANIMATION_DURATION_MS = 100;
    /**
     * Length of the bottom height animation and the start delay of the glow fade-in; a third of
     * it, 100 ms, is the length of each glow fade.
     */
    public static final int ANIMATION_DURATION_MS = 300;
    public Handler handler;
    public NoInternetView noInternetView;
    public SetupPresenter presenter;
    public PlaybackControl activeScreen;
    public ViewFlipper topFlipper;
    public ViewFlipper bottomFlipper;
    public ImageView backgroundImage;
    public RelativeLayout topBackground;
    public Player flowController;
    public int screenHeight;
    public int contentHeight;
    public ScrollView scrollView;
    /**
     * Phase flag of a transition: animateStep clears it and TransitionEndListener sets it once the
     * bottom height animation ends. The image and glow helpers check it, so the first
     * prepareTransition call of a transition can only hide and the second can only show.
     */
    public boolean animating = false;
    /**
     * True while backgroundImage is animated in; keeps animateImageIn and animateImageOut from
     * running twice in a row.
     */
    public boolean imageShown = false;
    public DeviceInfo setupModel;
    /**
     * Cleared by every FlowController move and set again only by ForwardAnimationListener at the
     * end of the chain; onBackPressed also returns early while it is false.
     */
    public boolean transitionAllowed = true;
    public Toolbar toolbar;
    public TextView titleView;
    public View parentView;
    public WifiConnectionListener wifiListener;
    /**
     * Counts calls of the parent layout listener in initViews, which removes itself on the third
     * call.
     */
    public int layoutPasses = 0;
    /**
     * Read from EXTRA_COMING_FROM in handleIntent, 0 when absent; it also drives the title in
     * updateTitle and what back does on an empty history.
     */
    public int comingFrom;
    public View backButton;
    /**
     * Set only by cancelConnection and never cleared in this class, so isBackButtonVisible stays
     * false for the rest of the activity's life.
     */
    public boolean cancelRequested = false;
    /**
     * Set by the locked direct jumps to SCREEN_PIN_LOCKED, SCREEN_NEW_SIM and
     * SCREEN_CARRIER_CHOICE_C; it keeps isBackButtonVisible false.
     */
    public boolean wizardLocked;
    /**
     * Target of the current or last transition; stepIndex is the child actually shown and differs
     * from it only while a transition runs.
     */
    public int currentScreen = 0;
    public int stepIndex = 0;
    /**
     * Cleared when back navigation returns to a screen before SCREEN_CONNECTING_B.
     */
    public List<DeviceWifiResponse> pendingItems;

    /**
     * History of screens left through nextScreen and goToScreen; previousScreen pops it, and an
     * empty stack makes onBackPressed leave the activity.
     */
    public ScreenStack<Integer> screenStack;
    public String selectedSsid;
    public String email;
    public String password;

    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, SetupActivity.class);
        intent.putExtra(EXTRA_COMING_FROM, from);
        return intent;
    }

    /**
     * Adds the camera id read back by initPresenter, where -1 counts as no camera, so an id of -1
     * is ignored.
     */
    public static Intent createIntentForCamera(Context context, int from, long id) {
        Intent intent = SetupActivity.createIntent(context, from);
        intent.putExtra("CAMERA_ID", id);
        return intent;
    }

    /**
     * The order matters: setupModel must exist before initPresenter, the views before
     * handleIntent, which moves the flippers and the back button, and the Wi-Fi receiver is only
     * built here and registered in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);

        screenStack = new ScreenHistoryStackImpl();
        flowController = new FlowController();

        setupModel = new DeviceInfoImpl();
        handler = new Handler();

        pendingItems = new ArrayList<>();

        initPresenter();

        initViews();

        handleIntent(getIntent());

        updateTitle();

        initWifiListener();
    }

    /**
     * Drops any pending connection timeout from handler and calls presenter.stopDiscovery.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelConnectionTimeout();
        stopConnectionCheck();
    }

    /**
     * With a CAMERA_ID extra the model gets the id and the presenter gets the camera and
     * subscription looked up in the application caches; without it the presenter starts with only
     * the model and a new Wi-Fi handler.
     */
    public final void initPresenter() {
        presenter = new SetupPresenterImpl(setupModel, new WifiConnectionHandler(getApplicationContext()));
        long id = getIntent().getLongExtra("CAMERA_ID", -1L);
        if (id != -1L) {
            setupModel.setCameraId(id);
            Camera2 camera = M2Application.getCameraCache().findCameraById(id);
            Subscription subscription = M2Application.getSubscriptionRepository().getSubscriptionForCamera(id);
            presenter.setCamera(camera);
            presenter.setSubscription(subscription);
        }
    }

    public final void initViews() {
        parentView = findViewById(R.id.id_parent_setup);

        scrollView = (ScrollView) (findViewById(R.id.activity_setup_scroll_view));
        topFlipper = findViewById(R.id.id_setup_flipper_top);
        topBackground = findViewById(R.id.id_background_top_flipper);
        backgroundImage = findViewById(R.id.id_pic_background);
        bottomFlipper = findViewById(R.id.id_setup_flipper_bottom);

        toolbar = findViewById(R.id.toolbar_setup);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        backButton = toolbar.findViewById(R.id.activity_setup_back_button);
        backButton.setOnClickListener(this::onBackClicked);

        // Runs on each layout pass until the third: the scroll view and its first child are pinned
        // to the scroll view's current height, the bottom flipper to its current child's height
        // plus padding, and the top flipper with its background to what is left.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutPasses++;
                screenHeight = scrollView.getHeight();

                scrollView.getLayoutParams().height = screenHeight;
                scrollView.getChildAt(0).getLayoutParams().height = screenHeight;

                // E.g. a 600 px child with 20 px padding at top and bottom gives 640; only when
                // the sum equals screenHeight is the toolbar height taken off, and the float from
                // getDimension is truncated by the compound assignment.
                int height = bottomFlipper.getCurrentView().getHeight() + bottomFlipper.getPaddingBottom() + bottomFlipper.getPaddingTop();
                if (height == screenHeight) { // leave room for the toolbar when the flipper reports the full height
                    height -= getResources().getDimension(R.dimen.height_toolbar);
                }
                bottomFlipper.getLayoutParams().height = height;
                bottomFlipper.getCurrentView().invalidate();
                bottomFlipper.requestLayout();

                // Uses bottomFlipper.getHeight(), the size from the last completed layout rather
                // than the height just requested, so the top flipper follows a new bottom height
                // only on a later pass.
                int topFlipperHeight = screenHeight - bottomFlipper.getHeight();

                topFlipper.getLayoutParams().height = topFlipperHeight;
                topBackground.getLayoutParams().height = topFlipperHeight;
                topFlipper.requestLayout();

                // layoutPasses > 2 is first true on the third call, which unregisters this
                // listener.
                if (layoutPasses > 2) {
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        bottomFlipper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.logWarning(TAG, "onGlobalLayout() called with: " + scrollView.getHeight() + "  " + toolbar.getHeight()
                );
                // Runs once. The SCREEN_CONNECTING_C child gets the scroll view height minus the
                // toolbar and the flipper's padding.
                bottomFlipper.getChildAt(SCREEN_CONNECTING_C).getLayoutParams().height = scrollView.getMeasuredHeight() - toolbar.getMeasuredHeight() - bottomFlipper.getPaddingTop() - bottomFlipper.getPaddingBottom();
                bottomFlipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        findViewById(R.id.mobile_setup_view).setOnClickListener(this::onMobileSetupClicked);

        initNoInternetView();
    }

    /**
     * Sets the reconnect text on the overlay layout before wrapping that view in NoInternetView,
     * whose visibility onBackPressed checks.
     */
    public final void initNoInternetView() {
        View view = findViewById(R.id.activity_setup_no_internet_connection);
        TextView reconnectText = view.findViewById(R.id.layout_no_internet_connection_text);
        reconnectText.setText(R.string.PleaseBePatientWhileReconnecting);
        noInternetView = new NoInternetView(getApplicationContext(), view);
    }

    @Subscribe
    public void onInternetConnectionEvent(InternetConnectionState internetConnectionEvent) {
        // From SCREEN_CONNECTING_B on, a connectivity change restarts the presenter's retry of the
        // device request. Earlier screens cancel any retry and update the no-internet overlay.
        if (stepIndex >= SCREEN_CONNECTING_B) {
            presenter.startTimeout();
            return;
        }
        if (noInternetView == null) {
            return;
        }
        presenter.cancelRetry();
        noInternetView.pingServer();
    }

    /**
     * Only an intent carrying data restarts at SCREEN_PLACEMENT_START, and only if no transition
     * is running; handleIntent is not called, so comingFrom keeps its value from onCreate.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            flowController.goToScreen(SCREEN_PLACEMENT_START);
        }
    }

    /**
     * Unregistering here and registering in onResume limits onInternetConnectionEvent to the
     * resumed state; the current controller is paused and resumed alongside.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.BUS.unregister(this);
        if (activeScreen != null) {
            activeScreen.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.BUS.register(this);
        if (activeScreen != null) {
            activeScreen.resume();
        }
    }

    /**
     * Sets no visibility; it is true only with no cancel requested, no locked jump, and stepIndex
     * at SCREEN_CONNECTING_B or later. onStart and onInternetConnectionChanged use it to decide
     * whether the presenter's connection check runs.
     */
    public final boolean isBackButtonVisible() {
        return !cancelRequested && !wizardLocked && stepIndex >= SCREEN_CONNECTING_B;
    }

    public final void unregisterWifiListener() {
        unregisterReceiverSafely(wifiListener);
    }

    /**
     * Mirrored by onStop; the connection check restarts only when isBackButtonVisible holds.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
        registerWifiListener();
        if (isBackButtonVisible()) {
            startConnectionCheck();
        }
    }

    /**
     * Mirrors onStart and also calls presenter.cancelRetry.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
        unregisterWifiListener();
        presenter.cancelRetry();
    }

    /**
     * Scrolls to the bottom, turns scrolling off, hides the keyboard and resets the bottom
     * flipper's vertical translation to zero.
     */
    public final void scrollToEnd() {
        scrollView.fullScroll(View.FOCUS_DOWN);
        AppUtils.setScrollEnabled(false, scrollView);
        AppUtils.hideKeyboard(this);
        bottomFlipper.setTranslationY(0.0f);
    }

    /**
     * Posted to the main thread queue, so it runs after the bottom flipper switch that
     * TransitionEndListener posts just before it.
     */
    public void scheduleScrollToEnd() {
        scrollView.post(this::scrollToEnd);
    }

    public int getComingFrom() {
        return comingFrom;
    }

    /**
     * Reaches the Wi-Fi and mobile controllers through createCancelCallback; it sets
     * cancelRequested, which turns isBackButtonVisible false, and then calls presenter.start.
     */
    public final void cancelConnection() {
        cancelRequested = true;
        presenter.start();
    }

    public final ConnectionListener createCancelCallback() {
        return this::cancelConnection;
    }

    public final void goToConnectionFailed() {
        flowController.goToScreen(SCREEN_CONNECTION_FAILED);
    }


    public final void goToCongratsScreen() {
        flowController.goToScreen(SCREEN_CONGRATS_A);
    }

    public final void goToFinalScreen() {
        flowController.goToScreen(SCREEN_CONGRATS_B);
    }


    /**
     * The toolbar back button takes the same path as the system back key, with all of
     * onBackPressed's guards.
     */
    public final void onBackClicked(View view) {
        onBackPressed();
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getSelectedSsid() {
        return selectedSsid;
    }

    @Override
    public void showLoading() {
        // The jump is handed to the UI thread with runOnUiThread, where navigation state lives.
        // The call is ignored once stepIndex has reached SCREEN_CONNECTION_FAILED.
        if (flowController.getStepIndex() < SCREEN_CONNECTION_FAILED) {
            runOnUiThread(this::goToCongratsScreen);
        }
    }

    /**
     * Click handler of the mobile setup view, which updateTitle shows only on SCREEN_RECONNECT
     * with a connected model.
     */
    public final void onMobileSetupClicked(View view) {
        chooseNextCarrierScreen();
    }

    /**
     * Called by WifiConnectionListener with the kind of network joined. NUBO_AD_HOC cancels the
     * pending timeout in every case and, outside the connecting phase, stops the connection check;
     * NORMAL inside that phase arms the 30 s timeout and starts the check again. Other types are
     * ignored.
     */
    public final void onInternetConnectionChanged(WifiConnectionListener.ConnectionType type) {
        LogUtil.logWarning(TAG, "internetConnectionChanged() called with: type = [" + type + "]");
        switch (type) {
            case NUBO_AD_HOC:
                if (!isBackButtonVisible()) {
                    LogUtil.logWarning(TAG, "internetConnectionChanged: CONNECTING BACK TO NORMAL WIFI");
                    stopConnectionCheck();
                }
                cancelConnectionTimeout();
                break;
            case NORMAL:
                if (isBackButtonVisible()) {
                    LogUtil.logWarning(TAG, "internetConnectionChanged: CONNECTING BACK TO NUBO WIFI");
                    scheduleConnectionTimeout();
                    startConnectionCheck();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached when the connection timeout fires. presenter.start runs even when goToScreen drops
     * the jump because a transition is in progress.
     */
    public final void goToConnectionFound() {
        flowController.goToScreen(SCREEN_CONNECTION_FOUND);
        presenter.start();
    }

    /**
     * Logs in only when both setEmail and setPassword have stored non-null values; otherwise
     * nothing is called and the listener is not invoked here.
     */
    public void connectWithCredentials(LoginResultListener listener) {
        if (email != null && password != null) {
            M2Application.getSessionManager().loginWithEmail(email, password, listener);
        }
    }

    /**
     * Routes by the sticky SimCard2 status; with no card the plain mobile-network screen follows.
     */
    public final void chooseNextCarrierScreen() {
        SimCard2 simCard = EventBus.BUS.getStickyEvent(SimCard2.class);
        if (simCard != null) {
            String status = simCard.getStatus();
            // equals is called on the literal, so a null status falls through to the carrier check
            // instead of throwing.
            if ("Auto".equals(status) || "Confirmed".equals(status)) {
                flowController.goToScreen(SCREEN_MOBILE_NETWORK);
            } else if ("OwnSimOldFirmware".equals(status)) {
                flowController.goToScreen(SCREEN_ERROR_B);
            } else if ("PinRequired".equals(status)) {
                flowController.goToScreen(SCREEN_PIN_LOCKED);
            } else {
                // A detected carrier with exactly one APN goes to SCREEN_CARRIER_CHOICE_A; no
                // carrier, or zero or several APNs, go to SCREEN_CARRIER_CHOICE_C.
                if (simCard.getCarrier() != null && simCard.getCarrier().getApnSettings() != null
                        && simCard.getCarrier().getApnSettings().length == 1) {
                    flowController.goToScreen(SCREEN_CARRIER_CHOICE_A);
                } else {
                    flowController.goToScreen(SCREEN_CARRIER_CHOICE_C);
                }
            }
        } else {
            flowController.goToScreen(SCREEN_MOBILE_NETWORK);
        }
    }

    public void startConnectionCheck() {
        presenter.disconnectWifi();
    }

    public void stopConnectionCheck() {
        presenter.stopDiscovery();
    }

    /**
     * Built once in onCreate and registered or unregistered on each start and stop; it forwards
     * each change to onInternetConnectionChanged.
     */
    public final void initWifiListener() {
        wifiListener = new WifiConnectionListener(this::onInternetConnectionChanged);
    }

    /**
     * Listens to the Wi-Fi network state change broadcast; RECEIVER_NOT_EXPORTED limits delivery
     * to broadcasts from the system or this app.
     */
    public final void registerWifiListener() {
        registerReceiver(wifiListener, new IntentFilter("android.net.wifi.STATE_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Acts only in the second phase of a transition (animating true) and only while the image is
     * hidden; it slides in from the right going forward and from the left going back, and
     * setFillAfter keeps it at the end position.
     */
    public final void animateImageIn(boolean forward) {
        if (imageShown) {
            return;
        }
        if (!animating) {
            return;
        }
        imageShown = true;
        backgroundImage.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(this, forward ? R.anim.in_from_right : R.anim.in_from_left);
        anim.setFillAfter(true);
        backgroundImage.startAnimation(anim);
    }

    /**
     * Mirror of animateImageIn: acts only in the first phase (animating false) while the image is
     * shown, sliding it out to the left going forward and to the right going back.
     */
    public final void animateImageOut(boolean forward) {
        if (!imageShown) {
            return;
        }
        if (animating) {
            return;
        }
        imageShown = false;
        Animation anim = AnimationUtils.loadAnimation(this, forward ? R.anim.out_to_left : R.anim.out_to_right);
        anim.setFillAfter(true);
        backgroundImage.startAnimation(anim);
    }

    public void sendCameraName(String name) {
        presenter.setCameraName(name);
    }

    public void sendCameraSerial(String serialNumber) {
        presenter.setSerialNumber(serialNumber);
    }

    /**
     * Stores "Wifi" or "Mobile" in the model as loadScreen opens the matching screen.
     */
    public final void setConnectionType(final String type) {
        setupModel.setConnectionType(type);
    }

    /**
     * Same guard and thread hop as showLoading, but the jump is to SCREEN_CONNECTION_FAILED.
     */
    @Override
    public void hideLoading() {
        if (flowController.getStepIndex() < SCREEN_CONNECTION_FAILED) {
            runOnUiThread(this::goToConnectionFailed);
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.selectedSsid = ssid;
    }

    public final void setMobileSetupVisible(boolean visible) {
        findViewById(R.id.mobile_setup_view).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called twice per animated transition with currentScreen as the target: at the start of the
     * top out animation, while animating is false, only dismissGlowingAnimation and
     * animateImageOut can act; at the start of the final top in animation, with animating true,
     * only animateImageIn and showGlowingAnimation can. So SCREEN_LED_GLOW hides nothing in phase
     * one and shows image and glow in phase two.
     */
    public final void prepareTransition(boolean forward) {
        switch (currentScreen) {
            case SCREEN_CONNECTION_LOST:
                dismissGlowingAnimation();
                LogUtil.logWarning(TAG, "CONNECTION LOST");
                // Going forward into SCREEN_CONNECTION_LOST swaps the image first; going back
                // relies instead on the top out animation listener to show it.
                if (forward) {
                    backgroundImage.setImageResource(R.drawable.bounce01);
                } else {
                    showImageOnAnimationEnd();
                }
                animateImageIn(forward);
                break;
            case SCREEN_CONNECTING_C:
                dismissGlowingAnimation();
                animateImageOut(forward);
                break;
            case SCREEN_CONNECTING_B:
                animateImageIn(forward);
                showGlowingAnimation(R.drawable.blinking_led_animation);
                break;
            case SCREEN_LED_GLOW:
                animateImageIn(forward);
                showGlowingAnimation(R.drawable.glowing_led_animation);
                break;
            case SCREEN_CONNECTING_A:
                // This check makes the case do nothing in phase one; both helpers also check
                // animating themselves.
                if (animating) {
                    animateImageIn(forward);
                    showGlowingAnimation(R.drawable.blinking_led_animation);
                }
                break;
            case SCREEN_PLACEMENT_START:
            case SCREEN_PLACEMENT_WIFI:
            case SCREEN_SUBSCRIPTION:
            case SCREEN_NUBO_SETUP_A:
            case SCREEN_WIFI_SEARCH_A:
            case SCREEN_WIFI_SEARCH_B:
                dismissGlowingAnimation();
                animateImageOut(forward);
                break;
            case SCREEN_RECONNECT:
            case SCREEN_MOBILE_NETWORK:
            case SCREEN_CONNECTION_FOUND:
                dismissGlowingAnimation();
                animateImageIn(forward);
                break;
            case SCREEN_NEW_SIM:
            case SCREEN_PIN_LOCKED:
            case SCREEN_CHOOSE_CARRIER:
            case SCREEN_CARRIER_CHOICE_A:
            case SCREEN_CARRIER_CHOICE_C:

            case SCREEN_ERROR_A:
            case SCREEN_ERROR_B:
                animateImageOut(forward);
                dismissGlowingAnimation();
                break;
            default:
                dismissGlowingAnimation();
                break;
        }
    }

    /**
     * Replaces the listener of whatever animation is the top out animation at call time; at its
     * start and end the background image is made visible if stepIndex is SCREEN_CONNECTION_LOST.
     */
    public final void showImageOnAnimationEnd() {
        topFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (stepIndex == SCREEN_CONNECTION_LOST) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stepIndex == SCREEN_CONNECTION_LOST) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void prepareBottomAnimation(boolean forward) {
        configureAnimations(forward);
        if (forward) {
            bottomFlipper.setInAnimation(this, R.anim.in_from_right);
            bottomFlipper.setOutAnimation(this, R.anim.out_to_left);
            // Moves from the even screen index to the odd child after it, e.g. 6 to 7.
            // TransitionEndListener later sets stepIndex to currentScreen. On a jump through
            // goToScreen the odd child is still the one next to the old screen, not the one next to
            // the target.
            stepIndex++;
        } else {
            bottomFlipper.setInAnimation(this, R.anim.in_from_left);
            bottomFlipper.setOutAnimation(this, R.anim.out_to_right);
            // Going back, previousScreen left stepIndex two above the target, so this lands on the
            // odd child just above it, e.g. 8 to 7 when returning to 6.
            stepIndex--;
        }
    }

    /**
     * Wires the chain: the top out animation runs phase one of prepareTransition, the top in
     * animation switches the bottom flipper to the odd child, the bottom out animation then starts
     * nextAnimation, and nextAnimation settles on currentScreen; the second bottom switch fires
     * ChainedAnimationListener again, which shows and loads the target.
     */
    private void prepareAnimationListener(Animation nextAnimation, boolean forward) {
        topFlipper.getOutAnimation().setAnimationListener(new DirectionAnimationListener(forward));
        topFlipper.getInAnimation().setAnimationListener(new ForwardAnimationListener(forward));
        bottomFlipper.getOutAnimation().setAnimationListener(new ChainedAnimationListener(nextAnimation));
        nextAnimation.setAnimationListener(new TransitionEndListener());
    }

    /**
     * Resets the top animations to forward slides and the back button to visible, then overrides
     * by target screen. Only the default case consults history, keeping the button only with a
     * non-empty screenStack and back enabled. The congratulation, mobile network and success
     * screens hide it, and SCREEN_MOBILE_WAIT uses do_nothing for both top animations.
     */
    public final void configureAnimations(boolean forward) {
        topFlipper.setOutAnimation(this, R.anim.out_to_left);
        topFlipper.setInAnimation(this, R.anim.in_from_right);
        backButton.setVisibility(View.VISIBLE);
        switch (currentScreen) {
            case SCREEN_CONGRATS_A:
            case SCREEN_CONGRATS_B:
                backButton.setVisibility(View.GONE);
                topFlipper.setOutAnimation(this, R.anim.fade_out);
                topFlipper.setInAnimation(this, R.anim.in_from_top);
                break;
            // Forward keeps the defaults set above; only going back changes the slide direction
            // and adds the image listener.
            case SCREEN_CONNECTION_LOST: {
                if (!forward) {
                    topFlipper.setOutAnimation(this, R.anim.out_to_right);
                    topFlipper.setInAnimation(this, R.anim.in_from_left);
                    showImageOnAnimationEnd();
                }
                break;
            }
            case SCREEN_MOBILE_NETWORK:
            case SCREEN_SUCCESS_A:
            case SCREEN_SUCCESS_B: {
                backButton.setVisibility(View.GONE);
                topFlipper.setOutAnimation(this, forward ? R.anim.out_to_left : R.anim.out_to_right);
                topFlipper.setInAnimation(this, forward ? R.anim.in_from_right : R.anim.in_from_left);
                break;
            }
            case SCREEN_MOBILE_WAIT: {
                topFlipper.setOutAnimation(this, R.anim.do_nothing);
                topFlipper.setInAnimation(this, R.anim.do_nothing);
                break;
            }
            default:
                boolean nonEmptyPreviousEntries = screenStack.size() > 0 && flowController.isBackEnabled();
                backButton.setVisibility(nonEmptyPreviousEntries ? View.VISIBLE : View.GONE);
                topFlipper.setOutAnimation(this, forward ? R.anim.out_to_left : R.anim.out_to_right);
                topFlipper.setInAnimation(this, forward ? R.anim.in_from_right : R.anim.in_from_left);
                break;
        }
    }

    // Call flow controlling logic -----------

    public void resetToStart() {
        stepIndex = 0;
        currentScreen = 0;
        topFlipper.setDisplayedChild(0);
        bottomFlipper.setDisplayedChild(stepIndex);
        bottomFlipper.getLayoutParams().height = bottomFlipper.getChildAt(stepIndex).getLayoutParams().height;
        updateTitle();
        prepareTransition(true);
        loadScreen(stepIndex);
    }

    /**
     * Same guard and thread hop as showLoading; the jump is to SCREEN_CONGRATS_B.
     */
    @Override
    public void showError() {
        if (flowController.getStepIndex() < SCREEN_CONNECTION_FAILED) {
            runOnUiThread(this::goToFinalScreen);

        }
    }

    /**
     * Jumps straight to the screen with no animation and no history entry; stepIndex and
     * currentScreen are set equal so the next FlowController move starts from an even index, and
     * wizardLocked keeps isBackButtonVisible false.
     */
    public final void goToPinLocked() {
        wizardLocked = true;
        backButton.setVisibility(View.GONE);
        loadScreen(SCREEN_PIN_LOCKED);
        topFlipper.setDisplayedChild(SCREEN_PIN_LOCKED);
        bottomFlipper.setDisplayedChild(SCREEN_PIN_LOCKED);
        stepIndex = SCREEN_PIN_LOCKED;
        currentScreen = SCREEN_PIN_LOCKED;
        bottomFlipper.getLayoutParams().height = bottomFlipper.getChildAt(SCREEN_PIN_LOCKED).getLayoutParams().height;
    }

    /**
     * Same locked, unanimated jump as goToPinLocked, to SCREEN_NEW_SIM.
     */
    public final void goToNewSim() {
        wizardLocked = true;
        backButton.setVisibility(View.GONE);
        loadScreen(SCREEN_NEW_SIM);
        topFlipper.setDisplayedChild(SCREEN_NEW_SIM);
        bottomFlipper.setDisplayedChild(SCREEN_NEW_SIM);
        stepIndex = SCREEN_NEW_SIM;
        currentScreen = SCREEN_NEW_SIM;
        bottomFlipper.getLayoutParams().height = bottomFlipper.getChildAt(SCREEN_NEW_SIM).getLayoutParams().height;
    }

    /**
     * Same direct, locked jump. The sticky SimCard2 is copied into the model when present.
     */
    public final void goToCarrierChoice() {
        wizardLocked = true;
        SimCard2 simCard = EventBus.BUS.getStickyEvent(SimCard2.class);
        if (simCard != null) {
            setupModel.setSimCard(simCard);
        }
        backButton.setVisibility(View.GONE);
        loadScreen(SCREEN_CARRIER_CHOICE_C);
        topFlipper.setDisplayedChild(SCREEN_CARRIER_CHOICE_C);
        bottomFlipper.setDisplayedChild(SCREEN_CARRIER_CHOICE_C);
        stepIndex = SCREEN_CARRIER_CHOICE_C;
        currentScreen = SCREEN_CARRIER_CHOICE_C;
        bottomFlipper.getLayoutParams().height = bottomFlipper.getChildAt(SCREEN_CARRIER_CHOICE_C).getLayoutParams().height;
    }

    /**
     * Phase one of a transition: clears animating, sets the title for the target, works out the
     * target content height, then prepareBottomAnimation moves stepIndex to the odd in-between
     * child and the top flipper is switched to it, which starts the listener chain.
     */
    public final void animateStep(boolean forward) {
        LogUtil.logWarning(TAG, "animateToNext: " + forward + " " + currentScreen);
        animating = false;
        updateTitle();
        // A negative layout height is the MATCH_PARENT or WRAP_CONTENT constant, so the target
        // then fills the space below the toolbar. Otherwise padding is added: a 500 px child with
        // 24 px top padding gives 548, as paddingTop is counted twice.
        int childHeight = bottomFlipper.getChildAt(currentScreen).getLayoutParams().height;
        if (childHeight < 0) {
            contentHeight = screenHeight - toolbar.getLayoutParams().height;
        } else {
            contentHeight = childHeight + bottomFlipper.getPaddingTop() * 2;
        }
        Animation heightAnimation = new ViewHeightAnimation(bottomFlipper, contentHeight, ANIMATION_DURATION_MS, true);
        prepareBottomAnimation(forward);
        prepareAnimationListener(heightAnimation, forward);
        topFlipper.setDisplayedChild(stepIndex);
    }

    /**
     * Stops the current controller and builds the one for step. Screens with no case, such as
     * SCREEN_SUBSCRIPTION, SCREEN_CONNECTING_B and SCREEN_RECONNECT, leave activeScreen unchanged,
     * as do the cases below that build a controller without assigning it, so activeScreen keeps
     * pointing at the previous controller.
     */
    public final void loadScreen(int step) {
        LogUtil.logWarning("NEXT SCREEN", "" + step);
        if (activeScreen != null) {
            activeScreen.stop2();
        }
        switch (step) {
            case SCREEN_PLACEMENT_START:
                activeScreen = new PlacementController(this, parentView, flowController, new SubscriptionListener());
                break;
            case SCREEN_PLACEMENT_WIFI:
                activeScreen = new PlacementTroubleshootScreen(getApplicationContext(), flowController, parentView);
                break;
            case SCREEN_NUBO_SETUP_A:
                activeScreen = new SubscriptionPlanPanel(getApplicationContext(), flowController, parentView, new SubscriptionListener());
                break;
            case SCREEN_CONNECTION_LOST:
                new ConnectionLostController(this, parentView, flowController);
                break;
            case SCREEN_LED_GLOW:
                activeScreen = new CheckLedsController(getApplicationContext(), flowController, parentView);
                break;
            case SCREEN_WIFI_SEARCH_A:
                new TroubleshootBlinkingRedScreen(getApplicationContext(), flowController, parentView);
                break;
            case SCREEN_WIFI_SEARCH_B:
                new SolidRedTroubleshootScreen(getApplicationContext(), flowController, parentView);
                break;
            case SCREEN_CAMERA_SETUP:
                new ConsultFaqController(this, parentView);
                break;
            case SCREEN_CONNECTING_A:
                activeScreen = new ConnectionController(this, flowController, parentView);
                break;
            case SCREEN_CONNECTING_C:
                activeScreen = new SecretErrorController(this, parentView, flowController);
                break;
            case SCREEN_CONNECTING_D:
                activeScreen = new TooLongController(this, parentView, flowController);
                break;
            case SCREEN_CONNECTING_E:
                activeScreen = new ContinuePairedController(this, parentView, flowController);
                break;
            case SCREEN_NUBO_SETUP_B:
                activeScreen = new SetupNameController(this, parentView, flowController);
                break;

            case SCREEN_WIFI_SETUP:
                // The Wi-Fi screens record the connection type and receive selectedSsid at
                // construction, so setSsid has to have run before the move for the screen to get
                // the chosen name.
                setConnectionType("Wifi");
                activeScreen = new UnencryptedNetworkController(this, parentView, flowController, selectedSsid, createCancelCallback());
                break;
            case SCREEN_WIFI_SETUP_ALT:
                setConnectionType("Wifi");
                activeScreen = new WiFiPasswordController(this, parentView, selectedSsid, flowController, createCancelCallback());
                break;
            case SCREEN_MOBILE_NETWORK:
                setConnectionType("Mobile");
                activeScreen = new LoadingController2(parentView, createCancelCallback(), flowController);
                break;
            case SCREEN_MOBILE_WAIT:
                activeScreen = new TryAgainController(parentView, flowController);
                break;
            case SCREEN_CONNECTION_FOUND:
                activeScreen = new LoadingController(parentView);
                break;
            case SCREEN_CONNECTION_FAILED:
                activeScreen = new ConnectionFailedController(getApplicationContext(), parentView, flowController);
                break;
            case SCREEN_CONGRATS_A:
                activeScreen = new SetupDoneController(getApplicationContext(), parentView);
                break;
            case SCREEN_CONGRATS_B:
                activeScreen = new SetupSuccessMobileWarningController(getApplicationContext(), parentView);
                break;
            case SCREEN_NEW_SIM:
                activeScreen = new NewSimDetectedController(parentView, flowController, setupModel);
                break;
            case SCREEN_PIN_LOCKED:
                activeScreen = new PinLockedController(parentView, flowController, setupModel);
                break;
            case SCREEN_CHOOSE_CARRIER:
                activeScreen = new CarrierNotDetectedController(parentView, flowController);
                break;
            case SCREEN_CARRIER_CHOICE_A:
                activeScreen = new CarrierDetectedController(parentView, flowController, setupModel);
                break;
            case SCREEN_CARRIER_CHOICE_B:
                activeScreen = new SelectCarrierController(parentView, flowController, setupModel, false);
                break;
            case SCREEN_CARRIER_CHOICE_C:
                activeScreen = new SelectCarrierController(parentView, flowController, setupModel, true);
                break;
            case SCREEN_ERROR_A:
                activeScreen = new ErrorController(parentView, flowController);
                break;
            case SCREEN_ERROR_B:
                activeScreen = new EmptyController();
                break;
            case SCREEN_SUCCESS_A:
                activeScreen = new SuccessController(parentView, flowController);
                break;
            case SCREEN_SUCCESS_B:
                activeScreen = new SuccessAltController(parentView, flowController);
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling first leaves at most one pending timeout; after 30 s it calls goToConnectionFound
     * on the main thread.
     */
    public final void scheduleConnectionTimeout() {
        cancelConnectionTimeout();
        handler.postDelayed(this::goToConnectionFound, CONNECTION_TIMEOUT_MS);
    }

    /**
     * Removes every callback and message queued on handler, which in this class only carries the
     * connection timeout.
     */
    public final void cancelConnectionTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts only in phase one. The glow container fades to alpha 0 in 100 ms and stays VISIBLE; at
     * the end the drawable is hidden and, if it is an AnimationDrawable, stopped. Any other
     * drawable throws ClassCastException at the cast, which is logged, after setVisible has
     * already run.
     */
    public final void dismissGlowingAnimation() {
        if (animating) {
            return;
        }
        LogUtil.logWarning(TAG, "dismissCameraWithGlowingAnimation: ");
        findViewById(R.id.activity_setup_glowing_animation_container).animate()
                .alpha(0).setDuration((long) ANIMATION_DURATION_MS / 3).setListener(new AnimationUtils2.AnimatorEndListener() {
            @Override
            public void onAnimationEnd(final Animator animation) {

                ImageView imageView = findViewById(R.id.activity_setup_glowing_animation_view);
                try {
                    imageView
                            .getDrawable().setVisible(false, true);
                    ((AnimationDrawable) imageView.getDrawable()).stop();
                } catch (ClassCastException e) {
                    LogUtil.logDebug(TAG, "showGlowingAnimation: " + e);
                }
            }
        }).start();
    }

    /**
     * Acts only in phase two. Sets drawableId on the glow view, then fades the container in over
     * 100 ms after a delay of ANIMATION_DURATION_MS (300 ms), and starts the frame animation once
     * visible; a drawable that is not an AnimationDrawable is logged, as in
     * dismissGlowingAnimation.
     */
    public final void showGlowingAnimation(final int drawableId) {
        if (!animating) {
            return;
        }
        LogUtil.logWarning(TAG, "showGlowingAnimation: ");
        final ImageView imageView = findViewById(R.id.activity_setup_glowing_animation_view);
        imageView.setImageResource(drawableId);
        final View container = findViewById(R.id.activity_setup_glowing_animation_container);
        container.setVisibility(View.VISIBLE);
        container.animate()
                .alpha(1)
                .setDuration((long) ANIMATION_DURATION_MS / 3)
                .setStartDelay((long) ANIMATION_DURATION_MS)
                .setListener(new AnimationUtils2.AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            imageView
                                    .getDrawable().setVisible(true, true);
                            ((AnimationDrawable) imageView.getDrawable()).start();
                        } catch (ClassCastException e) {
                            LogUtil.logDebug(TAG, "showGlowingAnimation: " + e);
                        }
                    }
                }).start();
    }

    /**
     * Shows the toolbar and hides the mobile setup view before choosing a title for currentScreen.
     * With comingFrom 2 every call sets Reconnect; screens with no case, such as SCREEN_LED_GLOW,
     * keep the previous title.
     */
    private void updateTitle() {
        toolbar.setVisibility(View.VISIBLE);

        setMobileSetupVisible(false);
        if (comingFrom == 2) {
            titleView.setText(getString(R.string.Reconnect));
            if (currentScreen == SCREEN_RECONNECT) {
                setMobileSetupVisible(setupModel.isConnected());
            }
            return;
        }
        switch (currentScreen) {
            case SCREEN_NUBO_SETUP_B:
            case SCREEN_WIFI_SETUP:
            case SCREEN_NUBO_SETUP_A:
            case SCREEN_WIFI_SETUP_ALT:
                titleView.setText(R.string.SetUpNubo);
                break;
            case SCREEN_CONNECTING_A:
            case SCREEN_CONNECTING_B:
            case SCREEN_CONNECTING_C:
            case SCREEN_CONNECTING_D:
            case SCREEN_CONNECTING_E:
                titleView.setText(R.string.ConnectionLabel);
                break;
            case SCREEN_RECONNECT:
                titleView.setText(R.string.SetUpNubo);
                setMobileSetupVisible(setupModel.isConnected());
                break;
            case SCREEN_MOBILE_WAIT:
            case SCREEN_MOBILE_NETWORK:
                titleView.setText(R.string.MobileNetworkSetupWizardTitle);
                break;
            case SCREEN_CONNECTION_FOUND:
                titleView.setText(getString(R.string.ConnectionFound));
                break;
            case SCREEN_CONNECTION_FAILED:
                titleView.setText(getString(R.string.ConnectionFailed));
                break;
            case SCREEN_CONGRATS_B:
            case SCREEN_CONGRATS_A:
                titleView.setText(R.string.Congratz);
                break;
            case SCREEN_NEW_SIM:
                titleView.setText(R.string.NewSimDetected);
                break;
            case SCREEN_PIN_LOCKED:
                titleView.setText(R.string.BrabeVoWizardLockedSimtitle);
                break;
            case SCREEN_CHOOSE_CARRIER:
            case SCREEN_CARRIER_CHOICE_A:
            case SCREEN_CARRIER_CHOICE_B:
            case SCREEN_CARRIER_CHOICE_C:
                titleView.setText(R.string.ChooseCarrier);
                break;
            case SCREEN_ERROR_A:
            case SCREEN_ERROR_B:
                titleView.setText(R.string.Error);
                break;
            case SCREEN_SUCCESS_A:
            case SCREEN_SUCCESS_B:
                titleView.setText(R.string.Success);
                break;
            case SCREEN_PLACEMENT_START:
            case SCREEN_PLACEMENT_WIFI:
                titleView.setText(R.string.PlacementScreen);
                break;
            case SCREEN_SUBSCRIPTION:
                titleView.setText(R.string.Subscription);
                break;
            default:
                break;
        }
    }

    /**
     * A missing extra reads as 0, which matches no case: no controller is loaded and both flippers
     * stay at their first child. Values 1, 4, 6 and 10 start from screen 0, 5 does too but hides
     * the back button, and 2, 7, 8 and 9 jump straight to their screens.
     */
    public void handleIntent(final Intent intent) {
        comingFrom = intent.getIntExtra(EXTRA_COMING_FROM, 0);
        switch (comingFrom) {
            case 1:
                resetToStart();
                break;
            case 2:
                goToConnectionLost();
                break;
            case 4:
                resetToStart();
                break;
            case 5:
                resetAndHideBackButton();
                break;
            case 6:
                resetToStart();
                break;
            case 7:
                goToNewSim();
                break;
            case 8:
                goToPinLocked();
                break;
            case 9:
                goToCarrierChoice();
                break;
            case 10:
                resetToStart();
                break;
            default:
                break;
        }
    }

    /**
     * The hidden button lasts until the next configureAnimations call, which sets its visibility
     * again.
     */
    public void resetAndHideBackButton() {
        resetToStart();
        backButton.setVisibility(View.GONE);
    }

    /**
     * Like the other direct jumps, but marks the background image as shown and visible, so a later
     * animateImageOut can slide it out and animateImageIn does not run again.
     */
    public void goToConnectionLost() {
        loadScreen(SCREEN_CONNECTION_LOST);
        topFlipper.setDisplayedChild(SCREEN_CONNECTION_LOST);
        bottomFlipper.setDisplayedChild(SCREEN_CONNECTION_LOST);
        stepIndex = SCREEN_CONNECTION_LOST;
        currentScreen = SCREEN_CONNECTION_LOST;
        bottomFlipper.getLayoutParams().height = bottomFlipper.getChildAt(SCREEN_CONNECTION_LOST).getLayoutParams().height;
        backgroundImage.setVisibility(View.VISIBLE);
        imageShown = true;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * here it is logged at debug level instead of propagating.
     */
    public final void unregisterReceiverSafely(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                LogUtil.logDebug(TAG, e.toString());
            }
        }
    }

    /**
     * Ignored mid-transition and while the no-internet overlay is shown. With an empty history,
     * comingFrom 5 and 6 open the no-camera screen and any other value finishes; with history, the
     * congratulation screens ignore back and every other screen pops one entry through
     * previousScreen.
     */
    @Override
    public void onBackPressed() {
        if (!transitionAllowed) {
            return;
        }
        if (noInternetView != null && noInternetView.isVisible()) {
            return;
        }
        if (screenStack.size() == 0) {
            if (comingFrom != 6 && comingFrom != 5) {
                activeScreen = null;
                finish();
                return;
            }
            openNoCameraScreen();
            return;
        }
        if (stepIndex != SCREEN_CONGRATS_A && stepIndex != SCREEN_CONGRATS_B) {
            flowController.previousScreen();
        }
    }

    public void setNuboWifiId(int id) {
        presenter.connectNuboWifi(id);
    }

    /**
     * Clears activeScreen without calling stop2 and starts NoCameraLinkedActivity with NEW_TASK
     * and CLEAR_TASK; this method does not call finish.
     */
    public void openNoCameraScreen() {
        activeScreen = null;
        Intent intent = new Intent(this, NoCameraLinkedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
    }

    /**
     * Listens to the top flipper's in animation, which runs twice per transition: first for the
     * odd in-between child with animating false, then for the target with animating true.
     */
    public class ForwardAnimationListener implements Animation.AnimationListener {

        public boolean forward;

        public ForwardAnimationListener(boolean forward) {
            this.forward = forward;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (animating) {
                prepareTransition(forward);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Second run: the chain is complete and FlowController moves are accepted again.
            if (animating) {
                transitionAllowed = true;
            } else {
                // First run: with do_nothing as the out animation, the in-between child does not
                // slide out when the target replaces it; the bottom flipper then switches to the
                // odd child, which fires ChainedAnimationListener.
                topFlipper.setOutAnimation(SetupActivity.this, R.anim.do_nothing);
                bottomFlipper.post(this::showDisplayedChild);
            }
        }

        public final void showDisplayedChild() {
            bottomFlipper.setDisplayedChild(stepIndex);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * On the top out animation of the first switch animating is false, so this runs the hiding
     * phase of prepareTransition.
     */
    public class DirectionAnimationListener implements Animation.AnimationListener {

        public boolean forward;

        public DirectionAnimationListener(boolean forward) {
            this.forward = forward;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (!animating) {
                prepareTransition(forward);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Attached to the bottom height animation that animateStep creates.
     */
    public class TransitionEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Sizes the top flipper to the space the new content leaves, e.g. 1600 − 548 = 1052
            // px.
            int topHeight = screenHeight - contentHeight;
            topFlipper.getLayoutParams().height = topHeight;
            topBackground.getLayoutParams().height = topHeight;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Starts phase two: stepIndex becomes currentScreen and is even again, the bottom
            // flipper is posted to the target child, and the scroll is posted after it.
            animating = true;
            stepIndex = currentScreen;
            bottomFlipper.post(this::showBottomChild);

            scheduleScrollToEnd();
        }

        public final void showBottomChild() {
            bottomFlipper.setDisplayedChild(currentScreen);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Listens to the bottom flipper's out animation, which ends twice per transition: after the
     * switch to the odd child and after the switch to the target.
     */
    public class ChainedAnimationListener implements Animation.AnimationListener {

        public Animation animation;

        public ChainedAnimationListener(Animation animation) {
            this.animation = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // an odd step means the bottom flipper is still between two screens
            if (stepIndex % 2 != 0) {
                bottomFlipper.post(this::startQueuedAnimation);
            } else {
                // Even step: the target is reached, so the top flipper is posted to it and the
                // target's controller is built now.
                topFlipper.post(this::showScreenAfterAnimation);
                loadScreen(currentScreen);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public final void startQueuedAnimation() {
            bottomFlipper.startAnimation(animation);
        }

        public final void showScreenAfterAnimation() {
            topFlipper.setDisplayedChild(currentScreen);
        }

    }

    /**
     * The Player handed to every screen controller. goToScreen jumps to a screen index, nextScreen
     * goes one screen forward and previousScreen goes back. addToHistory, removeLastFromHistory and
     * setPreviousScreen push, pop and popUntil the history. enabled gates only back navigation and the back button.
     */
    public class FlowController implements Player {

        public boolean enabled = true;

        @Override
        public void previousScreen() {
            AppUtils.hideKeyboard(SetupActivity.this);
            // transitionAllowed is cleared here and restored only at the end of the animation
            // chain. Back, forward and jump requests made during a transition are therefore
            // dropped; nextScreen and goToScreen follow the same rule.
            if (!transitionAllowed || !enabled) {
                return;
            }
            transitionAllowed = false;
            // Unlike in setPreviousScreen and removeLastFromHistory, nothing here catches
            // EmptyStackException, and onBackPressed calls this only with a non-empty stack. A
            // negative entry ends the activity.
            currentScreen = screenStack.pop();
            if (currentScreen < 0) {
                finish();
                return;
            }
            // Setting stepIndex two above the popped screen makes animateStep's decrement land on
            // the odd child just above it; e.g. popping 6 gives 8, then 7.
            stepIndex = currentScreen + 2;
            // Returning to a screen before SCREEN_CONNECTING_B stops discovery and drops
            // pendingItems.
            if (currentScreen < SCREEN_CONNECTING_B || currentScreen == SCREEN_LED_GLOW) {
                stopConnectionCheck();
                pendingItems.clear();
            }
            // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
            // controllers may ask for a move from any thread.
            runOnUiThread(this::runBackwardTransition);
        }

        public final void runBackwardTransition() {
            animateStep(false);
        }

        @Override
        public boolean isBackEnabled() {
            return enabled;
        }

        @Override
        public void disableBack() {
            enabled = false;
        }

        /**
         * An EmptyStackException from popUntil is logged rather than passed on to the calling
         * controller.
         */
        @Override
        public void setPreviousScreen(int number) {
            try {
                screenStack.popUntil(number);
            } catch (EmptyStackException e) {
                LogUtil.logError(TAG, "setPreviousScreen: ", e);
            }
        }

        @Override
        public void removeLastFromHistory() {
            try {
                screenStack.pop();
            } catch (EmptyStackException e) {
                LogUtil.logDebug(TAG, "removeLastFromHistory: " + e.toString());
            }
        }

        @Override
        public void addToHistory(int previousStep) {
            screenStack.push(previousStep);
        }

        /**
         * Returns the shown index, which is odd during a transition; showLoading, hideLoading and
         * showError compare it with SCREEN_CONNECTION_FAILED.
         */
        @Override
        public int getStepIndex() {
            return stepIndex;
        }

        /**
         * Moves to the next even index, e.g. from 6 to 8 with 6 pushed first.
         */
        @Override
        public void nextScreen() {
            if (!transitionAllowed) {
                return;
            }
            transitionAllowed = false;
            pushStepToHistory();
            currentScreen += 2;
            runOnUiThread(this::runForwardTransition);
        }

        public final void runForwardTransition() {
            animateStep(true);
        }

        /**
         * Any index can be the target; e.g. from 6 to 42, 6 is pushed, currentScreen becomes 42,
         * and the flippers pass through child 7 before showing 42.
         */
        @Override
        public void goToScreen(final int position) {
            if (!transitionAllowed) {
                return;
            }
            transitionAllowed = false;
            pushStepToHistory();
            currentScreen = position;
            runOnUiThread(this::runGoToScreenTransition);
        }

        public final void runGoToScreenTransition() {
            animateStep(true);
        }

        @Override
        public void enableBack() {
            enabled = true;
        }
    }

    /**
     * stepIndex is the screen being left. The listed screens are never pushed, so back from the
     * screen that follows one of them returns to the entry recorded before it.
     */
    public final void pushStepToHistory() {
        if (stepIndex == SCREEN_CONNECTING_B
                || stepIndex == SCREEN_CONGRATS_A
                || stepIndex == SCREEN_CONGRATS_B
                || stepIndex == SCREEN_CONNECTION_FAILED
                || stepIndex == SCREEN_MOBILE_WAIT) {
            return;
        }
        screenStack.push(stepIndex);
    }

    /**
     * Given to PlacementController and SubscriptionPlanPanel; a subscription they report goes to
     * presenter.setSubscription, the same call initPresenter makes.
     */
    public class SubscriptionListener implements Listenable {

        @Override
        public void setSubscription(Subscription subscription) {
            LogUtil.logWarning(TAG, "setSubscription() called with: subscription = [" + subscription + "]");
            presenter.setSubscription(subscription);
        }
    }
}
