/*
 * Bundles a server address, port and companySno, all Strings fixed by the constructor; with no
 * setters, changing any one means building a new instance, and the port needs parsing before
 * numeric use.
 */
package com.ixletia.supplier.data.bean;

public class ServerSettingInfo {
    private String serverAddress;
    private String serverPort;
    private String companySno;

    public ServerSettingInfo(String serverAddress, String serverPort, String companySno) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.companySno = companySno;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getCompanySno() {
        return companySno;
    }
}
