/*
 * Starts the full Spring context; the test passes only if startup succeeds.
 */
package com.example.backend;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class BackendApplicationTests {

	@Test
	void contextLoads() {

	}

}
