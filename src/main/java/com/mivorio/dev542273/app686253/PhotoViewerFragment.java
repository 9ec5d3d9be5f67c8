/*
 * Builds one pager page from its arguments bundle: asset path, title, caption and whether the
 * caption shows. onCreateView sets the texts, tags the photo view with its path and asks
 * ImageCache for the drawable, which starts an ImageLoadTask on a miss. setCaptionVisible writes
 * the choice back into the arguments before it touches the view, so a recreated page restores it.
 */
package com.mivorio.dev542273.app686253;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a content screen: the photo, its title and its caption. Its state lives in the
 * arguments, so the fragment survives being recreated by FragmentStatePagerAdapter.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * Not kept in the arguments, so a recreated fragment has null here and onCreateView falls back
     * to the shared ImageCache.
     */
    private ImageCache imageCache;
    /**
     * Null whenever no view exists; onDestroyView clears it, so setCaptionVisible then only
     * records the choice.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No animation when a page is first built.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // Tagged before the lookup so that the task's onPostExecute finds this path and sets the
        // photo.
        photoView.setTag(assetPath);
        BitmapDrawable drawable = imageCache.get(assetPath, new ImageLoadTask(photoView, assetPath));
        // Null on a miss, and the view stays empty until the task delivers.
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }
        // The activity's context menu offers wallpaper and share for the photo.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Fades only when the visibility actually changes, so repeated calls with the same value
        // show no animation.
        if (animate && captionView.getVisibility() != visibility) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visibility);
    }
}
