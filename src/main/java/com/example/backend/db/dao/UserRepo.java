/*
 * Reads and writes user rows in the korisnici table through JDBC. Each call takes a fresh
 * connection from the DataSource and closes it with try-with-resources. Passwords are hashed with
 * PBKDF2 on insert and checked against the stored hash at login, so the password column holds
 * encoded values. Read methods map rows to User as firstname, lastname, username, password. List
 * and search failures are rethrown as IllegalStateException, while login, insert and delete log
 * the error and return null or 0.
 */
package com.example.backend.db.dao;

import com.example.backend.models.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.security.crypto.password.Pbkdf2PasswordEncoder;
import org.springframework.stereotype.Repository;

@Repository
public class UserRepo implements UserRepoInterface {
    private final DataSource DB;
    /**
     * Hashes written by addUser are verified by this same encoder in login, so changing these
     * settings stops existing stored hashes from matching.
     */
    private final Pbkdf2PasswordEncoder encoder = Pbkdf2PasswordEncoder.defaultsForSpringSecurity_v5_8();

    UserRepo(DataSource DB){
        this.DB = DB;
    }

    @Override
    public List<User> getUsers() {
        List<User> allUsers = new ArrayList<>();

        try (Connection conn = DB.getConnection();
             PreparedStatement stm = conn.prepareStatement("select * from korisnici")) {
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                // The User constructor takes firstname, lastname, username, password, which is not
                // the column order used by the insert below.
                User u = new User(rs.getString("firstname"),rs.getString("lastname"),rs.getString("username"), rs.getString("password"));
                allUsers.add(u);
            }
        }catch (SQLException e){
            System.err.println("*** Error accessing the database ***");
            // Rethrown unchecked, so callers get an exception instead of a partial list.
            throw new IllegalStateException(e);
        }

        return allUsers;
    }

    @Override
    public User login(User u) {
        try (Connection conn = DB.getConnection();
             PreparedStatement stm = conn.prepareStatement("select * from korisnici where username=?")) {
            stm.setString(1,u.getUsername());
            ResultSet rs = stm.executeQuery();
            // The body returns on the first pass, so this acts as an if on the first row with that
            // username. A null password on either side, or a mismatch, skips the body and falls
            // through to null. For example, a wrong password makes matches false and the method
            // returns null.
            while (rs.next() && u.getPassword() != null && rs.getString("password") != null
                    && encoder.matches(u.getPassword(), rs.getString("password"))) {
                return new User(rs.getString("firstname"),rs.getString("lastname"),rs.getString("username"), rs.getString("password"));
            }
        }catch (SQLException e){
            System.err.println("*** Error accessing the database ***");
            // A database error also ends in null, which callers cannot tell apart from bad
            // credentials.
            System.err.println(e.getMessage());
        }

        return null;
    }

    @Override
    public int addUser(User u) {
        try (Connection conn = DB.getConnection();
             PreparedStatement stm = conn.prepareStatement("insert into korisnici values (?,?,?,?)")) {
            stm.setString(1,u.getUsername());
            // Only a non-null password is hashed; null is stored as SQL NULL, which login never
            // accepts.
            stm.setString(2,u.getPassword() == null ? null : encoder.encode(u.getPassword()));
            stm.setString(3,u.getFirstname());
            stm.setString(4,u.getLastname());
            return stm.executeUpdate();

        }catch (SQLException e){
            System.err.println(e.getMessage());
            // Any SQL error, such as a rejected duplicate row, is reported as 0 rows.
            return 0;
        }
    }

    @Override
    public int deleteUsers(User[] users) {
        // one placeholder per username for the IN clause
        String placeholders = String.join(",", Collections.nCopies(users.length, "?"));

        try (Connection conn = DB.getConnection();
             PreparedStatement stm = conn.prepareStatement("delete from korisnici where username in (" + placeholders + ")")) {

            // JDBC parameters are 1-based, so user i binds to placeholder i+1. For three users the
            // clause is in (?,?,?) bound at 1, 2 and 3.
            for (int i = 0; i < users.length; i++) {
                stm.setString(i + 1, users[i].getUsername());
            }

            // Returns the rows actually deleted; usernames with no row add nothing.
            return stm.executeUpdate();
        } catch (SQLException e) {
            System.err.println(e.getMessage());
            return 0;
        }
    }

    public List<User> findUsers(String param){
        List<User> result = new ArrayList<>();

        try (Connection conn = DB.getConnection();
             PreparedStatement stm = conn.prepareStatement("select * from korisnici where position(? in lower(username)) > 0"
                     + " or position(? in lower(firstname)) > 0 or position(? in lower(lastname)) > 0")) {
            // The same lowercased term is bound to all three placeholders, which makes the search
            // case-insensitive together with lower() on the columns.
            for (int i = 1; i <= 3; i++) {
                stm.setString(i, param.toLowerCase());
            }
            ResultSet rs = stm.executeQuery();
            while (rs.next()) {
                User u = new User(rs.getString("firstname"),rs.getString("lastname"),rs.getString("username"), rs.getString("password"));
                result.add(u);
            }
        }catch (SQLException e){
            System.err.println("*** Error accessing the database ***");
            throw new IllegalStateException(e);
        }

        return result;
    }


}
