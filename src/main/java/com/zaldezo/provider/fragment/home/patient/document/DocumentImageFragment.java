/*
 * Shows one tab of document thumbnails inside a DocumentImageFragment2 parent, which it reads for
 * user ID, edit state, selection mode and bitmap. The parent passes data in through setImages,
 * which keeps either shared or unshared documents depending on type. Taps on an item either open
 * the add/update screen, toggle selection for deletion, or open the document's page grid,
 * depending on the parent's state. deleteSelectedImages sends the selected IDs to the server and
 * removes them locally on success.
 */
package com.zaldezo.provider.fragment.home.patient.document;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableGridView;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DocumentImageResponse;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.listener.OnItemSelectionListener;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.widget.adapter.patient.document.DocumentImageAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted as a child of DocumentImageFragment2; onCreateView and deleteSelectedImages cast
 * the parent without checking.
 */
public class DocumentImageFragment extends AbstractHomeFragment implements AdapterView.OnItemClickListener, OnItemSelectionListener {
    /**
     * Tab type: 0 shows shared documents, any other value shows unshared documents.
     */
    private int type;
    private ObservableGridView gridView;
    private View emptyView;
    DocumentImageAdapter adapter;
    /**
     * Shared with the adapter, so setImages and deletions mutate this same instance and then
     * notify.
     */
    List<DocumentImageResponse.DocumentImage> images = new ArrayList<>();


    @Override
    protected void onContentViewCreated(View rootView) {
    }

    public static DocumentImageFragment newInstance(int type) {
        DocumentImageFragment fragment = new DocumentImageFragment();
        fragment.type = type;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_document_image_child_tab, container, false);

        emptyView = rootView.findViewById(R.id.tv_MessageStub);
        gridView = (ObservableGridView) rootView.findViewById(R.id.scroll);
        // The grid's touch interception and scroll callbacks are wired to the parent only when the
        // parent's view already exists.
        DocumentImageFragment2 fragment = (DocumentImageFragment2) getParentFragment();
        ViewGroup parent = (ViewGroup) fragment.getView();
        if (parent != null) {
            gridView.setTouchInterceptionViewGroup((ViewGroup) parent.findViewById(R.id.container));
            gridView.setScrollViewCallbacks(fragment);
        }
        adapter = new DocumentImageAdapter(getContext(), 0, images, this, type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemSelected(int position) {
        Log.d("onShowedFragment-", position + "");
    }

    @Override
    public void onItemDeselected(int position) {
        Log.d("onHiddenFragment-", position + "");
    }

    /**
     * Example: with type 0, filterByShared(1, ...) keeps documents whose getIsShared() is true;
     * with type 1, filterByShared(0, ...) keeps those where it is false.
     */
    public void setImages(List<DocumentImageResponse.DocumentImage> images) {
        this.images.clear();
        if (type != 0)
            this.images.addAll(filterByShared(0, images));
        else
            this.images.addAll(filterByShared(1, images));
        updateEmptyView();
        refreshSelection();
        adapter.notifyDataSetChanged();
    }

    final void updateEmptyView() {
        if (images.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    public void clearSelection() {
        for (DocumentImageResponse.DocumentImage image : images)
            image.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected document IDs are joined with commas and deleted for the parent's user; the empty
     * view is refreshed after removal, since the tab may now be empty.
     */
    public void deleteSelectedImages() {
        showProgress();
        List<String> ids = new ArrayList<>();
        final List<DocumentImageResponse.DocumentImage> selected = new ArrayList<>();
        for (DocumentImageResponse.DocumentImage image : images) {
            if (image.isSelected()) {
                ids.add(String.valueOf(image.getDocumentID()));
                selected.add(image);
            }
        }
        String idList = TextFormatUtils.join(ids.toArray(new String[ids.size()]), ",");
        DocumentImageFragment2 fragment = (DocumentImageFragment2) getParentFragment();
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response, Response raw) {
                if (response.isSuccess()) {
                    images.removeAll(selected);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    refreshSelection();
                } else {
                    showErrorMessage(response.getMessage());
                }
                hideProgress();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };
        createApi(callback).deleteUserDocument(UserPreferences.INSTANCE.getTokenValue(), fragment.getUserId(), idList, callback);
    }

    /**
     * isShared is an int flag where only 1 means true; any other value, including 0, selects
     * unshared documents.
     */
    private List<DocumentImageResponse.DocumentImage> filterByShared(int isShared, List<DocumentImageResponse.DocumentImage> data) {
        List<DocumentImageResponse.DocumentImage> images = new ArrayList<>();
        for (DocumentImageResponse.DocumentImage documentImage : data) {
            if (documentImage.getIsShared() == (isShared == 1))
                images.add(documentImage);
        }
        return images;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter by position rather than from images directly.
        DocumentImageResponse.DocumentImage image = adapter.getImage(position);

        Fragment fragment = getParentFragment();
        if (fragment instanceof DocumentImageFragment2) {
            DocumentImageFragment2 documentImageFragment2 = (DocumentImageFragment2) fragment;
            // Selection mode 100 means a document is being chosen: the add/update screen opens
            // with mode value 3, this tab's type, the tapped document and the parent's bitmap.
            if (documentImageFragment2.getSelectionMode() == 100) {
                pushFragmentWithDefaults(AddOrUpdateDocumentImageFragment.newInstance(documentImageFragment2.getAddDocumentEnabled(), documentImageFragment2.getUserId(), 3, type, image, documentImageFragment2.getBitmap()));
            } else if (documentImageFragment2.isEditMode()) {
                ImageView selectionView = (ImageView) view.findViewById(R.id.documentImageTickImage);
                image.setSelected(!image.isSelected());
                selectionView.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
                refreshSelection();
            } else {
                pushFragmentWithDefaults(DocumentDetailFragment.newInstance(documentImageFragment2.getAddDocumentEnabled(), documentImageFragment2.getUserId(), image));
            }
        }
    }

    final void refreshSelection() {
    }

    @Override
    protected void onKeyBackPress() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String getSimpleClassName() {
        return null;
    }
}
