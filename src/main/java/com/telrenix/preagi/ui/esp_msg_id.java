/*
 * Lists five command identifiers: service disconnect and connect, VAD, voice play and message
 * sending.
 */
package com.telrenix.preagi.ui;

public enum esp_msg_id {
    COMMAND_SERVICE_DISCONNECT,
    COMMAND_SERVICE_CONNECT,
    COMMAND_VAD,
    COMMAND_VOICE_PLAY,
    COMMAND_MESSAGE_SENDING,

}
