/*
 * Carries one user's first name, last name, username and password as a mutable bean that Jackson
 * fills from request JSON and writes to response JSON.
 */
package com.example.backend.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class User {

    private String firstname;
    private String lastname;
    private String username;
    /**
     * WRITE_ONLY lets clients send a password when adding or logging in, while serialized
     * responses leave it out; the tests check that login and list responses have no password.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields
     * through the setters.
     */
    public User() {
    }

    public User(String firstname, String lastname, String username, String password) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.username = username;
        this.password = password;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
