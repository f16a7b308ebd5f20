/*
 * Declares the translation contract: a suspending one-time setup with a Context, then text
 * translation between two Language values.
 */
package com.jalvetec.transear.translate.inf

import android.content.Context
import com.jalvetec.iot.base.lng.Language

abstract class ITranslate {

    abstract suspend fun init(context: Context): Boolean

    abstract suspend fun translate(
        source: Language,
        target: Language,
        text: String
    ): String?

}
