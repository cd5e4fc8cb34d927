/*
 * Keeps one Paho MqttAndroidClient behind a lazily created singleton and turns its asynchronous
 * results into MqttCallbackListener calls. Calls must come in order: init builds the client and
 * its callback, connectService stores the options and starts the connect, then subscribe,
 * unsubscribe and publish act on that client, and disconnectService tears it down. isConected and
 * isAutoConnected are shared between the connect listener, the client callback and
 * disconnectService, and isMqttConnected reports the first. Subscribe, unsubscribe and publish
 * results are logged; only a successful subscribe also reaches the listener.
 */
package com.telrenix.preagi.Mqtt;

import android.content.Context;
import android.util.Log;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttClientManager {
    private static final String TAG = MqttClientManager.class.getSimpleName();

    private static MqttClientManager mqttClientManager;
    private MqttAndroidClient mqttAndroidClient;

    private String serverURI;
    private String clientId;

    private Context context;

    private MqttCallbackListener mMqttCallbackListener;

    /**
     * True only from a successful connect until the connection is lost or disconnectService
     * completes.
     */
    private boolean isConected = false;

    /**
     * Set by a successful connect and cleared only in disconnectService, so the listener hears
     * connectionLost only for a connection that succeeded since the last teardown.
     */
    private boolean isAutoConnected = false;

    /**
     * Kept from the last connectService so reConnect can repeat the connect with the same user
     * name and password.
     */
    MqttConnectOptions options;
    private MqttClientManager() {

    }
    /**
     * Must run before connectService. Each call builds a new client and callback for the given
     * server and id; a client from an earlier call is disconnected first.
     */
    public void init(Context context, String serverURI, String clientId,MqttCallbackListener mMqttCallbackListener) {
        if (mqttAndroidClient != null) {
            disconnectService();
        }
        this.context = context;
        this.serverURI = serverURI;
        this.clientId = clientId;
        this.mMqttCallbackListener = mMqttCallbackListener;
        Log.i(TAG, "MqttClientManager serverURI:" + serverURI + "   clientId:" + clientId);
        mqttAndroidClient = new MqttAndroidClient(context, serverURI, clientId);
        mqttAndroidClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                Log.d(TAG,"mqttAndroidClient Connection lost ${断开 } isAutoConnected:"+isAutoConnected);
                isConected = false;
                // Inside this anonymous class the name refers to the init parameter, so events go
                // to the listener passed to this init call.
                if (mMqttCallbackListener != null ){
                    if (isAutoConnected) {
                        mMqttCallbackListener.connectionLost();
                    }
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Log.d(TAG, "mqttAndroidClient Receive message: ${" + message.toString() + "} from topic: $topic:"+topic);
                if (mMqttCallbackListener != null) {
                    // The payload reaches the listener as text from MqttMessage.toString; an
                    // exception the listener throws propagates back to the Paho client.
                    mMqttCallbackListener.messageArrived(topic, message.toString());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                try {
                    Log.d(TAG,"mqttAndroidClient deliveryComplete ");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }


    /**
     * 提供一个全局访问点
     *
     * @return
     */
    public static MqttClientManager getInstance() {
        // The instance is created on the first call; the lock is taken only while the field is
        // still null.
        if (mqttClientManager == null) {
            synchronized (MqttClientManager.class) {
                if (mqttClientManager == null)
                    mqttClientManager = new MqttClientManager();
            }
        }
        return mqttClientManager;
    }

    public void reConnect() throws MqttException{
        Log.i(TAG, "reConnect 1111!!!");
        // Does nothing before connectService or while the client is null. No action listener is
        // passed, so neither flag nor the listener is updated when this connect completes.
        if ((options != null) && (mqttAndroidClient != null)) {
            Log.i(TAG, "reConnect 2222!!!");
            mqttAndroidClient.connect(options);
        }
    }
    public void connectService(String username,String pwd) {
        try {
                options = new MqttConnectOptions();
                options.setUserName(username);
                // A null pwd throws NullPointerException here, which the catch below turns into
                // onConnectFailure.
                options.setPassword(pwd.toCharArray());
                // With a clean session the broker keeps no subscriptions between connects, so
                // subscribe must be called again after each successful connect. Keep-alive is 60
                // seconds, and automatic reconnect is off, leaving reconnection to reConnect.
                options.setCleanSession(true);
                options.setKeepAliveInterval(60);
                options.setAutomaticReconnect(false);
            if (mqttAndroidClient == null) {
                Log.i(TAG, "mqttAndroidClient connectService null");
            }
            // connect returns at once; the outcome arrives later in one of the two callbacks
            // below.
            mqttAndroidClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG,"mqttAndroidClient Connection success");
                    isConected = true;
                    isAutoConnected = true;
                    if (mMqttCallbackListener != null) {
                        mMqttCallbackListener.onConnectSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    isConected = false;
                    Log.d(TAG, "mqttAndroidClient Connection failure");
                    if (mMqttCallbackListener != null) {
                        mMqttCallbackListener.onConnectFailure();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // No client (before init or after disconnectService), or connect could not start.
            if (mMqttCallbackListener != null) {
                mMqttCallbackListener.onConnectFailure();
            }
        }

    }

    public void disconnectService() {

        try {

            // The callback is removed first so no further events from this client reach the
            // listener during teardown. If any call here throws, including on a null client, the
            // lines after it are skipped and the client and both flags keep their old values.
            mqttAndroidClient.setCallback(null);
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient.disconnect();
            // After this, init must run again before connecting. subscribe, unsubscribe and publish
            // then return early.
            mqttAndroidClient = null;
            isAutoConnected = false;
            isConected = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 订阅
     *
     * @param topic topic
     * @param qos   qos
     */
    public synchronized void subscribe(final String topic, final int qos) {
        if (mqttAndroidClient == null) {
            Log.i(TAG, "subscribe null return!!!");
            return;
        }

        try {
            // The context is passed as the token's user context. A failed subscribe is only
            // logged; onSubscribeFailure is not called.
            mqttAndroidClient.subscribe(topic, qos, context, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG,"mqttAndroidClient Subscribed to $topic "+topic);
                    if (mMqttCallbackListener != null){
                        mMqttCallbackListener.onSubscribeSucess();
                    }
                }
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG,"mqttAndroidClient Subscribed Failed to subscribe $topic"+topic);
                }
            });

        } catch (MqttException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消订阅
     *
     * @param topic topic
     */
    public synchronized void unsubscribe(final String topic) {
        if (mqttAndroidClient == null) {
            Log.i(TAG, "unsubscribe null return!!!");
            return;
        }
        try {
            // Both outcomes are only logged; the listener hears nothing.
            mqttAndroidClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG,"mqttAndroidClient Unsubscribed to $topic"+topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG,"mqttAndroidClient Failed to unsubscribe $topic "+topic);
                }
            });

        } catch (MqttException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void publish(final String topic, final String msg, int qos, boolean retained) {
        if (mqttAndroidClient == null) {
            Log.i(TAG, "publish null return!!!");
            return;
        }
        try {

            // The text is encoded with the platform default charset. A null msg throws
            // NullPointerException to the caller, because only MqttException is caught.
            mqttAndroidClient.publish(topic, msg.getBytes(), qos, retained, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG,"mqttAndroidClient publish $msg "+msg+"published to $topic"+topic);
                }
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG,"mqttAndroidClient publish  Failed to publish $msg to $topic"+topic);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public boolean isMqttConnected() {
        // Reports the flag kept by the callbacks, not a live query of the client.
        Log.i(TAG, "isMqttConnected:" + isConected);
        return isConected;
    }
}
