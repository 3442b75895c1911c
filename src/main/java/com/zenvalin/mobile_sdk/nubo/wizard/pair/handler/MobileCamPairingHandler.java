/*
 * Pairs with a camera over its local API by running a fixed chain of steps, each an RxJava
 * Completable. The steps check the firmware version, read the device, register secrets, push the
 * carrier list, switch the modem on, read the SIM card and read the mobile state, then choose a
 * mobile setup option and emit the built PairConfiguration. All steps share one
 * PairConfiguration.Builder and one progress counter. Both are reset by pair, which must run
 * before any step because it also stores the service and listener. Most calls retry through
 * RetryCountPredicate and turn final failures into SDK errors, and the first failure ends the
 * chain and skips later steps.
 */
package com.zenvalin.mobile_sdk.nubo.wizard.pair.handler;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.nubo.network.api.NuboConnectionConfiguration;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Device;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Firmware;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Mobile;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SecretConfiguration;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SimCard;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.service.CameraService;
import com.zenvalin.mobile_sdk.nubo.network.utils.RetryCountPredicate;
import com.zenvalin.mobile_sdk.nubo.wizard.listener.BrabeVoWizardListener;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.configuration.PairConfiguration;
import com.zenvalin.mobile_sdk.nubo.wizard.pair.handler.nubosim.NuboSimChecker;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.HttpException;

/*
 * The constants below describe the behaviour of the pairing steps: how many tries we should do and the delay between each try.
 */
public class MobileCamPairingHandler implements PairingHandler {

    /**
     * Compared token by token in isFirmwareOutdated, so a lower camera version stops pairing at
     * the first step.
     */
    private static final String MIN_FIRMWARE_VERSION = "19.2.1";

    private static final int GET_FIRMWARE_MAX_TRIES = 10;
    private static final long GET_FIRMWARE_DELAY_MS = 1000;

    private static final int GET_DEVICE_MAX_TRIES = 10;
    private static final long GET_DEVICE_DELAY_MS = 1000;

    private static final int UPDATE_CARRIERS_MAX_TRIES = 3;
    private static final long UPDATE_CARRIERS_DELAY_MS = 1000;

    private static final int ENABLE_MODEM_MAX_TRIES = 20;
    private static final long ENABLE_MODEM_DELAY_MS = 1000;

    /**
     * Negative, so RetryCountPredicate never stops on count: the SIM read repeats every 5 s until
     * it succeeds, gets a 404 or gets a 401.
     */
    private static final int GET_SIM_CARD_MAX_RETRIES = -1;
    private static final long GET_SIM_CARD_DELAY_MS = 5000;

    private static final int GET_MOBILE_MAX_TRIES = 10;
    private static final long GET_MOBILE_DELAY_MS = 1000;

    private static final String ERROR = "error";
    private static final String NO_SIM_CARD = "no sim card";

    /**
     * SIM_NOT_PRESENT is checked by identity in fetchMobile and marks a 404 on the SIM read, while
     * SIM_OLD_FW marks any other final failure.
     */
    private static final SimCard SIM_NOT_PRESENT = new SimCard();
    private static final SimCard SIM_OLD_FW = new SimCard();

    /**
     * A float, so step divided by total is a fraction. The counter climbs from 0 to 8 over the
     * pairing and is clamped to 7, so the listener gets 0, 1/7 and so on up to 1.0, and then 1.0
     * again.
     */
    private static final float CONNECTING_TO_CAMERA_STEPS = 7;

    private final NuboConnectionConfiguration _connectionConfiguration;
    private BrabeVoWizardListener _listener;
    private PairConfiguration.Builder _builder;
    private float _currentConnectingToCameraStep;
    private CameraService _cameraService;

    public MobileCamPairingHandler(NuboConnectionConfiguration connectionConfiguration) {
        _connectionConfiguration = connectionConfiguration;
    }

    /**
     * Judges the SIM from the mobile data against the carrier list in the connection
     * configuration.
     */
    private Boolean checkIfNuboSim(Mobile mobile) {
        return new NuboSimChecker(mobile, _connectionConfiguration.getCarriers()).check();
    }

    /**
     * Sends a Mobile built with true, making up to 20 attempts 1 s apart unless a 401 comes. A
     * final failure is wrapped with the PUT_MOBILE code, and progress moves only on success.
     */
    private Completable enableModem() {
        return _cameraService.setModem(new Mobile(true))
                .retry(new RetryCountPredicate(ENABLE_MODEM_MAX_TRIES, ENABLE_MODEM_DELAY_MS))
                .onErrorResumeNext(error -> (
                        Completable.error(MobileSdkErrorFactory.getAddNuboError(
                                error,
                                MobileSdkError.ApiCode.PUT_MOBILE.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())
                        )
                ))
                .doOnComplete(this::onConnectingToCameraProgress);
    }

    /**
     * Each retry resubscribes, which makes Retrofit send a new request, and the device is stored
     * in the builder only once one arrives.
     */
    private Completable fetchDevice() {
        return _cameraService.getDevice()
                .retry(new RetryCountPredicate(GET_DEVICE_MAX_TRIES, GET_DEVICE_DELAY_MS))
                .onErrorResumeNext(error -> (
                        Single.error(MobileSdkErrorFactory.getAddNuboError(
                                error,
                                MobileSdkError.ApiCode.DEVICE.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())
                        )
                ))
                .flatMapCompletable(device -> {
                    _builder.device(device);
                    onConnectingToCameraProgress();
                    return Completable.complete();
                });
    }

    private Completable fetchFirmware() {
        return _cameraService.getFirmware()
                .retry(new RetryCountPredicate(GET_FIRMWARE_MAX_TRIES, GET_FIRMWARE_DELAY_MS))
                .onErrorResumeNext(error -> (
                        Single.error(MobileSdkErrorFactory.getAddNuboError(
                                error,
                                MobileSdkError.ApiCode.GET_FIRMWARE.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())
                        )
                ))
                .flatMapCompletable(firmware -> {
                    // The version check runs after retry, so an outdated firmware fails at once
                    // with a version-2 BRABEVO error naming both versions, and the firmware is not
                    // stored.
                    if (isFirmwareOutdated(firmware.getVersion())) {
                        return Completable.error(
                                MobileSdkErrorFactory.getErrorByCode(
                                        MobileSdkError.MobileSdkErrorVersion.VERSION_2.value(),
                                        6,
                                        MobileSdkError.MobileSdkModule.BRABEVO.value(),
                                        MobileSdkError.ApiCode.GET_FIRMWARE.value(),
                                        String.format("The firmware of the camera is %s, which is lower than the target version: %s",
                                                firmware.getVersion(), MIN_FIRMWARE_VERSION))
                        );
                    } else {
                        _builder.firmware(firmware);
                        onConnectingToCameraProgress();
                        return Completable.complete();
                    }
                });
    }

    private Completable fetchMobile() {
        return _cameraService.getMobile()
                .retry(new RetryCountPredicate(GET_MOBILE_MAX_TRIES, GET_MOBILE_DELAY_MS))
                .onErrorResumeNext(error -> (
                        Single.error(MobileSdkErrorFactory.getAddNuboError(
                                error,
                                MobileSdkError.ApiCode.GET_MOBILE.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())
                        )
                )).flatMapCompletable(mobile -> {
                    _builder.mobile(mobile);

                    onConnectingToCameraProgress();

                    SimCard simCard = _builder.getSimCard();
                    if (simCard == null || simCard == SIM_NOT_PRESENT) {
                        _builder.mobileSetupOption(0);
                        return Completable.complete();
                    }

                    if ("PinRequired".equals(simCard.getStatus())) {
                        _builder.mobileSetupOption(2);
                        return Completable.complete();
                    }

                    // Other SIM states leave the option alone, and fetchSimCardStatus, which runs
                    // next, sets it in every branch anyway.
                    return Completable.complete();
                });
    }

    private Completable fetchSimCard() {
        return _cameraService.getSimCard()
                .retry(new RetryCountPredicate(GET_SIM_CARD_MAX_RETRIES, GET_SIM_CARD_DELAY_MS) {
                    @Override
                    public boolean test(Integer tryCount, Throwable error) throws Exception {
                        // The 404 check comes first, so a missing SIM ends the retries at once
                        // without the sleep in the base predicate.
                        return !isNotFoundHttp(error) && super.test(tryCount, error);
                    }
                })
                .onErrorReturn(error -> isNotFoundHttp(error) ? SIM_NOT_PRESENT : SIM_OLD_FW)
                .flatMapCompletable(simCard -> {
                    _builder.simCard(simCard);

                    onConnectingToCameraProgress();

                    return Completable.complete();
                });
    }

    private Completable fetchSimCardStatus() {
        // The body runs on subscription, so it sees what the earlier steps stored. It needs a SIM
        // in the builder, which fetchSimCard always provides.
        return Completable.create(emitter -> {
            // Rules in order: a required PIN gives 2; otherwise a usable mobile gives 3 for a Nubo
            // SIM and 1 for another SIM; anything else, including no mobile, gives 0.
            if ("PinRequired".equals(_builder.getSimCard().getStatus())) {
                _builder.mobileSetupOption(2);
                emitter.onComplete();
            } else {
                Mobile mobile = _builder.getMobile();
                if (mobile != null && isMobileUsable(mobile.getState())) {
                    boolean isNuboSim = checkIfNuboSim(mobile);
                    _builder.mobileSetupOption(isNuboSim ? 3 : 1);
                    emitter.onComplete();
                } else {
                    _builder.mobileSetupOption(0);
                    emitter.onComplete();
                }
            }
        });
    }

    private boolean isFirmwareOutdated(String firmwareVersion) {
        String[] firmwareTokens = firmwareVersion.split("\\.");
        String[] outdatedFirmwareTokens = MIN_FIRMWARE_VERSION.split("\\.");

        int tokens;
        if (firmwareTokens.length > outdatedFirmwareTokens.length) {
            tokens = outdatedFirmwareTokens.length;
        } else {
            tokens = firmwareTokens.length;
        }

        for (int i = 0; i < tokens; i++) {
            int resultCompare = compareVersionTokens(firmwareTokens[i], outdatedFirmwareTokens[i]);
            if (resultCompare < 0) {
                return true;
            } else if (resultCompare > 0) {
                return false;
            }
        }

        return false;
    }

    // Numeric tokens are compared as numbers, anything else as text.
    private int compareVersionTokens(String token, String otherToken) {
        // Comparing as numbers avoids text order, where 10 would sort before 9. If either token is
        // not a number, both are compared as strings, so 2b ranks above 2.
        try {
            return Integer.compare(Integer.parseInt(token), Integer.parseInt(otherToken));
        } catch (NumberFormatException e) {
            return token.compareTo(otherToken);
        }
    }

    private boolean isMobileUsable(String mobileState) {
        // Case is ignored, and a null state counts as usable because neither equalsIgnoreCase call
        // matches null.
        return !ERROR.equalsIgnoreCase(mobileState) && !NO_SIM_CARD.equalsIgnoreCase(mobileState);
    }

    private boolean isNotFoundHttp(Throwable error) {
        return error instanceof HttpException && ((HttpException) error).code() == 404;
    }

    private void onConnectingToCameraProgress() {
        _currentConnectingToCameraStep += 1;
        if (_currentConnectingToCameraStep > CONNECTING_TO_CAMERA_STEPS) {
            _currentConnectingToCameraStep = CONNECTING_TO_CAMERA_STEPS;
        }
        _listener.onConnectingToCameraProgress(_currentConnectingToCameraStep / CONNECTING_TO_CAMERA_STEPS);
    }

    private Completable registerCameraSecrets() {
        // Sent once with the camera and client secrets from the connection configuration, with no
        // retry, and a failure becomes an SDK error with the REGISTER code.
        return _cameraService.registerSecrets(
                new SecretConfiguration(_connectionConfiguration.getCameraSecret(),
                        _connectionConfiguration.getClientSecret()))
                .onErrorResumeNext(error ->
                        (Completable.error(MobileSdkErrorFactory.getAddNuboError(
                                error,
                                MobileSdkError.ApiCode.REGISTER.value(),
                                MobileSdkError.MobileSdkErrorVersion.VERSION_1.value())
                        ))
                )
                .doOnComplete(this::onConnectingToCameraProgress);
    }

    private Completable updateCarriers() {
        return _cameraService.updateCarriers(_connectionConfiguration.getCarriers())
                .retry(new RetryCountPredicate(UPDATE_CARRIERS_MAX_TRIES, UPDATE_CARRIERS_DELAY_MS))
                .onErrorComplete()
                .doOnComplete(this::onConnectingToCameraProgress);
    }

    @Override
    public Single<PairConfiguration> pair(@NonNull final CameraService cameraService, @NonNull final BrabeVoWizardListener brabeVoWizardListener) {
        // Service, listener, builder and counter live in fields, so a second pair call on this
        // handler replaces the state of the first.
        _cameraService = cameraService;
        _listener = brabeVoWizardListener;

        _builder = new PairConfiguration.Builder();
        // Starting at -1, the increment below makes the first report 0/7, which is 0.0, sent
        // before any request.
        _currentConnectingToCameraStep = -1;
        onConnectingToCameraProgress();

        // The step methods are called now and build their Singles and Completables. Each request
        // is sent only when andThen subscribes to it after the previous step completes.
        return fetchFirmware()
                .andThen(fetchDevice())
                .andThen(registerCameraSecrets())
                .andThen(updateCarriers())
                .andThen(enableModem())
                .andThen(fetchSimCard())
                .andThen(fetchMobile())
                .andThen(fetchSimCardStatus())
                .andThen(Single.create(emitter -> {
                    // The counter is already at 7 after fetchMobile, so this report repeats 1.0
                    // just before the configuration is emitted.
                    onConnectingToCameraProgress();
                    emitter.onSuccess(_builder.build());
                }));
    }
}
