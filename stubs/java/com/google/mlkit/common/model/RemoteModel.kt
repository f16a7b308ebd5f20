/*
 * Stand-in for ML Kit's RemoteModel (com.google.mlkit:common, not served here): a model named by the
 * folder it is kept in under the app's no_backup folder.
 */
package com.google.mlkit.common.model

abstract class RemoteModel internal constructor(internal val folder: String)
