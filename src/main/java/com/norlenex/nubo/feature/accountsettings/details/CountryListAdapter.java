/*
 * Binds a list of country display names to RecyclerView rows, showing a check icon on the one name
 * equal to the selected country and sending clicks on every other row to a registered listener.
 * The constructor copies the given list, so later changes to the caller's list do not reach the
 * adapter. setSelectedCountry and setOnCountryClickListener only store values and do not refresh
 * rows, so they take effect for rows bound afterwards.
 */
package com.norlenex.nubo.feature.accountsettings.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
    public List<String> countries;
    public Context context;
    public OnCountryClickListener listener;
    public String selectedCountry;

    /**
     * The country list is copied here; the context is kept for inflating rows.
     */
    public CountryListAdapter( Context context,  List<String> countries) {
        this.context = context;
        this.countries = new ArrayList<>(countries);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    @NonNull
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        // Rows are recycled, so every branch below resets both the icon and the click listener;
        // otherwise a reused row could keep the state of the name it showed before.
        final String countryName = countries.get(position);
        holder.countryName.setText(countryName);

        // A null selection never equals a name, so then no row is marked and every row is
        // clickable.
        if (countryName.equals(selectedCountry)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // Clearing the listener stops a recycled row from keeping a handler from an earlier,
            // unselected name.
            holder.rootView.setOnClickListener(null);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);

            // Only countries other than the selected one react to clicks
            holder.rootView.setOnClickListener(v -> onCountryClicked(countryName, v));
        }
    }

    public void setSelectedCountry( String countryName) {
        selectedCountry = countryName;
    }

    public void setOnCountryClickListener( OnCountryClickListener listener) {
        this.listener = listener;
    }

    //region Private methods

    public final void onCountryClicked( String countryName, View view) {
        // A click that comes before any listener is set is ignored.
        if (listener != null) {
            listener.onCountryClick(countryName);
        }
    }

    //endregion

    //region CountryViewHolder

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView countryName;
        public final ImageView selectedIcon;

        /**
         * Looks up the name text and icon once per row view, so binding does not search the view
         * tree again.
         */
        public CountryViewHolder( View itemView) {
            super(itemView);

            rootView = itemView;
            countryName = itemView.findViewById(R.id.text_country_name);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }

    //endregion

    public interface OnCountryClickListener {
        void onCountryClick( String countryName);
    }
}
