/*
 * Reuses the plain InstructionItemView$ViewBinder for layout, binding and clicks, and adds a
 * load-more hook that does nothing when it is called.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class InstructionItemView$LoadMoreViewBinder extends InstructionItemView$ViewBinder implements LoadMoreCallbackBinder<InstructionItemView> {
    public InstructionItemView$LoadMoreViewBinder(InstructionItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(InstructionItemView resolver) {
    }
}
