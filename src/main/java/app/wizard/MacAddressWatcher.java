package app.wizard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Inserts the colons of MAC_TEMPLATE as the user types.
 */
public class MacAddressWatcher implements TextWatcher {

  // indicate the mask of string
  public static final String MAC_TEMPLATE = "##:##:##:##:##:##";
  // indicate if the function call was made from TextWatcher#afterTextChanged
  public boolean formatting;
  // When this flag is set #afterTextChanged must ignore any actions
  public boolean deleting;

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // we need to remember if the user removes a char or adds. So we need to do it here to distinguish
    deleting = count > after;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(final Editable s) {
    // deleting is recomputed for every edit, so the next insertion formats again.
    if (formatting || deleting) { // return, there is no reason to fire this code
      return;
    }

    // mark that we are here, so our own edits are not formatted again
    formatting = true;
    int length = s.length();
    if (length < MAC_TEMPLATE.length()) { // We don't want to crash if there is too much input
      // Example: after typing "AB" the length is 2, index 2 of the template is ':', and the text
      // becomes "AB:".
      if (MAC_TEMPLATE.charAt(length) != '#') {
        // the next template char is a separator, so append it
        s.append(MAC_TEMPLATE.charAt(length));
      } else if (length > 0 && MAC_TEMPLATE.charAt(length - 1) != '#') {
        // the last typed char sits where a separator belongs, so insert the separator before it
        final int insertIndex = length - 1;
        // Example: the user deletes the colon of "AB:" and types C, giving "ABC"; the ':' at index
        // 2 is inserted, giving "AB:C".
        s.insert(insertIndex, MAC_TEMPLATE, insertIndex, length);
      }
    }
    // last step, lets declare that we are done formatting
    formatting = false;
  }
}
