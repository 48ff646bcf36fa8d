/*
 * A charge is a list of ChargeItem rows, each holding an item name, an amount and the appointment
 * it is billed to. Both classes are filled only through setters.
 */
package com.zaldezo.provider.entity.model;

import java.util.List;

/**
 * The line items of a charge, sent to the server as JSON.
 */
public class ChargeInfo {
    private List<ChargeItem> itemList;

    public void setItemList(List<ChargeItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * One line of the charge; appointmentID ties the amount to its appointment.
     */
    public static class ChargeItem {
        private String itemName;
        private double amount;
        private long appointmentID;

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setAppointmentID(long appointmentID) {
            this.appointmentID = appointmentID;
        }
    }
}
