/*
 * Holds three message strings, apply, benefit and label, with value equality over all three; it
 * declares no getters, setters or constructor, so the fields start null.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.Intrinsics;

public final class MessageInfo {
    private String applyMessage;
    private String benefitMessage;
    private String labelMessage;

    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise all three strings must match, two nulls
        // counting as a match.
        if (this != obj) {
            if (!(obj instanceof MessageInfo)) {
                return false;
            }
            MessageInfo messageInfo = (MessageInfo) obj;
            if (!Intrinsics.areEqual((Object) this.applyMessage, (Object) messageInfo.applyMessage) ||
                    !Intrinsics.areEqual((Object) this.benefitMessage, (Object) messageInfo.benefitMessage) ||
                    !Intrinsics.areEqual((Object) this.labelMessage, (Object) messageInfo.labelMessage)) return false;
        }
        return true;
    }

    public int hashCode() {
        String applyMessage = this.applyMessage;
        int i = 0;
        // Computes (apply * 31 + benefit) * 31 + label over the string hashes, each null as 0;
        // with only benefitMessage set the result is its hash times 31.
        int hashCode = (applyMessage != null ? applyMessage.hashCode() : 0) *  31;
        String benefitMessage = this.benefitMessage;
        int hashCode2 = (hashCode + (benefitMessage != null ? benefitMessage.hashCode() : 0)) *  31;
        String labelMessage = this.labelMessage;
        if (labelMessage != null) {
            i = labelMessage.hashCode();
        }
        return hashCode2 + i;
    }

    public final String toString() {
        return "MessageInfo(applyMessage=" + this.applyMessage + ", benefitMessage=" + this.benefitMessage + ", labelMessage=" + this.labelMessage + ")";
    }
}
