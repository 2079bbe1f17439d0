/*
 * Stand-in for the maker SDK's data regions offered to a country: the cloud's servers and the one
 * it recommends.
 */
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.List;

public class Region implements Serializable {

    private List<Server> servers;
    private String defaultServer;

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public String getDefaultServer() {
        return defaultServer;
    }

    public void setDefaultServer(String defaultServer) {
        this.defaultServer = defaultServer;
    }

    /** One data region: its code (AY, AZ, EU, ...) and its name. */
    public static class Server implements Serializable {
        private String server;
        private String name;

        public Server() {
        }

        public Server(String server, String name) {
            this.server = server;
            this.name = name;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
