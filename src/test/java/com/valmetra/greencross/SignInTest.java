package com.valmetra.greencross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignInTest extends AppTest {

    @Test
    public void loginScreenShowsItsFields() {
        LoginActivity login = start(LoginActivity.class);
        String shown = screen(login);
        assertTrue(shown, shown.startsWith("Title: Login"));
        assertTrue(shown, shown.contains("[Email]") && shown.contains("[Password]") && shown.contains("(Login)"));
    }
}
