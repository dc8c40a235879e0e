package com.renlavel.android.gms.games;

import org.junit.After;
import org.junit.Before;

/** A test that runs in a SignedInGame: a new one started and signed in before each test, its stand-in stopped after. */
public abstract class SignedInTest {
    protected SignedInGame g;

    @Before
    public void signIn() throws Exception {
        g = new SignedInGame();
    }

    @After
    public void stop() {
        // Stopped after every test, so each test's server starts fresh.
        g.server.stop();
    }
}
