/*
 * Common Serializable root for the entity classes, with a fixed serialVersionUID.
 */
package com.telrenix.preagi.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {

    /**
     * 默认的序列化id
     */
    private static final long serialVersionUID = -3487370318362864922L;
}
