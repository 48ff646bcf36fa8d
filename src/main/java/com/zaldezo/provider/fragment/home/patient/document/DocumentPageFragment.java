/*
 * Builds its view in code, with no layout file: a single ZoomableImageView per page. The factory
 * keeps the position and the shared item list in fields, and onCreateView looks up the item at
 * that position and starts loading its full image with the thumbnail first.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaldezo.base.widget.ZoomableImageView;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import java.util.List;

/**
 * One page of the photo viewer: the photo at its position, loaded over its thumbnail, zoomable.
 */
public class DocumentPageFragment extends Fragment {
    private int position;
    private List<PhotoViewItem> items;

    public static DocumentPageFragment newInstance(int position, List<PhotoViewItem> items) {
        DocumentPageFragment fragment = new DocumentPageFragment();
        fragment.position = position;
        fragment.items = items;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomableImageView imageView = new ZoomableImageView(inflater.getContext());
        // A null list or a position at or past the end leaves the page as an empty image view
        // instead of throwing.
        if (items != null && position < items.size()) {
            PhotoViewItem item = items.get(position);
            UiExtensionsKt.loadImageWithThumbnail(imageView, item.getUrl(), item.getThumbUrl(), 0, 0);
        }
        return imageView;
    }
}
