/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): the argument of a synthesizer event.
 */
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisEventArgs {
    private final SpeechSynthesisResult result;

    SpeechSynthesisEventArgs(SpeechSynthesisResult result) {
        this.result = result;
    }

    public SpeechSynthesisResult getResult() {
        return result;
    }
}
