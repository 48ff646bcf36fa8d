/*
 * Lists a patient's documents, each with an id, a title, a creation time as a long, a page count,
 * a thumbnail URL and a shared flag. Each entry also carries a selected flag that only setSelected
 * changes.
 */
package com.zaldezo.provider.entity.response.vitals.foodlog;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * The patient's documents, one thumbnail each.
 */
public class DocumentImageResponse extends ResultResponse {
    private List<DocumentImage> documents;

    public List<DocumentImage> getDocuments() {
        return documents;
    }

    public static class DocumentImage {
        private int documentID;
        private String title;
        private long dateCreated;
        private int pageCount;
        private String thumbUrl;
        private boolean isShared;
        /**
         * The transient modifier keeps this flag out of Java serialization and out of Gson's
         * default field handling, so it is never read from a reply and starts false.
         */
        private transient boolean selected;

        public int getDocumentID() {
            return documentID;
        }

        public String getTitle() {
            return title;
        }

        public long getDateCreated() {
            return dateCreated;
        }

        public int getPageCount() {
            return pageCount;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        /**
         * The getter is named getIsShared rather than isShared, matching the field name.
         */
        public boolean getIsShared() {
            return isShared;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
