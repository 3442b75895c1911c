/*
 * Adapts a list of camera models for a RecyclerView; each row shows an image loaded through
 * Picasso and a label built from the model's names. All adapters reuse one Picasso instance,
 * created lazily from the application context. Rows are read straight from the list passed in, and
 * the length of that list sets the item count.
 */
package setup.supportedmodels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.setup.cloud_camera.supported_models.DisplayCameraModel;
import com.squareup.picasso.Picasso;

import androidx.annotation.NonNull;

import java.util.List;

public class SupportedModelAdapter extends RecyclerView.Adapter<SupportedModelAdapter.ModelViewHolder> {

    public static final String IMAGE_SUFFIX = "@4x.png";

    public final List<DisplayCameraModel> models;
    public final Picasso picasso;

    private static Picasso sharedPicasso;

    /**
     * Synchronized so that two adapters created at the same time still share a single instance;
     * using the application context keeps any activity out of the static field.
     */
    private static synchronized Picasso obtainPicasso(Context context) {
        if (sharedPicasso == null) {
            sharedPicasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return sharedPicasso;
    }

    public SupportedModelAdapter(Context context, List<DisplayCameraModel> models) {
        this.picasso = obtainPicasso(context);
        this.models = models;
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
        DisplayCameraModel model = models.get(position);

        String imageName = model.getUrl() + IMAGE_SUFFIX;

        picasso.load(imageName).into(holder.imageView);

        StringBuilder builder = new StringBuilder();

        // Every name gets a trailing newline, so the label ends with a line break, and an empty name
        // list gives an empty label.
        for (String name : model.getNames()) {
            builder.append(name).append("\n");
        }

        holder.labelView.setText(builder);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    @NonNull
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the item layout's root to be a ConstraintLayout; any other root would
        // throw here.
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supported_model, parent, false);

        return new ModelViewHolder(view);
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView labelView;

        public ModelViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv_supported_model);
            labelView = view.findViewById(R.id.label_supported_model);
        }
    }

}
