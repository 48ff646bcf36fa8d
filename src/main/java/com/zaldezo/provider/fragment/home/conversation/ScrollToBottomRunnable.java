/*
 * Smooth-scrolls the fragment's list to its last item, with the position held at 0 for an empty
 * adapter; ConversationMessagesCallback posts it 200 ms after a full refresh.
 */
package com.zaldezo.provider.fragment.home.conversation;

class ScrollToBottomRunnable implements Runnable {
    final ConversationMessagesCallback callback;

    ScrollToBottomRunnable(ConversationMessagesCallback conversationMessagesCallback) {
        this.callback = conversationMessagesCallback;
    }

    @Override
    public void run() {
        final int position = Math.max(0, callback.conversationFragment.adapter.getItemCount() - 1);
        callback.conversationFragment.recyclerView.smoothScrollToPosition(position);
    }
}
