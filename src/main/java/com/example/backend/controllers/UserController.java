/*
 * Serves user operations over HTTP under /users. Each handler passes its request body or path
 * value to the injected UserRepo and returns that result as the response body. Only getByUsername
 * does its own work, scanning the full user list in memory. Cross-origin calls are allowed from
 * one local origin.
 */
package com.example.backend.controllers;

import com.example.backend.db.dao.UserRepo;
import com.example.backend.models.User;

import java.util.List;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/users")
@CrossOrigin(origins = "http://localhost:4200/")
public class UserController {

    private final UserRepo userRepo;

    @GetMapping("/hello")
    public String helloWorld(){
        return "Hello world";
    }

    /**
     * Constructor injection: Spring supplies the UserRepo bean here, and the field stays final.
     */
    public UserController(UserRepo userRepo) {
        this.userRepo = userRepo;
    }


    @GetMapping("/getAll")
    public List<User> getUsers() {
        return userRepo.getUsers();
    }


    @GetMapping("getByUsername/{username}")
    public User getUser(@PathVariable String username){
        List<User> allUsers = userRepo.getUsers();
        // Linear scan over every row, so the cost grows with the table size. The match is exact
        // and case-sensitive, and the first hit wins, so a duplicated username returns the
        // earliest row in list order.
        for(int i=0;i<allUsers.size();i++){
            if(username.equals(allUsers.get(i).getUsername())){
                return allUsers.get(i);
            }
        }

        // No match yields null rather than an error status.
        return null;
    }

    @PostMapping("/login")
    public User login(@RequestBody User u){
        // Null comes back both for wrong credentials and for a database error.
        return userRepo.login(u);
    }

    @PostMapping("/addUser")
    public int addUser(@RequestBody User u){
        // Responds with the inserted row count: 1 on success, 0 on any SQL failure.
        return userRepo.addUser(u);
    }

    @PostMapping("/deleteUsers")
    public int deleteUsers(@RequestBody User[] users){
        // Only the username of each posted user is used to pick rows.
        return userRepo.deleteUsers(users);
    }

    @GetMapping("/find/{param}")
    public List<User> findUsers(@PathVariable String param) {
        return userRepo.findUsers(param);
    }

}
