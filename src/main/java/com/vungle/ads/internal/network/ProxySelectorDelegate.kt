/*
 * Forwards proxy selection and connection-failure reports to whatever default ProxySelector is
 * current at each call, and stops exceptions thrown there from reaching the caller.
 */
package com.vungle.ads.internal.network

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

internal class ProxySelectorDelegate : ProxySelector() {
    override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {
        try {
            getDefault().connectFailed(uri, address, e)
        } catch (ex: Exception) {
            // Silently handle the exception.
        }
    }

    override fun select(uri: URI): List<Proxy> {
        try {
            // If the default lookup or its select throws, one NO_PROXY entry is returned, so the
            // connection goes direct.
            return getDefault().select(uri)
        } catch (e: Exception) {
            // Fall back to a direct connection.
            return listOf(Proxy.NO_PROXY)
        }
    }
}
