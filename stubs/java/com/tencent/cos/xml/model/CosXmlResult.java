// Stand-in for the Tencent COS SDK's CosXmlResult: the result of a request (no registry serves it).
package com.tencent.cos.xml.model;

/**
 * Only accessUrl is kept, while the SDK's result also holds the HTTP code, message and headers.
 */
public class CosXmlResult {

    /**
     * Where the object can be read.
     */
    public String accessUrl;
}
