/*
 * Base class holding first, last and full name strings, extended by PrimaryUser and Ecp.
 */
package com.zaldezo.provider.mvvm.model.patient.premium;

public class User {
    private String firstName;
    private String lastName;
    private String fullName;
}
