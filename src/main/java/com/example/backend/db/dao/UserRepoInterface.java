/*
 * Declares the persistence operations UserRepo implements: list, login, insert and batch delete.
 */
package com.example.backend.db.dao;

import com.example.backend.models.User;

import java.util.List;

public interface UserRepoInterface {

    public List<User> getUsers();
    public User login(User u);
    public int addUser(User u);

    int deleteUsers(User[] users);
}
