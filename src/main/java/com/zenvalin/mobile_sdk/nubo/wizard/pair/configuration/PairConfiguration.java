/*
 * Holds what pairing learned about a camera: firmware, device, mobile state, SIM card and a chosen
 * mobile setup option. The nested Builder collects these one at a time while the pairing steps
 * run, and build copies its current values into a new instance that has only getters. The Builder
 * also exposes the mobile and SIM read so far, so a later step can decide based on an earlier one.
 */
package com.zenvalin.mobile_sdk.nubo.wizard.pair.configuration;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Device;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Firmware;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Mobile;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.SimCard;

import androidx.annotation.NonNull;

public class PairConfiguration {

    private Firmware _firmware;
    /**
     * MobileCamPairingHandler sets 0, 1, 2 or 3 here, and 0 is also the value when the option was
     * never set.
     */
    private int _mobileSetupOption;
    private SimCard _simCard;
    private Mobile _mobile;
    private Device _device;

    private PairConfiguration(Firmware firmware, Device device, int mobileSetupOption, SimCard simCard, Mobile mobile) {
        _firmware = firmware;
        _device = device;
        _mobileSetupOption = mobileSetupOption;
        _simCard = simCard;
        _mobile = mobile;
    }

    public Device getDevice() {
        return _device;
    }

    public Firmware getFirmware() {
        return _firmware;
    }

    public Mobile getMobile() {
        return _mobile;
    }

    public int getMobileSetupOption() {
        return _mobileSetupOption;
    }

    public SimCard getSimCard() {
        return _simCard;
    }

    /**
     * Firmware and device are left out of the text.
     */
    @Override
    public @NonNull String toString() {
        return "PairConfiguration{" +
                "_mobileSetupOption=" + _mobileSetupOption +
                ", _simCard=" + _simCard +
                ", _mobile=" + _mobile +
                '}';
    }

    public static class Builder {
        private Firmware _firmware;
        private Device _device;
        private int _mobileSetupOption;
        private SimCard _simCard;
        private Mobile _mobile;

        public Builder firmware(Firmware firmware) {
            _firmware = firmware;
            return this;
        }

        public Builder device(Device device) {
            _device = device;
            return this;
        }

        public Builder mobileSetupOption(int mobileSetupOption) {
            _mobileSetupOption = mobileSetupOption;
            return this;
        }

        public Builder simCard(SimCard simCard) {
            _simCard = simCard;
            return this;
        }

        public Builder mobile(Mobile mobile) {
            _mobile = mobile;
            return this;
        }

        /**
         * Each call builds a fresh instance from the current values, so the Builder can be changed
         * and built again.
         */
        public PairConfiguration build() {
            return new PairConfiguration(_firmware, _device, _mobileSetupOption, _simCard, _mobile);
        }

        public Mobile getMobile() {
            return _mobile;
        }

        public SimCard getSimCard() {
            return _simCard;
        }
    }
}
