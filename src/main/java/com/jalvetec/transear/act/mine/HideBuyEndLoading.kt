/*
 * Hides the loading indicator shown while a purchase completes.
 */
package com.jalvetec.transear.act.mine

suspend fun VIPCenterActivity.hideBuyEndLoading() {
    hideLoading()
}
