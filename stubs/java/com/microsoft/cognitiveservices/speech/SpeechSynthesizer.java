/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): the
 * synthesizer. The cloud renderer can't be reached, so each text is rendered here as 16 kHz PCM, one
 * short tone per character (80 ms each, pitch from the character), and "played" in real time on one
 * worker thread: SynthesisStarted, then SynthesisCompleted with the audio, or SynthesisCanceled when
 * StopSpeakingAsync interrupts it or when the authorization token is not a well-formed JWT of the
 * configured region that is still valid (401, as the service refuses it).
 */
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeechSynthesizer implements AutoCloseable {
    private static final int RATE = 16000;
    private static final int MS_PER_CHAR = 80;

    /**
     * Only these three events exist here; the SDK's synthesizer also raises Synthesizing and
     * WordBoundary events.
     */
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCompleted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCanceled = new EventHandlerImpl<>();

    private final SpeechConfig config;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile boolean stopping;

    public SpeechSynthesizer(SpeechConfig config) {
        this.config = config;
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return worker.submit(() -> speak(text));
    }

    public Future<Void> StopSpeakingAsync() {
        stopping = true;
        // runs after the current synthesis has ended
        return worker.submit(() -> {
            stopping = false;
            return null;
        });
    }

    private SpeechSynthesisResult speak(String text) throws InterruptedException {
        String refused = checkToken();
        if (refused != null) {
            return cancel(new byte[0], 0, CancellationReason.Error, CancellationErrorCode.AuthenticationFailure, refused);
        }
        byte[] audio = render(text);
        long duration = audio.length / 2 * 1000L / RATE;
        SynthesisStarted.fireEvent(this, new SpeechSynthesisEventArgs(
                new SpeechSynthesisResult(ResultReason.SynthesizingAudioStarted, new byte[0], 0, null, null, null)));
        long end = System.currentTimeMillis() + duration;
        while (System.currentTimeMillis() < end) {
            if (stopping) return cancel(audio, duration, CancellationReason.CancelledByUser, CancellationErrorCode.NoError, "");
            Thread.sleep(10);
        }
        SpeechSynthesisResult done = new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted, audio, duration, null, null, null);
        SynthesisCompleted.fireEvent(this, new SpeechSynthesisEventArgs(done));
        return done;
    }

    private SpeechSynthesisResult cancel(byte[] audio, long duration, CancellationReason reason, CancellationErrorCode code, String details) {
        SpeechSynthesisResult r = new SpeechSynthesisResult(ResultReason.Canceled, audio, duration, reason, code, details);
        SynthesisCanceled.fireEvent(this, new SpeechSynthesisEventArgs(r));
        return r;
    }

    /** null when the token is accepted, else the error text. */
    private String checkToken() {
        String[] parts = config.token.split("\\.");
        if (parts.length != 3) return "WebSocket upgrade failed: Authentication error (401). Malformed token";
        String payload;
        try {
            payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "WebSocket upgrade failed: Authentication error (401). Malformed token";
        }
        Matcher exp = Pattern.compile("\"exp\"\\s*:\\s*(\\d+)").matcher(payload);
        Matcher region = Pattern.compile("\"region\"\\s*:\\s*\"([^\"]*)\"").matcher(payload);
        if (!region.find() || !region.group(1).equals(config.region))
            return "WebSocket upgrade failed: Authentication error (401). Token is not for region " + config.region;
        if (!exp.find() || Long.parseLong(exp.group(1)) <= System.currentTimeMillis() / 1000)
            return "WebSocket upgrade failed: Authentication error (401). Token expired";
        return null;
    }

    private static byte[] render(String text) {
        int perChar = RATE * MS_PER_CHAR / 1000;
        int chars = Math.max(1, text.codePointCount(0, text.length()));
        byte[] pcm = new byte[chars * perChar * 2];
        int[] cps = text.codePoints().toArray();
        for (int c = 0; c < chars; c++) {
            int cp = c < cps.length ? cps[c] : ' ';
            double freq = Character.isWhitespace(cp) ? 0 : 150 + (cp % 64) * 8;
            for (int i = 0; i < perChar; i++) {
                short s = (short) (freq == 0 ? 0 : 8000 * Math.sin(2 * Math.PI * freq * i / RATE));
                int at = (c * perChar + i) * 2;
                pcm[at] = (byte) s;
                pcm[at + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }

    @Override
    public void close() {
        stopping = true;
        worker.shutdown();
    }
}
