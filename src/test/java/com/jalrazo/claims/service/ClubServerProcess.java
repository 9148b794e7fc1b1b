package com.jalrazo.claims.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.rules.ExternalResource;

/**
 * The stand-in server of stubs/server, started with the README's command on a free port, and the
 * claims.server setting that points the app at it; a test class holds it as its @ClassRule.
 */
public final class ClubServerProcess extends ExternalResource {
    private Process server;

    @Override
    protected void before() throws IOException {
        // The server source runs with this JVM's own java launcher. Its stderr is merged so the
        // address line is found on either stream.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ClubServer.java", "0")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String started;
        do started = out.readLine(); while (!started.contains("http://"));
        System.setProperty("claims.server", started.substring(started.indexOf("http://")));
    }

    @Override
    protected void after() {
        // The setting is cleared so later test classes do not point at the stopped server.
        System.clearProperty("claims.server");
        server.destroy();
    }
}
