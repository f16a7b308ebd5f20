/*
 * Pairs a channel number with its text and implements Serializable for Java serialization.
 */
package com.jalvetec.transear.api.bean

import java.io.Serializable

data class CombinedPhrase(
  val channel : Int,
  val text : String
) : Serializable
