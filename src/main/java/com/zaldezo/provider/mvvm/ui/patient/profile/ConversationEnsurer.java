/*
 * Used as an RxJava flatMap step that turns a conversation lookup result into a Single of a
 * conversation that exists. A successful lookup with a zero ID asks the repository to create a
 * conversation for the patient and provider pair. A nonzero ID is wrapped in a new successful
 * response without any network call. A failed lookup becomes an error.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

final class ConversationEnsurer<T, R> implements Function {
    final long patientId;
    final long providerId;
    ConversationEnsurer(long patientId, long providerId) {
        this.patientId = patientId;
        this.providerId = providerId;
    }
    @Override
    public Object apply(Object o) {
        return createConversationIfAbsent((GetConversationResponse)o);
    }
        // Reuses the existing conversation, or creates one when the ID is 0
        public final SingleSource<? extends GetConversationResponse> createConversationIfAbsent (GetConversationResponse it){
            Single single;
            if (it.isSuccess()) {
                long conversationID = it.getConversationID();
                if (conversationID == 0L) {
                    single = ProviderRepository.Companion.getInstance().createConversation(patientId, providerId, "");
                } else {
                    // The new response stores the conversation ID through setId, not the field it
                    // was read from, because ConversationLoader reads getId.
                    GetConversationResponse response = new GetConversationResponse();
                    response.setSuccess(true);
                    response.setId(conversationID);
                    single = Single.just(response);
                }
            } else {
                // An error Single skips any later flatMap stages, so the subscriber gets only a
                // throwable carrying the server message.
                single = Single.error(new Throwable(it.getMessage()));
            }
            return (SingleSource) single;
        }
}
