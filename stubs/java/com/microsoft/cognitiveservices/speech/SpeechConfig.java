/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): the
 * authorization token, region and voice that a SpeechSynthesizer uses.
 */
package com.microsoft.cognitiveservices.speech;

public final class SpeechConfig implements AutoCloseable {
    final String token;
    final String region;
    private String voiceName;

    private SpeechConfig(String token, String region) {
        this.token = token;
        this.region = region;
    }

    public static SpeechConfig fromAuthorizationToken(String authorizationToken, String region) {
        if (authorizationToken == null || region == null) throw new NullPointerException("token and region are required");
        return new SpeechConfig(authorizationToken, region);
    }

    public String getSpeechSynthesisVoiceName() {
        return voiceName;
    }

    public void setSpeechSynthesisVoiceName(String value) {
        voiceName = value;
    }

    /**
     * Does nothing in this stub; the SDK's close frees native resources.
     */
    @Override
    public void close() {
    }
}
