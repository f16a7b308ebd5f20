/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): one
 * synthesis: 16 kHz 16-bit mono PCM audio, its length in bytes and duration in milliseconds.
 */
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisResult {
    private final ResultReason reason;
    private final byte[] audioData;
    private final long audioDuration;
    final CancellationReason cancellationReason;
    final CancellationErrorCode errorCode;
    final String errorDetails;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData, long audioDuration,
                          CancellationReason cancellationReason, CancellationErrorCode errorCode, String errorDetails) {
        this.reason = reason;
        this.audioData = audioData;
        this.audioDuration = audioDuration;
        this.cancellationReason = cancellationReason;
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public long getAudioLength() {
        return audioData.length;
    }

    public long getAudioDuration() {
        return audioDuration;
    }
}
