/*
 * Shows one walkthrough page's image, title and message. newInstance puts the page into the
 * arguments bundle as a Parcelable, and onCreate reads it back, so it survives recreation.
 * onCreateView inflates the data-bound layout and fills it, and onResume and setUserVisibleHint
 * fill it again, but only once a binding exists.
 */
package walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.WalkthroughPageBinding;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.walkthrough.page.WalkthroughPage;

import androidx.databinding.DataBindingUtil;

import app.logging.LogUtil;

import androidx.annotation.NonNull;

public class WalkthroughPageFragment extends Fragment {

    public static final String ARG_PAGE = "WalkthroughPage";
    public static final String FRAGMENT_TAG = "WalkthroughPageFragment";

    /**
     * Null when the arguments lack a page; bindPage dereferences it, so fragments should be made
     * through newInstance.
     */
    public WalkthroughPage page;
    /**
     * Null until onCreateView runs; refreshIfBound checks it before any rebind.
     */
    public WalkthroughPageBinding binding;

    public static WalkthroughPageFragment newInstance(WalkthroughPage page) {
        WalkthroughPageFragment pageFragment = new WalkthroughPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE, page);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    public final void refreshIfBound() {
        // setUserVisibleHint can be called before onCreateView, while binding is still null.
        if (binding == null) return;
        bindPage();
    }

    private void bindPage() {
        binding.image.setImageResource(page.getImageResId());
        binding.title.setText(page.getTitleStringId());
        binding.message.setText(page.getMessageStringId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = getArguments().getParcelable(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_walkthrough_page, container, false);
        bindPage();
        return binding.getRoot();
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logWarning(FRAGMENT_TAG, "onPause: " +  getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logWarning(FRAGMENT_TAG, "onResume: " +  getUserVisibleHint());
        refreshIfBound();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(FRAGMENT_TAG, "setUserVisibleHint()");
        // Rebinding here lets a page that becomes visible show its current page data.
        refreshIfBound();
    }

}
