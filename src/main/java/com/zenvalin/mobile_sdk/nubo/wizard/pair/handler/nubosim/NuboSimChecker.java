/*
 * Decides whether a mobile's IMSI lies inside any numeric range taken from the given carriers or
 * from two fixed ranges. check() first rebuilds the range list and then scans it, stopping at the
 * first range that contains the IMSI; a null IMSI gives false.
 */
package com.zenvalin.mobile_sdk.nubo.wizard.pair.handler.nubosim;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Mobile;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Range;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;

public class NuboSimChecker {
    private static final String TAG = "CheckNuboSimTask";
    /**
     * Both fixed ranges are appended after the carrier ranges on every check, so they always apply
     * whatever the carriers hold.
     */
    private static final Range PREDEFINED_RANGE_1 = new Range("240075800000000", "240075899999999");
    private static final Range PREDEFINED_RANGE_2 = new Range("248030000000000", "248030999999999");

    private String _imsi;
    private ArrayList<Range> _ranges;
    private Carrier[] _carriers;

    public NuboSimChecker(@NonNull final Mobile mobile,
                          @NonNull final Carrier[] carriers) {
        // Only the IMSI is kept from the mobile, so a later change to the mobile is not seen by
        // check().
        _imsi = mobile.getImsi();
        _carriers = carriers;
    }

    private boolean checkImsiWithRanges() {
        if (_imsi == null) {
            return false;
        }
        // Relies on processRanges having filled _ranges, which is why check() calls the two in
        // that order.
        for (Range range : _ranges) {
            if (isNuboSim(_imsi, range)) {
                return true;
            }
        }
        return false;
    }

    private void processRanges() {
        // A new list is built on each call, so repeated checks never stack duplicate ranges.
        _ranges = new ArrayList<>();
        for (Carrier carrier : _carriers) {
            // Null carriers and carriers without access point names are skipped instead of failing
            // the whole check.
            if (carrier == null
                    || carrier.getAccessPointNames() == null) {
                continue;
            }
            for (AccessPointName accessPointName : carrier.getAccessPointNames()) {
                // Only auto-confirm entries that carry a range array contribute ranges.
                if (accessPointName != null
                        && accessPointName.isAutoConfirm()
                        && accessPointName.getRangeArray() != null) {
                    Collections.addAll(_ranges, accessPointName.getRangeArray());
                }
            }
        }
        _ranges.add(PREDEFINED_RANGE_1);
        _ranges.add(PREDEFINED_RANGE_2);
    }

    /**
     * Returns a boxed Boolean, but it is never null.
     */
    public Boolean check() {
        processRanges();
        final boolean check = checkImsiWithRanges();
        Log.d(TAG, "check: " + check);
        return check;
    }

    public boolean isNuboSim(@NonNull String imsi, @NonNull Range range) {
        boolean result = false;
        try {
            BigInteger subscriber_id = new BigInteger(imsi);
            BigInteger nuboRangeStart = new BigInteger(range.getStart());
            BigInteger nuboRangeEnd = new BigInteger(range.getEnd());
            // Bounds are inclusive and compared as numbers: IMSI 240075800000123 against start
            // 240075800000000 and end 240075899999999 gives start <= id <= end, so true.
            if (nuboRangeStart.compareTo(subscriber_id) <= 0
                    && nuboRangeEnd.compareTo(subscriber_id) >= 0) {
                result = true;
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

}
