/*
 * Displays one image that Picasso loads from a URL given at construction. The URL travels in the
 * fragment arguments, which onCreateView reads, so the view works the same whether the fragment
 * was built by the one-argument constructor or re-created by the system through the empty one.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ixlarel.intecons.com.ixlarel.R;

/**
 * Shows one picture of a submitted property at full size.
 */
public class FullSizeImage extends Fragment {
    String url;

    /**
     * The system re-creates fragments through this public no-argument constructor; the url then
     * comes back from the saved arguments.
     */
    public FullSizeImage() {
    }

    /**
     * The url is kept in the arguments too, so a page re-created by the system shows it again.
     */
    public FullSizeImage(String url) {
        this.url = url;
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field, since a re-created instance never had the
        // field set.
        url = getArguments().getString("url");
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_full_size_image, container, false);
        // Picasso loads asynchronously, so the view is returned before the picture appears in it.
        Picasso.with(getActivity())
                .load(url)
                .into(imageView);
        return imageView;
    }
}
