/*
 * Process-wide broadcast that invokes each registered callback synchronously, on the thread that
 * calls notifyUnauthorized.
 */
package com.obvavex.mobile.auth

import java.util.concurrent.CopyOnWriteArraySet

object UnauthorizedBus {
    /**
     * A copy-on-write set lets listeners unregister during iteration, and it stores the same
     * instance only once.
     */
    private val listeners = CopyOnWriteArraySet<() -> Unit>()

    fun register(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun unregister(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun notifyUnauthorized() {
        listeners.forEach { it.invoke() }
    }
}
