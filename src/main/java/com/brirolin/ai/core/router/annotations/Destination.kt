/*
 * Marks a class with its route url and an optional description; binary retention, not readable by
 * reflection.
 */
package com.brirolin.ai.core.router.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Destination(val description: String = "", val url: String)
