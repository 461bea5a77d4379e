// Stand-in for Tencent's COS SDK (its cloud service can't be reached here), written from the app's calls.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
