package com.jalrazo.claims.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The stand-in server of stubs/server, started with the README's command on a free port, and the
 * claims.server setting that points the app at it.
 */
public final class ClubServerProcess {
    private static Process server;

    private ClubServerProcess() {
    }

    public static void start() throws IOException {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ClubServer.java", "0")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String started;
        do started = out.readLine(); while (!started.contains("http://"));
        System.setProperty("claims.server", started.substring(started.indexOf("http://")));
    }

    public static void stop() {
        System.clearProperty("claims.server");
        server.destroy();
    }
}
