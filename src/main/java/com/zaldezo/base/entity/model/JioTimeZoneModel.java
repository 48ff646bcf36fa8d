/*
 * Plain holder pairing a time zone name with an integer offset.
 */
package com.zaldezo.base.entity.model;

public class JioTimeZoneModel {
    public String name;
    public int offset;
}
