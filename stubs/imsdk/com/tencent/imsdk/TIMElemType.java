// Stand-in for the Tencent IM SDK (not served by any registry here), written from the app's calls.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image
}
