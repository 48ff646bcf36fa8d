/*
 * Holds one service a clinic offers, with its IDs, flags, list and promotion prices, nearest
 * available time, timezone and title, and gives it value equality over all eleven fields. No
 * constructor is declared, so a new instance starts with every field null, and only the icon URL,
 * service ID and title have getters.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicService {

    private Long clinicID;
    private Long clinicServiceID;
    private Boolean groupService;
    private String iconURL;
    private Double listPrice;
    private Long nearestAvailableTimestamp;
    private Integer promotionPrice;
    private Boolean resourceSelectable;
    private Long serviceID;
    private String timezone;
    private String title;

    public final String getIconURL() {
        return this.iconURL;
    }

    public final Long getServiceID() {
        return this.serviceID;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Two services are equal only when all eleven fields match, nulls matching nulls; listPrice
     * goes through Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ClinicService)) {
                return false;
            }
            ClinicService clinicService = (ClinicService) obj;
            if (!Intrinsics.areEqual(this.clinicID, clinicService.clinicID) ||
                    !Intrinsics.areEqual(this.clinicServiceID, clinicService.clinicServiceID) ||
                    !Intrinsics.areEqual(this.groupService, clinicService.groupService) ||
                    !Intrinsics.areEqual((Object) this.iconURL, (Object) clinicService.iconURL) ||
                    !Intrinsics.areEqual(this.listPrice, clinicService.listPrice) ||
                    !Intrinsics.areEqual(this.nearestAvailableTimestamp, clinicService.nearestAvailableTimestamp) ||
                    !Intrinsics.areEqual(this.promotionPrice, clinicService.promotionPrice) ||
                    !Intrinsics.areEqual(this.resourceSelectable, clinicService.resourceSelectable) ||
                    !Intrinsics.areEqual(this.serviceID, clinicService.serviceID) ||
                    !Intrinsics.areEqual((Object) this.timezone, (Object) clinicService.timezone) ||
                    !Intrinsics.areEqual((Object) this.title, (Object) clinicService.title)) return false;
        }
        return true;
    }

    public int hashCode() {
        Long clinicID = this.clinicID;
        int i = 0;
        // Each step multiplies the running hash by 31 before adding the next field, so field order
        // matters and a null adds 0. With only serviceID = 1L set: 0 up to that field, then (0 +
        // 1) * 31 = 31, then (31 + 0) * 31 = 961 after timezone, plus 0 for title gives 961.
        int hashCode = (clinicID != null ? clinicID.hashCode() : 0) * 31;
        Long clinicServiceID = this.clinicServiceID;
        int hashCode2 = (hashCode + (clinicServiceID != null ? clinicServiceID.hashCode() : 0)) * 31;
        Boolean groupService = this.groupService;
        int hashCode3 = (hashCode2 + (groupService != null ? groupService.hashCode() : 0)) * 31;
        String iconURL = this.iconURL;
        int hashCode4 = (hashCode3 + (iconURL != null ? iconURL.hashCode() : 0)) * 31;
        Double listPrice = this.listPrice;
        // Double.hashCode mixes the value's bit pattern, so 0.0 and -0.0 hash differently, in line
        // with equals.
        int hashCode5 = (hashCode4 + (listPrice != null ? listPrice.hashCode() : 0)) * 31;
        Long nearestAvailableTimestamp = this.nearestAvailableTimestamp;
        int hashCode6 = (hashCode5 + (nearestAvailableTimestamp != null ? nearestAvailableTimestamp.hashCode() : 0)) * 31;
        Integer promotionPrice = this.promotionPrice;
        int hashCode7 = (hashCode6 + (promotionPrice != null ? promotionPrice.hashCode() : 0)) * 31;
        Boolean resourceSelectable = this.resourceSelectable;
        int hashCode8 = (hashCode7 + (resourceSelectable != null ? resourceSelectable.hashCode() : 0)) * 31;
        Long serviceID = this.serviceID;
        int hashCode9 = (hashCode8 + (serviceID != null ? serviceID.hashCode() : 0)) * 31;
        String timezone = this.timezone;
        int hashCode10 = (hashCode9 + (timezone != null ? timezone.hashCode() : 0)) * 31;
        String title = this.title;
        // The last field is added without a further multiply.
        if (title != null) {
            i = title.hashCode();
        }
        return hashCode10 + i;
    }

    public final String toString() {
        // Prints all eleven fields in declaration order, nulls as the text null.
        return "ClinicService(clinicID=" + this.clinicID + ", clinicServiceID=" + this.clinicServiceID + ", groupService=" + this.groupService + ", iconURL=" + this.iconURL + ", listPrice=" + this.listPrice + ", nearestAvailableTimestamp=" + this.nearestAvailableTimestamp + ", promotionPrice=" + this.promotionPrice + ", resourceSelectable=" + this.resourceSelectable + ", serviceID=" + this.serviceID + ", timezone=" + this.timezone + ", title=" + this.title + ")";
    }
}
