/*
 * Drives the user endpoints through MockMvc against the full Spring context and checks response
 * bodies, headers and one database row. Tests add users through the HTTP endpoint rather than
 * inserting rows, then query or change them over HTTP. Each test uses its own usernames, so no
 * test's checks rely on rows added by another test.
 */
package com.example.backend;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class UserControllerTests {

	@Autowired
	private MockMvc mvc;

	@Autowired
	private DataSource dataSource;

	/**
	 * Every POST here sends a JSON body, so the content type is set once.
	 */
	private ResultActions postJson(String path, String json) throws Exception {
		return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/**
	 * Builds the JSON by plain concatenation, so values must not contain quotes or backslashes.
	 * The password is always "pw", which the login test relies on.
	 */
	private ResultActions add(String username, String firstname, String lastname) throws Exception {
		return postJson("/users/addUser", "{\"username\":\"" + username + "\",\"password\":\"pw\",\"firstname\":\""
				+ firstname + "\",\"lastname\":\"" + lastname + "\"}");
	}

	@Test
	void helloAnswersTheFrontEndOnly() throws Exception {
		// A request from the front-end origin gets the body and the matching CORS allow-origin
		// header.
		mvc.perform(get("/users/hello").header("Origin", "http://localhost:4200"))
				.andExpect(content().string("Hello world"))
				.andExpect(header().string("Access-Control-Allow-Origin", "http://localhost:4200"));
		// Any other origin is refused with 403.
		mvc.perform(get("/users/hello").header("Origin", "http://other.example")).andExpect(status().isForbidden());
	}

	@Test
	void addUserRefusesATakenUsername() throws Exception {
		// The controller answers "1" when it stores the user and "0" when the username is already
		// taken. The second call differs only in the names.
		add("add1", "A", "B").andExpect(content().string("1"));
		add("add1", "C", "D").andExpect(content().string("0"));
	}

	@Test
	void getAllListsAddedUsers() throws Exception {
		add("all1", "Ana", "Petrovic");
		// The filter picks out the all1 entry. The password paths are empty because the field is
		// write-only.
		mvc.perform(get("/users/getAll"))
				.andExpect(jsonPath("$[?(@.username=='all1')].lastname").value("Petrovic"))
				.andExpect(jsonPath("$[*].password").isEmpty());
	}

	@Test
	void getByUsernameFindsOnlyThatUser() throws Exception {
		add("one1", "Ana", "Petrovic");
		mvc.perform(get("/users/getByUsername/one1")).andExpect(jsonPath("$.firstname").value("Ana"));
		// An unknown username gives an empty body, not an error message.
		mvc.perform(get("/users/getByUsername/nobody")).andExpect(content().string(""));
	}

	@Test
	void loginNeedsTheRightPassword() throws Exception {
		add("log1", "Ana", "Petrovic");
		postJson("/users/login", "{\"username\":\"log1\",\"password\":\"pw\"}")
				.andExpect(jsonPath("$.lastname").value("Petrovic"))
				.andExpect(jsonPath("$.password").doesNotExist());
		// Reads the stored password straight from the korisnici table. It must differ from "pw",
		// although login with "pw" still works.
		assertNotEquals("pw", new JdbcTemplate(dataSource).queryForObject(
				"select password from korisnici where username = 'log1'", String.class));
		postJson("/users/login", "{\"username\":\"log1\",\"password\":\"bad\"}").andExpect(content().string(""));
	}

	@Test
	void deleteUsersCountsAndRemoves() throws Exception {
		add("del1", "A", "B");
		add("del2", "A", "B");
		// Three names, one of them missing, give "2", so the answer counts only the rows actually
		// removed.
		postJson("/users/deleteUsers", "[{\"username\":\"del1\"},{\"username\":\"del2\"},{\"username\":\"none\"}]")
				.andExpect(content().string("2"));
		mvc.perform(get("/users/getByUsername/del1")).andExpect(content().string(""));
		// An empty list removes nothing and answers "0".
		postJson("/users/deleteUsers", "[]").andExpect(content().string("0"));
	}

	@Test
	void findMatchesAnyNameInAnyCase() throws Exception {
		add("find1", "Branislava", "Kvrgic");
		add("find2", "Marko", "Zlatic");
		// value() on a list needs exactly one match. An upper-case prefix of the first name finds
		// find1, a mixed-case part of the last name finds it too, and the username is searched as
		// well.
		mvc.perform(get("/users/find/BRANIS")).andExpect(jsonPath("$[*].username").value("find1"));
		mvc.perform(get("/users/find/kvRG")).andExpect(jsonPath("$[*].username").value("find1"));
		mvc.perform(get("/users/find/FIND2")).andExpect(jsonPath("$[*].username").value("find2"));
		// No match gives an empty JSON array.
		mvc.perform(get("/users/find/zzz")).andExpect(content().json("[]"));
	}

}
