/*
 * Used as the flatMap step after ConversationEnsurer. It takes a successful
 * GetConversationResponse and loads that conversation's detail for the patient from the
 * repository. An unsuccessful response becomes an error Single carrying its message.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import com.zaldezo.base.entity.response.message.ConversationResponse;
import com.zaldezo.base.entity.response.message.GetConversationResponse;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

final class ConversationLoader<T, R> implements Function {
    final long patientId;
    ConversationLoader(long patientId) {
        this.patientId = patientId;
    }
    @Override
    public Object apply(Object o) {
        return fetchConversationById((GetConversationResponse)o);
    }

    public final SingleSource<? extends ConversationResponse> fetchConversationById(GetConversationResponse it) {
        // A response holding the reused conversation ID comes from ConversationEnsurer with its id
        // set.
        return (SingleSource) (it.isSuccess() ? ProviderRepository.Companion.getInstance().getConversationDetail(patientId, it.getId()) : Single.error(new Throwable(it.getMessage())));
    }
}
