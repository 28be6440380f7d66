@file:JvmName("KtAddressKt")
package com.brirolin.base.toolkit

/** Identity of an object for logs: its class name and identity hash, e.g. "Foo@1b6d3586". */
fun address(any: Any): String = any.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(any))

/** The same, called on the object itself: `address()` inside a class. */
@JvmName("addressOf")
fun Any.address(): String = address(this)
