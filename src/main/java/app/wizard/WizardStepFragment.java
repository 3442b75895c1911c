/*
 * Base class for wizard step screens: each step declares its title resource, back-button and
 * next-button state and step type for the hosting wizard, and may override the skip hook and the
 * subtitle. getFooter and getDoorbellImage look up optional views in the step's layout.
 */
package app.wizard;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norlenex.nubo.R;

public abstract class WizardStepFragment extends Fragment {

  /**
   * Distinct from WizardStepType.NONE, which is -1.
   */
  public static final int TYPE_NONE = 0;

  public abstract int getTitleRes();

  public abstract boolean hasBackButton();

  public abstract boolean isNextEnabled();

  public abstract @WizardStepType
  int getStepType();

  public void onStepSkipped() {
  }

  public String getSubtitle() {
    return null;
  }

  public View getFooter() {
    View view = getView();
    // Null before the view is created or after it is destroyed, and also when the layout has no
    // such view.
    return view != null ? view.findViewById(R.id.footer) : null;
  }

  public ImageView getDoorbellImage() {
    View view = getView();

    return view != null ? (ImageView) view.findViewById(R.id.image_doorbell) : null;
  }
}
