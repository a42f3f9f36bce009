/*
 * Holds three string fields: access token, token type and refresh token.
 */
package com.zalriren.snaphomework.zoom

data class ZoomToken(val access_token: String,val token_type: String,val refresh_token: String)
