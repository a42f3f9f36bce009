/*
 * Serializable folder record keyed by a required id, with an optional name and flag.
 */
package com.belrozo.videobox.model

import java.io.Serializable

data class ZmFolder(
    val id: String,
    val name: String? = null,
    val isZoomNormalSearchWithout3rdPartyFileIntegration: Boolean? = null,
) : Serializable
