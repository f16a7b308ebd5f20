/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): why a
 * synthesis result was cancelled.
 */
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisCancellationDetails {
    private final SpeechSynthesisResult result;

    private SpeechSynthesisCancellationDetails(SpeechSynthesisResult result) {
        this.result = result;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        return new SpeechSynthesisCancellationDetails(result);
    }

    public CancellationReason getReason() {
        return result.cancellationReason;
    }

    public CancellationErrorCode getErrorCode() {
        return result.errorCode == null ? CancellationErrorCode.NoError : result.errorCode;
    }

    public String getErrorDetails() {
        return result.errorDetails == null ? "" : result.errorDetails;
    }
}
