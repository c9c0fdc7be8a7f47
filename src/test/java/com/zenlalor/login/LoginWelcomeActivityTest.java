/*
 * Checks that the welcome screen's button opens LoginActivity and finishes the welcome screen.
 */
package com.zenlalor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlalor.R;
import com.zenlalor.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginWelcomeActivityTest extends AppTestCase {

    @Test
    public void buttonOpensPhoneLogin() {
        LoginWelcomeActivity welcome = launch(LoginWelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginWelcomeActivity.class));
        welcome.findViewById(R.id.btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A finishing welcome screen is removed from the back stack once login starts.
        assertTrue(welcome.isFinishing());
    }
}
