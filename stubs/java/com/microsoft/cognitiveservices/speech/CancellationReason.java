/*
 * Stand-in for the Microsoft Speech SDK (com.microsoft.cognitiveservices.speech, whose AAR needs native
 * libraries and a cloud renderer that cannot be had here): why a synthesis was cancelled.
 */
package com.microsoft.cognitiveservices.speech;

/**
 * The SDK's enum also has EndOfStream, which this stub lacks.
 */
public enum CancellationReason { Error, CancelledByUser }
