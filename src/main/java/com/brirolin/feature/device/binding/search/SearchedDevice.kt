/*
 * Row data; when name is empty or null, rows show identity instead.
 */
package com.brirolin.feature.device.binding.search

data class SearchedDevice(
    val name: String? = "",
    val identity: String,
)
