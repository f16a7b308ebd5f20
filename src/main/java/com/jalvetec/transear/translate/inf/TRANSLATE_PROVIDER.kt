/*
 * Enumerates the two translation provider kinds, online and offline.
 */
package com.jalvetec.transear.translate.inf

enum class TRANSLATE_PROVIDER {
    ONLINE,
    OFFLINE
}
