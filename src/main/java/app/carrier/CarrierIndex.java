package app.carrier;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Indexes carriers by country and APNs by country and carrier name.
 */
public class CarrierIndex {

    /**
     * carriersByCountry is keyed by ISO country code. apnsByCarrier is keyed by country code and
     * carrier name joined without a separator, e.g. "US" + "Carrier1" gives "USCarrier1".
     */
    public Map<String, SortedSet<Carrier>> carriersByCountry;
    public Map<String, SortedSet<AccessPointName>> apnsByCarrier;
    public SortedSet<String> countries;

    /**
     * A null list throws NullPointerException, while null entries in the list are skipped.
     */
    public CarrierIndex(List<Carrier> carriers) {
        indexCarriers(carriers);
    }

    /**
     * Returns APNs for carrier
     *
     * @param country     The country that the carrier belongs to
     * @param carrierName The carrier name to fetch APNs for
     * @return List of APNs for the carrier
     */
    public List<AccessPointName> getAccessPointNames(String country, String carrierName) {
        // For a country and carrier pair that was never indexed, get returns null and the
        // ArrayList constructor throws NullPointerException.
        return new ArrayList<>(apnsByCarrier.get(country + carrierName));
    }

    /**
     * Returns carriers for country
     *
     * @param country The country to fetch carriers for
     * @return List of Carriers for the country
     */
    public List<Carrier> getCarriers(String country) {
        // A country that was never indexed throws NullPointerException here.
        return new ArrayList<>(carriersByCountry.get(country));
    }

    public List<String> getCountries() {
        // Returns a sorted copy, so changes to it do not affect the index.
        return new ArrayList<>(countries);
    }

    public final void indexCarriers(List<Carrier> carriers) {
        carriersByCountry = new HashMap<>();
        apnsByCarrier = new HashMap<>();

        // Takes carriers and does the following to organize:
        // - Indexes carriers by country
        // - Indexes APNs by country and carrier name
        for (Carrier carrier : carriers) {
            if (carrier == null) {
                continue;
            }
            String carrierCountryCode = carrier.getCountryIso();
            if (!carriersByCountry.containsKey(carrierCountryCode)) {
                // A TreeSet needs Carrier to be comparable. Carriers that compare equal are kept
                // only once.
                carriersByCountry.put(carrierCountryCode, new TreeSet<Carrier>());
            }
            carriersByCountry.get(carrierCountryCode).add(carrier);
            // The APN set is created even for a carrier without APNs, so looking that carrier up
            // gives an empty list.
            if (!apnsByCarrier.containsKey(carrierCountryCode + carrier.getName())) {
                apnsByCarrier
                        .put(carrierCountryCode + carrier.getName(), new TreeSet<AccessPointName>());
            }
            if (carrier.getAccessPointNames() != null) {
                for (AccessPointName accessPointName : carrier.getAccessPointNames()) {
                    apnsByCarrier.get(carrierCountryCode + carrier.getName()).add(accessPointName);
                }
            }
        }

        // Built after the loop, so it holds exactly the countries that have at least one carrier,
        // in sorted order.
        countries = new TreeSet<>(carriersByCountry.keySet());
    }
}
