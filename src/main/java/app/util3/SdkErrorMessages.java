/*
 * Turns a MobileSdkError from adding a camera into a new MobileSdkError whose title and message
 * come from string resources and whose detail code is shown inside the message.
 * parseAddCameraByMacError handles codes 1, 3, 8, 13 and 14 itself, using the incoming subcode as
 * the detail code. It passes any other code to parseAddCameraError, which mostly builds the detail
 * code from moduleCode. Both keep the original numeric code, and both use lastDotSegment to pick a
 * variant for code 3.
 */
package app.util3;

import android.content.res.Resources;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

/**
 * utils for MobileSdkError
 */
public final class SdkErrorMessages {

    public static final String TAG = "SdkErrorUtils";


    /////////////////////////////////////////////////////////////////////////////////
    // PUBLIC API
    /////////////////////////////////////////////////////////////////////////////////

    public static MobileSdkError parseAddCameraByMacError(@NonNull final Resources resources,
                                                          @NonNull final MobileSdkError error,
                                                          int moduleCode) {
        // Dispatches on the numeric code alone; the module code only matters once a code reaches
        // parseAddCameraError.
        final int code = error.getCode();
        String detailedTitle;
        String detailedMessage;
        // The subcode is used unchanged as the detail code and placed into each message's format
        // placeholder.
        String detailCode = error.getSubcode();

        Log.d(TAG, "parseErrorOnAddingCameraByMacStep():: code: " + code);

        switch (code) {
            // Codes 8, 13, 1 and 14 each map to one fixed title and message resource pair.
            case 8:
                detailedTitle = resources.getString(R.string.WizardErrorPasswordIsIncorrectTitle);
                detailedMessage = String
                        .format(resources.getString(R.string.WizardErrorPasswordIsIncorrectMessage),
                                detailCode);
                break;


            case 13:
                detailedTitle = resources.getString(R.string.WizardErrorCameraProblemTitle);
                detailedMessage = String.format(
                        resources.getString(R.string.WizardErrorCameraProblemMessage), detailCode);
                break;
            case 1:
                detailedTitle =
                        resources.getString(R.string.WizardErrorUnexpectedErrorTitle);
                detailedMessage = String.format(
                        resources.getString(R.string.WizardErrorUnexpectedErrorMessage),
                        detailCode);
                break;

            case 14:
                detailedTitle = resources.getString(R.string.WizardErrorCameraNeverComesOnlineTitle);
                detailedMessage = String
                        .format(resources.getString(R.string.WizardErrorCameraNeverComesOnlineMessage),
                                detailCode);
                break;

            case 3:
                // For a subcode a.b.c the value compared is c; a null subcode throws
                // NullPointerException inside lastDotSegment.
                final String lastDotSegment = lastDotSegment(error.getSubcode());
                // the last segment of the subcode tells which addition poll failed
                if (lastDotSegment.equals(MobileSdkError.ApiCode.ADDITION_STATUS_POLL_A.value())) {
                    detailedTitle = resources.getString(R.string.SomethingWentWrong);
                    detailedMessage = String
                            .format(resources.getString(R.string.WizardErrorDeviceCannotBeIdentifiedMessage),
                                    detailCode);
                } else if (lastDotSegment.equals(MobileSdkError.ApiCode.ADDITION_STATUS_POLL_B.value())) {
                    detailedTitle = resources.getString(R.string.SomethingWentWrong);
                    detailedMessage = String
                            .format(resources.getString(R.string.CameraSnifferenterCameraIperrornotSupported),
                                    detailCode);
                } else {
                    // Any other last segment falls back to the unexpected-error pair.
                    detailedTitle = resources.getString(R.string.WizardErrorUnexpectedErrorTitle);
                    detailedMessage = String
                            .format(resources.getString(R.string.WizardErrorUnexpectedErrorMessage),
                                    detailCode);
                }
                break;
            default:
                // The detail code taken from the subcode is not passed on; the delegate derives
                // its own.
                return parseAddCameraError(resources, error, moduleCode);
        }


        // The result keeps the incoming numeric code; only title, message and detail code are
        // replaced.
        return new MobileSdkError(
                code,
                detailedTitle, detailedMessage, detailCode);

    }

    public static MobileSdkError parseAddCameraError(@NonNull final Resources resources,
                                                     @NonNull final MobileSdkError error,
                                                     int moduleCode) {
        // Each case picks a resource pair and usually builds the detail code as
        // 2.a.<moduleCode>.<suffix>, then formats it into the message.
        final int code = error.getCode();
        String detailedTitle;
        String detailedMessage;
        // Stays empty only for code 15, which sets no detail code.
        String detailCode = "";
        Log.d(TAG, "parseErrorOnAddingCameraStep():: code: " + code);

        switch (code) {
            case 13:
                detailedTitle = resources.getString(R.string.WizardErrorCameraProblemTitle);
                // With moduleCode 4 this gives 2.a.4.13.21; %s renders the int through
                // String.valueOf.
                detailCode = String.format("2.a.%s.13.21", moduleCode);
                detailedMessage = String
                        .format(resources.getString(R.string.WizardErrorCameraProblemMessage),
                                detailCode);
                break;
            case 14:
                detailedTitle = resources.getString(R.string.WizardErrorCameraNeverComesOnlineTitle);
                detailCode = String.format("2.a.%s.14.21", moduleCode);
                detailedMessage = String
                        .format(resources.getString(R.string.WizardErrorCameraNeverComesOnlineMessage),
                                detailCode);
                break;

            case 5:
                detailedTitle = resources.getString(R.string.WizardErrorDuplicateResourceTitle);
                // Code 5 gets the duplicate-resource pair; with module 4 the detail code is
                // 2.a.4.5.20.
                detailCode = String.format("2.a.%s.5.20", moduleCode);
                detailedMessage =
                        String.format(resources.getString(R.string.WizardErrorDuplicateResourceMessage), detailCode);
                break;

            case 12:
                detailedTitle = resources.getString(R.string.WizardErrorPasswordIsIncorrectTitle);
                // Here the subcode itself is the format pattern and moduleCode fills its first %s:
                // a subcode 2.a.%s.12.20 with module 4 becomes 2.a.4.12.20, and a subcode without
                // a placeholder comes back unchanged.
                detailCode = String.format(error.getSubcode(), moduleCode);
                detailedMessage = String
                        .format(resources.getString(R.string.WizardErrorPasswordIsIncorrectMessage),
                                detailCode);
                break;
            case 7:
                detailedTitle = resources.getString(R.string.BrabeVoWizardnotEnoughSlotsshort);
                detailCode = String.format("2.a.%s.7.15a", moduleCode);
                detailedMessage =
                        String.format(resources.getString(R.string.BrabeVoWizardnotEnoughSlotsdetailed), detailCode);
                break;
            case 15:
                // Code 15 keeps the SDK's general message as the title and uses the offline text
                // as the message, without a detail code.
                detailedTitle = error.getGeneralMessage();
                detailedMessage = resources.getString(R.string.TheInternetConnectionAppearsToBeOffline);
                break;
            case 6:
                // Only the doorbell module gets the not-supported text; any other module falls
                // back to the unexpected error with suffix 1.21b. Both branches break, so control
                // never falls into case 3.
                if (moduleCode == MobileSdkError.MobileSdkModule.DOORBELL.value()) {
                    detailedTitle = resources.getString(R.string.DoorbellWizardnotSupportedtitle);
                    detailCode = String.format("2.a.%s.6.16a", moduleCode);
                    detailedMessage =
                            String.format(resources.getString(R.string.DoorbellWizardnotSupporteddetailed), detailCode);
                    break;
                } else {
                    detailedTitle = resources.getString(R.string.WizardErrorUnexpectedErrorTitle);
                    detailCode = String.format("2.a.%s.1.21b", moduleCode);
                    detailedMessage = String
                            .format(resources.getString(R.string.WizardErrorUnexpectedErrorMessage),
                                    detailCode);
                    break;
                }
            case 3:
                // Unlike parseAddCameraByMacError, the variant is chosen from the detail message,
                // not the subcode.
                final String detailedMessage2 = error.getDetailMessage();
                final String lastDotSegment = lastDotSegment(detailedMessage2);
                // With module 4 and a matching last segment, the detail code is 2.a.4.3.16a.
                if (lastDotSegment.equals(MobileSdkError.ApiCode.DEVICE_TYPES_A.value())) {
                    detailedTitle = resources.getString(R.string.SomethingWentWrong);
                    detailCode = String.format("2.a.%s.3.16a", moduleCode);
                    detailedMessage = String
                            .format(resources.getString(R.string.CameraSnifferenterCameraIperrornotSupported),
                                    detailCode);
                    break;
                } else {
                    detailedTitle = resources.getString(R.string.WizardErrorUnexpectedErrorTitle);
                    // Any other last segment gets suffix 8.21b and the short unexpected-error
                    // message.
                    detailCode = String.format("2.a.%s.8.21b", moduleCode);
                    detailedMessage = String
                            .format(resources.getString(R.string.WizardErrorUnexpectedErrorShortMessage),
                                    detailCode);
                    break;
                }

            default:
                // Every unlisted code, for example 2, gets the unexpected-error pair with suffix
                // 1.21b.
                detailedTitle = resources.getString(R.string.WizardErrorUnexpectedErrorTitle);
                detailCode = String.format("2.a.%s.1.21b", moduleCode);
                detailedMessage = String
                        .format(resources.getString(R.string.WizardErrorUnexpectedErrorMessage), detailCode);
        }

        return new MobileSdkError(
                code,
                detailedTitle, detailedMessage, detailCode);
    }

    /*
    split and get last in array of segment separated by dot
     */
    public static String lastDotSegment(String originalMessage) {
        // The dot is escaped because split takes a regex. a.b.c gives c, a string without dots is
        // returned whole, and a.b. gives b because split drops trailing empty strings; null throws
        // NullPointerException.
        String[] splitted = originalMessage.split("\\.");
        return (splitted[splitted.length - 1]);
    }

}
