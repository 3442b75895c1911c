/*
 * Wizard step that collects a camera MAC address, typed into six two-character boxes or read from
 * a QR code, and passes it to macConsumer as a 12-character hex string. Each box's watcher copies
 * its text into the shared chars array, moves focus right when the box is full and toggles the
 * error label; the key listener moves focus left on delete from an empty box. submit joins chars
 * and accepts the result only when all 12 slots hold hex characters. A QR scan starts when the
 * view is created, and onQrResult fills the boxes and triggers the continue button.
 */
package app.wizard;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;
import com.norlenex.nubo.feature.setup.cloud_camera.qr_scanner.CapturePortraitActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import app.util3.AppUtils;

import androidx.annotation.NonNull;

import consumer.ItemConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MacAddressFragment extends WizardStepFragment {

  /**
   * Checked against one box's text while typing; an empty box is accepted separately.
   */
  public static final String PARTIAL_MAC_REGEX = "[0-9A-F]{1,12}";
  /**
   * Checked at submit against the joined chars, which carry no separators.
   */
  public static final String FULL_MAC_REGEX = "[0-9A-F]{12}";
  /**
   * Form expected in the QR code: six hex pairs separated by colons or hyphens, in either case.
   */
  public static final Pattern MAC_PATTERN =
      Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
  public static final int BYTE_COUNT = 6;
  public static final int CHUNK_SIZE = 2;
  public LoadingButtonView continueButton;
  public TextView qrScanButton, errorView;
  public LinearLayout chunkContainer;
  public ItemConsumer<String> macConsumer;
  /**
   * Twelve slots, two per box; a slot is null while its character is missing.
   */
  public Character[] chars = new Character[CHUNK_SIZE * BYTE_COUNT];

  public static MacAddressFragment newInstance() {
    return new MacAddressFragment();
  }

  @Override
  public int getStepType() {
    return WizardStepType.EIGHT;
  }

  @Override
  public int getTitleRes() {
    return R.string.AddNewCloudCam;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_wizard_mac_address, container, false);

    this.continueButton = view.findViewById(R.id.btn_continue);
    this.continueButton.setOnClickListener(v -> onContinueClick(v));

    this.qrScanButton = view.findViewById(R.id.text_qr_scan);
    qrScanButton.setOnClickListener(v -> onQrClick(v));

    this.errorView = view.findViewById(R.id.text_mac_address_error);

    chunkContainer = view.findViewById(R.id.container_mac_address);

    for (int i = 0; i < BYTE_COUNT; i++) {
      boolean firstChunk = i == 0;
      boolean lastChunk = (i + 1) == BYTE_COUNT;

      EditText chunk = new EditText(getContext());
      chunk.setFilters(new InputFilter[] {
          new InputFilter.LengthFilter(CHUNK_SIZE),
          new InputFilter.AllCaps()
      });
      chunk.setGravity(Gravity.CENTER);
      chunk.setSingleLine(true);
      chunk.setMaxLines(1);
      chunk.setLines(1);
      // The last box never jumps right and the first box never jumps left.
      chunk.addTextChangedListener(new MacChunkWatcher(!lastChunk, i));
      chunk.setOnKeyListener(new ChunkKeyListener(!firstChunk));

      if (lastChunk) {
        // Only the last box gets Done, which submits; the others get Next.
        chunk.setImeOptions(EditorInfo.IME_ACTION_DONE);
        chunk.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
      } else {
        chunk.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      }
      chunkContainer.addView(chunk);

      // draw : except last
      if (!lastChunk) {
        // Separator TextViews sit between the boxes in the container, which is why onQrResult
        // keeps only the EditText children.
        TextView colon = new TextView(getContext());
        colon.setText(":");
        chunkContainer.addView(colon);
      }

    }

    // The scanner opens each time the view is created, before the user touches the boxes.
    startQrScan();
    return view;
  }

  @Override
  public boolean hasBackButton() {
    return true;
  }

  @Override
  public boolean isNextEnabled() {
    return false;
  }

  private void onContinueClick(View v) {
    submit();

  }

  private void onQrClick(View v) {
    startQrScan();
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      submit();
      return true;
    }
    return false;
  }

  public final void submit() {
    AppUtils.hideKeyboard(getActivity());
    String macText = getMacText();
    // Example: boxes AA, BB, CC, DD, EE, 0F join to "AABBCCDDEE0F" and match; if one box holds
    // only "A", its empty slot appends "null", the match fails and the error label shows.
    Matcher matcher = Pattern.compile(FULL_MAC_REGEX).matcher(macText);

    // Without a consumer, submit shows the error label just as it does for bad input.
    if (matcher.matches() && macConsumer != null) {
      continueButton.startLoading();
      macConsumer.accept(macText);
    } else {
      errorView.setVisibility(View.VISIBLE);
    }
  }

  public final String getMacText() {
    StringBuilder macBuilder = new StringBuilder();
    for (Character c : chars) {
      // A null slot is appended as the text "null", which can never match FULL_MAC_REGEX.
      macBuilder.append(c);
    }
    return macBuilder.toString();
  }

  // Fills the chunks from the "dma" field of a scanned QR code and submits
  public void onQrResult(String result) {
    if (result != null) {
      String macStr = null;
      try {
        JSONObject json = new JSONObject(result);
        // A parse error and a missing key both leave macStr null, which leads to the
        // unsupported-QR toast.
        if (json.has("dma")) {
          macStr = json.getString("dma");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (macStr != null && MAC_PATTERN.matcher(macStr).matches()) {
        // Example: "00:1A:2B:3C:4D:5E" splits into six pairs, one per box; setting each box's text
        // runs its watcher, which fills chars before the continue button is triggered.
        String[] chunks = macStr.split("[:-]");
        List<EditText> editTexts = new ArrayList<>();
        for (int i = 0; i < chunkContainer.getChildCount(); i++) {
          View v = chunkContainer.getChildAt(i);
          if (v instanceof EditText) {
            editTexts.add((EditText) v);
          }
        }
        for (int i = 0; i < editTexts.size(); i++) {
          EditText target = editTexts.get(i);
          target.setText(chunks[i]);
        }
        continueButton.triggerClick();
      } else {
        Toast.makeText(getActivity(), getString(R.string.QRCodeNotSupported), Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  /**
   * Returns this so it can be chained after newInstance; until it is set, submit rejects every
   * input.
   */
  public MacAddressFragment setMacConsumer(ItemConsumer<String> macConsumer) {
    this.macConsumer = macConsumer;
    return this;
  }

  public final void startQrScan() {
    new IntentIntegrator(getActivity())
        .setPrompt("")
        .setCameraId(0)
        .setBeepEnabled(true)
        .setCaptureActivity(CapturePortraitActivity.class)
        .setOrientationLocked(true)
        .setTimeout(99999L)
        .initiateScan();
  }

  public class MacChunkWatcher implements TextWatcher {
    public boolean jumpRight;

    public int startIndex, endIndex;

    public MacChunkWatcher(boolean jumpRight, int chunkPosition) {
      this.jumpRight = jumpRight;
      // Box i owns slots 2i and 2i+1; for example, box 3 writes chars[6] and chars[7].
      startIndex = chunkPosition * CHUNK_SIZE;
      endIndex = startIndex + 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      // The three length cases keep the box's two slots matching its text; the length filter keeps
      // the text at two characters or fewer.
      if (s.length() == 0) {
        chars[startIndex] = null;
        chars[endIndex] = null;
      }

      if (s.length() == 1) {
        chars[startIndex] = s.charAt(0);
        chars[endIndex] = null;
      }

      if (s.length() == CHUNK_SIZE) {
        chars[startIndex] = s.charAt(0);
        chars[endIndex] = s.charAt(1);
      }

      EditText currentFocusedView = null;
      // Focus is read from the activity, so the jump applies to whichever EditText currently has
      // focus.
      if (requireActivity().getCurrentFocus() instanceof EditText) {
        currentFocusedView = (EditText) requireActivity().getCurrentFocus();
      }

      if (currentFocusedView != null) {
        if (currentFocusedView.length() == CHUNK_SIZE && jumpRight) {
          View focusSearch = currentFocusedView.focusSearch(View.FOCUS_RIGHT);
          if (focusSearch != null) {
            focusSearch.requestFocus();
          }
        }
      }

      // The text has already passed the AllCaps filter, so only 0-9 and A-F match; for example,
      // "G1" shows the error.
      final Matcher m = Pattern.compile(PARTIAL_MAC_REGEX).matcher(s);
      if (s.length() == 0 || m.matches()) {
        errorView.setVisibility(View.INVISIBLE);
      } else {
        errorView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  }

  public class ChunkKeyListener implements View.OnKeyListener {
    public boolean jumpLeft;

    public ChunkKeyListener(boolean jumpLeft) {
      this.jumpLeft = jumpLeft;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        // Delete is always consumed here: in an empty box other than the first it moves focus
        // left, otherwise it trims the last character and puts the cursor at the end.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
          EditText currentFocusedView = (EditText) requireActivity().getCurrentFocus();
          if (currentFocusedView != null) {
            if (currentFocusedView.getText().length() == 0 && jumpLeft) {
              View focusSearch = currentFocusedView.focusSearch(View.FOCUS_LEFT);
              if (focusSearch != null) {
                focusSearch.requestFocus();
              }
            } else if (currentFocusedView != null && currentFocusedView.getText().length() > 0) {
              String text =
                  currentFocusedView.getText().toString().substring(0, currentFocusedView.getText().length() - 1);
              currentFocusedView.setText(text);
              currentFocusedView.setSelection(text.length());
            }
          }
          return true;
        }
      }
      return false;
    }
  }

}
