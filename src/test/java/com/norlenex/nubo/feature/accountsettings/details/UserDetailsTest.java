/*
 * Walks the personal details screen end to end against a StandInServer: it opens the screen from
 * the account settings hub, checks the loaded name, phone and country, and picks a new country
 * from the chooser list. It then saves, checks the stored account JSON, and reopens the screen to
 * see the saved values. Form fields are read and driven through the fragment's view binding, and
 * the test polls with StandInApp.await wherever loading or saving finishes later. The last step
 * checks that an empty first name blocks the save while an empty phone and company are accepted.
 */
package com.norlenex.nubo.feature.accountsettings.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.StandInApp;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsActivity;
import com.norlenex.nubo.feature.accountsettings.AccountSettingsFlow;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Personal details load from the server, are saved with a country picked from the list, and show again. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    /**
     * Finds the form fragment by its tag in the activity's fragment manager; the cast assumes the
     * screen has already added it.
     */
    private static UserDetailsFragment details(UserDetailsActivity screen) {
        return (UserDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag(UserDetailsFragment.FRAGMENT_TAG);
    }

    /**
     * Copies the shown text so it can be compared with equals.
     */
    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void detailsLoadSaveAndShowTheSavedValues() {
        StandInServer server = StandInApp.start();
        AccountSettingsActivity hub = AccountSettingsFlow.openHub(server);
        UserDetailsActivity screen = AccountSettingsFlow.open(hub, hub.binding.rowPersonalDetails, UserDetailsActivity.class);
        UserDetailsFragment form = details(screen);
        // A non-null countryCode is the sign that the server data has reached the form, so the
        // text fields are read only after it.
        StandInApp.await(() -> form.countryCode != null);
        assertEquals("Robin", text(form.binding.rowFirstName.editField));
        assertEquals("Tester", text(form.binding.rowLastName.editField));
        assertEquals("+31000000000", text(form.binding.rowPhone.editField));
        // The country row shows the display name in the default locale, so the expected text is
        // built with Locale rather than written out.
        String netherlands = new Locale("", "NL").getDisplayCountry();
        // The country label can fill in after the code is set, so the test waits for the label
        // itself.
        StandInApp.await(() -> netherlands.equals(text(form.binding.rowCountry.contentView)));
        assertEquals(netherlands, text(form.binding.rowCountry.contentView));

        // pick another country from the list
        form.binding.rowCountry.performClick();
        // Lets the fragment swap to the country chooser run before the current fragment is read.
        StandInApp.idle(200);
        ChooseCountryFragment chooser = (ChooseCountryFragment) screen.getCurrentFragment();
        RecyclerView list = chooser.getView().findViewById(R.id.recycler_countries);
        String germany = new Locale("", "DE").getDisplayCountry();
        // Uses the position of the German display name in the adapter's list; if the name were
        // missing, indexOf would give -1 and the row lookup would fail.
        int position = ((CountryListAdapter) list.getAdapter()).countries.indexOf(germany);
        list.scrollToPosition(position);
        // Robolectric does not lay out the list by itself; without measure and layout the view
        // holder for the position would be null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StandInApp.idle(200);
        // Choosing a country returns to the details form, and the same form instance shows the new
        // label.
        assertTrue(screen.getCurrentFragment() instanceof UserDetailsFragment);
        assertEquals(germany, text(form.binding.rowCountry.contentView));

        form.binding.rowFirstName.editField.setText("Alex");
        form.binding.rowPhone.editField.setText("+49000000001");
        form.binding.rowCompanyName.editField.setText("Stand-in Ltd");
        form.binding.btnContinue.performClick();
        // The saving dialog closing marks the end of the save, so the server state is read only
        // after it.
        StandInApp.await(() -> !form.savingDialog.isShowing());
        JsonObject saved = server.state().account();
        assertEquals("Alex", saved.get("firstName").getAsString());
        JsonObject savedDetails = saved.getAsJsonObject("details");
        assertEquals("+49000000001", savedDetails.get("phone").getAsString());
        assertEquals("Stand-in Ltd", savedDetails.get("companyName").getAsString());
        // The server stores the two-letter code, while the form shows the display name.
        assertEquals("DE", savedDetails.get("country").getAsString());

        // opened again, the screen shows the saved values
        screen.finish();
        // Reopens from the same hub row, so the values must come back from the server and not from
        // the old fragment.
        UserDetailsActivity reopened = AccountSettingsFlow.open(hub, hub.binding.rowPersonalDetails, UserDetailsActivity.class);
        UserDetailsFragment again = details(reopened);
        // Waits for both the code and the German label, because the label can lag behind the code.
        StandInApp.await(() -> again.countryCode != null && germany.equals(text(again.binding.rowCountry.contentView)));
        assertEquals("Alex", text(again.binding.rowFirstName.editField));
        assertEquals("+49000000001", text(again.binding.rowPhone.editField));
        assertEquals("Stand-in Ltd", text(again.binding.rowCompanyName.editField));
        assertEquals(germany, text(again.binding.rowCountry.contentView));

        // Phone and company may be left empty; a first name may not.
        again.binding.rowFirstName.editField.setText("");
        again.binding.rowPhone.editField.setText("");
        again.binding.rowCompanyName.editField.setText("");
        again.binding.btnContinue.performClick();
        // The refused save gives no signal to wait for, so the test idles for a fixed time and
        // then checks that the first name on the server did not change.
        StandInApp.idle(500);
        assertEquals("Alex", server.state().account().get("firstName").getAsString());
        again.binding.rowFirstName.editField.setText("Robin");
        again.binding.btnContinue.performClick();
        // the name and the details are saved by two requests
        assertTrue(StandInApp.await(() -> "Robin".equals(server.state().account().get("firstName").getAsString())
                && "".equals(server.state().account().getAsJsonObject("details").get("companyName").getAsString())));
        // Empty strings are stored as they are, not dropped.
        assertEquals("", server.state().account().getAsJsonObject("details").get("phone").getAsString());
    }
}
