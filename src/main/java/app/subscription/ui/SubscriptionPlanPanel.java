/*
 * Runs a plan-picker panel. Every plan button starts hidden, and a background task fetches
 * subscriptions keyed by type. The button of each returned plan is then shown on the main thread.
 * Tapping a button looks up that plan in the fetched map, passes it to the Listenable, and asks
 * the Player to go to screen 18. The constructor sets the order: views are bound, then listeners
 * attached, then the fetch started.
 */
package app.subscription.ui;

import android.content.Context;
import android.view.View;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.api.model.Subscription;
import executor.BackgroundExecutor;
import app.setup.navigation.Listenable;
import app.setup.navigation.PlaybackControl;
import app.setup.navigation.Player;

import java.util.Map;

public class SubscriptionPlanPanel implements PlaybackControl {

    public static final String SUBSCRIPTIONS_KEY = "SomeSubscriptions";

    public Context context;
    public Player screenChanger;
    public View rootView;
    public Listenable subscriptionSetter;

    public View streamForFreeButton;
    public View basicButton;
    public View premiumButton;
    public View professionalButton;
    public View professionalPlusButton;

    public Map<Subscription.SubscriptionType, Subscription> subscriptions;

    public SubscriptionPlanPanel(Context context, Player screenChanger, View rootView,
                                 Listenable subscriptionSetter) {
        this.context = context;
        this.screenChanger = screenChanger;
        this.rootView = rootView;
        this.subscriptionSetter = subscriptionSetter;

        // bindViews must run before setClickListeners, which dereferences the button fields it
        // fills.
        bindViews();

        setClickListeners();

        resume();

        loadSubscriptions();
    }

    private void bindViews() {
        streamForFreeButton = rootView.findViewById(R.id.button_stream_for_free);
        basicButton = rootView.findViewById(R.id.button_basic);
        premiumButton = rootView.findViewById(R.id.button_premium);
        professionalButton = rootView.findViewById(R.id.button_professional);
        professionalPlusButton = rootView.findViewById(R.id.button_professional_plus);

        // Buttons stay hidden until the fetch reports their plan. A type missing from the fetched
        // map keeps its button hidden, so that button can never be tapped.
        streamForFreeButton.setVisibility(View.GONE);
        basicButton.setVisibility(View.GONE);
        premiumButton.setVisibility(View.GONE);
        professionalButton.setVisibility(View.GONE);
        professionalPlusButton.setVisibility(View.GONE);
    }

    private boolean isSubscriptionScreen() {
        // Compares the Player's current step with the fixed index 6.
        return screenChanger.getStepIndex() == 6;
    }

    private void setClickListeners() {
        premiumButton.setOnClickListener(this::onPremiumClicked);
        professionalButton.setOnClickListener(this::onProfessionalClicked);
        professionalPlusButton.setOnClickListener(this::onProfessionalPlusClicked);
        streamForFreeButton.setOnClickListener(this::onStreamForFreeClicked);
        basicButton.setOnClickListener(this::onBasicClicked);

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop2() {

    }

    public final void showAvailable(Map<Subscription.SubscriptionType, Subscription> subscriptions) {

        // Only the map values are used. Each button is chosen from the subscription's own type,
        // not from its key.
        for (Subscription subscription : subscriptions.values()) {

            showPlan(subscription);
        }
    }

    public final void showPlan(final Subscription subscription) {

        // fetchSubscriptions calls this on the background executor, so the visibility change is
        // moved onto the main thread.
        BackgroundExecutor.runOnMainThread(() -> showPlanButton(subscription));
    }

    public final void loadSubscriptions() {
        // The repository lookup runs on the background executor to keep it off the main thread.
        BackgroundExecutor.execute(() -> fetchSubscriptions());
    }

    public final void showPlanButton(Subscription subscription) {

        // Types with no case leave every button unchanged. A null type throws NullPointerException
        // from the enum switch.
        switch (subscription.getSubscriptionType()) {

            case Basic:
                basicButton.setVisibility(View.VISIBLE);
                break;
            case Premium:
                premiumButton.setVisibility(View.VISIBLE);
                break;
            case Professional:
                professionalButton.setVisibility(View.VISIBLE);
                break;
            case ProfessionalPlus:
                professionalPlusButton.setVisibility(View.VISIBLE);
                break;
            case StreamForFree:
                streamForFreeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void fetchSubscriptions() {

        // The map is written on the background thread before any button is posted visible. The
        // click handlers that read it therefore find it already set.
        subscriptions = M2Application.getSubscriptionRepository()
                .getSubscriptionsByType();

        showAvailable(subscriptions);
    }

    public final void onPremiumClicked(View view) {

        // Passes null to selectSubscription if the map has no Premium entry.
        selectSubscription(subscriptions.get(Subscription.SubscriptionType.Premium));
    }

    public final void onProfessionalClicked(View view) {

        selectSubscription(subscriptions.get(Subscription.SubscriptionType.Professional));
    }

    public final void onProfessionalPlusClicked(View view) {

        selectSubscription(subscriptions.get(Subscription.SubscriptionType.ProfessionalPlus));
    }

    public final void onStreamForFreeClicked(View view) {

        selectSubscription(subscriptions.get(Subscription.SubscriptionType.StreamForFree));
    }

    public final void onBasicClicked(View view) {

        selectSubscription(subscriptions.get(Subscription.SubscriptionType.Basic));
    }

    /**
     * The plan is handed to the setter before navigating, so the screen that comes next can
     * already read it.
     */
    public final void selectSubscription(Subscription subscription) {

        subscriptionSetter.setSubscription(subscription);
        screenChanger.goToScreen(18);
    }
}
