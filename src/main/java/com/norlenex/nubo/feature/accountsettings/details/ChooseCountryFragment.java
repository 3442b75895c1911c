package com.norlenex.nubo.feature.accountsettings.details;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

import settings.camera.DividerItemDecoration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that displays a list of countries and lets the User select their country.
 */
public class ChooseCountryFragment extends Fragment {

    public static final String FRAGMENT_TAG = "ChooseCountryFragment";
    /**
     * May hold null, since newInstance stores whatever code it is given.
     */
    public static final String ARG_CURRENT_COUNTRY_CODE = "CURRENT_COUNTRY_CODE";

    /**
     * Creates a new instance of ChooseCountryFragment.
     *
     * @param currentCountryCode Current Country code set for the User.
     * @return Instance of this Fragment.
     */
    public static ChooseCountryFragment newInstance(String currentCountryCode) {
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_COUNTRY_CODE, currentCountryCode);

        ChooseCountryFragment instance = new ChooseCountryFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Listener used to notify when a new Country has been selected by the User.
     */
    public interface CountrySelectionListener {
        /**
         * Invoked when the User has selected a new Country.
         *
         * @param newCountryCode Code of the selected Country.
         */
        void onCountrySelected(String newCountryCode);
    }

    public CountrySelectionListener listener;
    /**
     * Maps ISO country code to display name in the default locale. Filled in onCreateView.
     */
    public final Map<String, String> countryNames = new HashMap<>();

    //region Fragment Lifecycle methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement CountrySelectionListener, or this cast throws
        // ClassCastException.
        listener = (CountrySelectionListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_country, container, false);

        // getArguments is only non-null when the fragment was created through newInstance.
        String currentCountryCode = getArguments().getString(ARG_CURRENT_COUNTRY_CODE);
        // Must run before setupList, which reads the map.
        loadCountryNames();
        setupList((RecyclerView) view.findViewById(R.id.recycler_countries),
                currentCountryCode);

        return view;
    }

    //endregion

    //region Private Methods

    public final void loadCountryNames() {
        String[] isoCountries = Locale.getISOCountries();

        for (String code : isoCountries) {
            // An empty language with a country code yields a locale whose getDisplayCountry names
            // the country in the default locale. For example, "DE" gives "Germany" under an
            // English locale.
            Locale locale = new Locale("", code);
            String name = locale.getDisplayCountry();
            // A repeated load overwrites the same keys, so a second onCreateView adds no
            // duplicates.
            countryNames.put(code, name);
        }
    }

    public final void setupList(RecyclerView countriesList, String currentCountryCode) {
        // Sorted case-insensitively. Two codes sharing a display name would both appear as
        // separate rows.
        List<String> sortedCountryNames = new ArrayList<>(countryNames.values());
        Collections.sort(sortedCountryNames, String.CASE_INSENSITIVE_ORDER);

        CountryListAdapter adapter = new CountryListAdapter(getContext(), sortedCountryNames);
        adapter.setOnCountryClickListener(this::onCountryNameSelected);

        // Mark the selected item, if there is one
        final String currentCountryName = countryNames.get(currentCountryCode);
        adapter.setSelectedCountry(currentCountryName);

        countriesList.setAdapter(adapter);
        countriesList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        countriesList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_light_gray)));

        // indexOf returns -1 when no row is marked.
        int selectedIndex = sortedCountryNames.indexOf(currentCountryName);
        countriesList.scrollToPosition(selectedIndex);
    }

    //endregion

    //region Callbacks

    public final void onCountryNameSelected(String selectedCountry) {
        // Reverse lookup by name as a linear scan. When names repeat, whichever matching code the
        // HashMap iterates first is reported.
        for (String key : countryNames.keySet()) {
            if (selectedCountry.equals(countryNames.get(key))) {
                listener.onCountrySelected(key);
                break;
            }
        }
    }

    //endregion

}
