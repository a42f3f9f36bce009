/*
 * Keeps the full ArrayList<ASGradeRemark> type at runtime so Gson can deserialize a list.
 */
package com.zalriren.snaphomework.user_activity.impli

import com.google.gson.reflect.TypeToken
import com.zalriren.snaphomework.assignment.model.ASGradeRemark

class ASGradeRemarkListTypeToken : TypeToken<ArrayList<ASGradeRemark>>()
