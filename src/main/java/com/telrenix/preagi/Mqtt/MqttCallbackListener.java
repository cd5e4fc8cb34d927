/*
 * Callbacks through which MqttClientManager reports connection, subscription and incoming-message
 * events to one listener.
 */
package com.telrenix.preagi.Mqtt;

public interface MqttCallbackListener {
    void connectionLost();
    void messageArrived(String topic, String message)throws Exception;
    void onConnectSuccess();
    void onConnectFailure();
    void onSubscribeSucess();
    void onSubscribeFailure();
}
