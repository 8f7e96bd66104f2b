/*
 * Holds a single datetime String that has no accessor in this class.
 */
package com.ixletia.supplier.data.bean;

public class ServerTime {
    private String datetime;
}
