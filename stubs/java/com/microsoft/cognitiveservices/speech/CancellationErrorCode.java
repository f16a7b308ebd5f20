/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): the error of a cancelled synthesis; getValue() is the service's status code (401 = token refused).
 */
package com.microsoft.cognitiveservices.speech;

public enum CancellationErrorCode {
    /**
     * Only three of the SDK's error codes; the others are absent.
     */
    NoError(0), AuthenticationFailure(401), BadRequest(400);

    private final int value;

    CancellationErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
