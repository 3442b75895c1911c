package sim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carriers the user may pick from, indexed by country, with the APN settings of each carrier.
 * Null carriers are skipped.
 */
public class CarrierList {

    public final Map<String, List<Carrier2>> carriersByCountry = new LinkedHashMap<>();
    public final Map<String, List<ApnSettings>> apnsByCarrier = new LinkedHashMap<>();

    public CarrierList(Carrier2... carriers) {
        if (carriers == null) {
            return;
        }
        for (Carrier2 carrier : carriers) {
            if (carrier == null) {
                continue;
            }
            List<Carrier2> countryCarriers = carriersByCountry.get(carrier.getCountry());
            if (countryCarriers == null) {
                countryCarriers = new ArrayList<>();
                carriersByCountry.put(carrier.getCountry(), countryCarriers);
            }
            countryCarriers.add(carrier);
            List<ApnSettings> apns = new ArrayList<>();
            if (carrier.getApnSettings() != null) {
                Collections.addAll(apns, carrier.getApnSettings());
            }
            apnsByCarrier.put(carrier.getCountry() + carrier.getName(), apns);
        }
    }

    public List<String> getCountries() {
        return new ArrayList<>(carriersByCountry.keySet());
    }

    /**
     * The carriers of the country, empty for a country without carriers.
     */
    public List<Carrier2> getCarriers(String country) {
        List<Carrier2> carriers = carriersByCountry.get(country);
        return carriers != null ? new ArrayList<>(carriers) : new ArrayList<>();
    }

    /**
     * The APN settings of the carrier of that name in the country, empty for an unknown carrier.
     */
    public List<ApnSettings> getApnSettings(String country, String carrierName) {
        List<ApnSettings> apns = apnsByCarrier.get(country + carrierName);
        return apns != null ? new ArrayList<>(apns) : new ArrayList<>();
    }
}
