/*
 * Holds one patient document, with its id, title, description, creation time and shared flag, and
 * its list of DocumentPage entries. Each page has its own ids, full and thumbnail URLs, and a
 * local selected flag. shared is the only document field with a setter, so a caller can change it
 * on the loaded object.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * One document of the patient with its pages.
 */
public class UserDocumentResponse extends ResultResponse {
    private int documentID;
    private String title;
    private String description;
    private long dateCreated;
    private boolean shared;
    private List<DocumentPage> documentPages;

    public int getDocumentID() {
        return documentID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public boolean getShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public List<DocumentPage> getDocumentPages() {
        return documentPages;
    }

    public static class DocumentPage {
        /**
         * Each page repeats its document's int id beside its own long page id.
         */
        private int documentID;
        private long documentPageID;
        private String imageUrl;
        private String thumbUrl;
        /**
         * The transient modifier keeps this flag out of serialization, so it starts false and only
         * setSelected changes it.
         */
        private transient boolean selected;

        public DocumentPage() {
        }

        public int getDocumentID() {
            return documentID;
        }

        public long getDocumentPageID() {
            return documentPageID;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
