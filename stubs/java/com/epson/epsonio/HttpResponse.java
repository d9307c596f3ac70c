// Stand-in for the printer SDK's HTTPS reply: status code and body.
package com.epson.epsonio;

public class HttpResponse {
    private final int mStatusCode;
    private final byte[] mBody;

    HttpResponse(int statusCode, byte[] body) {
        mStatusCode = statusCode;
        mBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getBody() {
        return mBody.clone();
    }
}
