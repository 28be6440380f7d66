/*
 * Gives a pluggable log sink; Router.setLogger installs one in place of Log.i.
 */
package com.brirolin.ai.core.router.core

interface RouterLogger {
    fun log(tag: String, message: String)
}
