/*
 * Pairs a command string with an HMapLocationBean data payload.
 */
package com.telrenix.preagi.entity.html;

public class HEventStatus {

    public String command;
    public HMapLocationBean data;

    public HEventStatus() {
    }

}
