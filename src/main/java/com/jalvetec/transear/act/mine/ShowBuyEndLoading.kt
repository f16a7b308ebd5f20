/*
 * Shows a loading indicator with an empty message during purchase completion.
 */
package com.jalvetec.transear.act.mine

suspend fun VIPCenterActivity.showBuyEndLoading() {
    showLoading(msg = "")
}
