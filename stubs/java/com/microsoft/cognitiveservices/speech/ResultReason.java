/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): why a synthesis result was given.
 */
package com.microsoft.cognitiveservices.speech;

/**
 * Only three of the SDK's many result reasons exist in this stub.
 */
public enum ResultReason { SynthesizingAudioStarted, SynthesizingAudioCompleted, Canceled }
