/*
 * Toggles a password field between masked and plain text. The selected state of the eye icon holds
 * the current mode, and its tint follows: light when the text is shown, cool gray when it is
 * hidden.
 */
package app.util3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norlenex.nubo.R;

public class PasswordVisibilityUtils {



    public static void togglePasswordVisibility(Context context, EditText passwordEditText, ImageView showPasswordImageView){

        // Selected means the text is currently visible, so this branch hides it again.
        if (showPasswordImageView.isSelected()) {
            showPasswordImageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cool_gray)));
            showPasswordImageView.setSelected(false);
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            passwordEditText.setSelection(passwordEditText.length());
        } else {
            showPasswordImageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light)));
            showPasswordImageView.setSelected(true);
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEditText.setSelection(passwordEditText.length());
        }

    }

}
