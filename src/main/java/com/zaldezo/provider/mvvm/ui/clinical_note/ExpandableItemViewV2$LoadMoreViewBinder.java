package com.zaldezo.provider.mvvm.ui.clinical_note;

/**
 * Adds the library's load-more callback to the plain ViewBinder; bindLoadMore does nothing, so all
 * binding is inherited unchanged.
 */
public class ExpandableItemViewV2$LoadMoreViewBinder extends ExpandableItemViewV2$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<ExpandableItemViewV2> {

	public ExpandableItemViewV2$LoadMoreViewBinder(ExpandableItemViewV2 resolver) {
		super(resolver);
	}

	@Override
	public void bindLoadMore(ExpandableItemViewV2 resolver) {
		
	}

}
