package com.zaldezo.provider.mvvm.model.clinicalNoteV2.copy;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.Ecp;

/**
 * An earlier note whose text can be copied into the one being written.
 */
public final class CopyNote {
    private String content;
    private Long dateCreated;
    private Ecp ecp;

    public String getContent() {
        return content;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public Ecp getEcp() {
        return ecp;
    }
}
