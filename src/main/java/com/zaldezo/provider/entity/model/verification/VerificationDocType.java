/*
 * A verification document slot the provider must fill, such as a government ID or a license, with
 * its upload status, its progress in bytes and the attached document. Upload code sets the status
 * and progress, getProgress turns them into a fraction, and reset returns the slot to idle with no
 * document. equals and hashCode use only docTypeId, so slots match by type across lists.
 */
package com.zaldezo.provider.entity.model.verification;

public class VerificationDocType {

    /**
     * Document type ids, compared against docTypeId.
     */
    public static final int DOC_TYPE_PROFILE_PICTURE = 1;
    public static final int DOC_TYPE_GOV_ID = 2;
    public static final int DOC_TYPE_LICENSE = 3;
    public static final int DOC_TYPE_GOV_ID_BACK = 4;
    public static final int DOC_TYPE_LICENSE_CARD = 5;
    public static final int DOC_TYPE_LICENSE_SHEET = 6;


    /**
     * The upload and review states held in status.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_UPLOAD_ERROR = 2;
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_REJECTED = 4;
    public static final int STATUS_VERIFIED = 5;

    public int docTypeId;
    public int countryDocTypeId;
    public String title;
    public String briefDescription;
    public int status;
    public VerificationDocument document;

    public int uploadSize = 0;          // number of bytes to be uploaded
    public int uploaded = 0;            // number of bytes already uploaded


    /**
     * Clears the progress and the document and sets the status back to STATUS_IDLE. docTypeId,
     * countryDocTypeId, title and briefDescription are kept.
     */
    public void reset(){

        uploaded = 0;
        uploadSize = 0;
        status = STATUS_IDLE;

        document = null;
    }

    public void setUploadingProgress(int uploaded, int uploadSize){
        this.uploaded = uploaded;
        this.uploadSize = uploadSize;
    }

    /**
     * The fraction of bytes already uploaded, so 250 of 1000 gives 0.25. When uploadSize is 0 or
     * negative, it returns 0 instead of dividing.
     */
    public float getProgress(){
        return uploadSize > 0 ? (float) uploaded / uploadSize : 0;
    }

    public static class Attribute {
        public int attributeID;
        public String value;
    }

    public int getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(int docTypeId) {
        this.docTypeId = docTypeId;
    }

    /**
     * Only docTypeId is compared; countryDocTypeId, status and document are ignored, which matches
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof VerificationDocType) {
            return docTypeId == ((VerificationDocType) o).docTypeId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return docTypeId;
    }
}
