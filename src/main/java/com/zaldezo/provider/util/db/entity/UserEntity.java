package com.zaldezo.provider.util.db.entity;

import com.e.a.a.b.a_2;

/**
 * The annotation names must stay equal to the column names in UserDao. Role is kept as free text,
 * not a fixed set of values.
 */
public class UserEntity {
    @a_2(a = "UserID")
    private long userId;

    @a_2(a = "FirstName")
    private String firstName;

    @a_2(a = "LastName")
    private String lastName;

    @a_2(a = "ImageURL")
    private String imageUrl;

    @a_2(a = "Role")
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
