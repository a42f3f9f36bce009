/*
 * Captures the generic type ArrayList<CampaignUserPost> so Gson can deserialize lists of user
 * posts.
 */
package com.zalriren.snaphomework.user_activity

import com.google.gson.reflect.TypeToken
import com.zalriren.snaphomework.models.CampaignUserPost

class UsersPostListTypeToken : TypeToken<ArrayList<CampaignUserPost>>()
