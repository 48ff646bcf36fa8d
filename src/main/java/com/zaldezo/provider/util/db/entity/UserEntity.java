/*
 * Row holder for the User table: a long user ID plus first name, last name, image URL and role
 * strings, each tagged with its column name by @Column. The string fields start as null and stay
 * null unless their setter is called.
 */
package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.Column;

public class UserEntity {
    @Column(name = "UserID")
    private long userId;

    @Column(name = "FirstName")
    private String firstName;

    @Column(name = "LastName")
    private String lastName;

    @Column(name = "ImageURL")
    private String imageUrl;

    @Column(name = "Role")
    private String role;

    public void setUserId (long userId) {
        this.userId = userId;
    }

    public void setFirstName (String firstName) {
        this.firstName = firstName;
    }

    public void setLastName (String lastName) {
        this.lastName = lastName;
    }

    public void setImageUrl (String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRole (String role) {
        this.role = role;
    }
}
