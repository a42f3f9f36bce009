/*
 * Reads the school list kept as a JSON string in UserInfo and parses it with Gson on the IO
 * dispatcher. The result is posted to a LiveData that is returned at once. Each call makes a new
 * LiveData and starts a new load.
 */
package com.zalriren.snaphomework.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.preferences.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChooseSchoolVM: ViewModel() {
    fun schoolsList(): MutableLiveData<List<SchoolData>>{
        val data = MutableLiveData<List<SchoolData>>()
        viewModelScope.launch(Dispatchers.IO) {
            val schools = UserInfo.getInstance(SnapApplication.getContext()).schools
            // A string of two characters or fewer, such as "[]", is not parsed and gives an empty
            // list.
            if(schools.length>2) {
                val typeJson = object : TypeToken<List<SchoolData>>() {}.type
                val schoolList = Gson().fromJson(schools,typeJson) as List<SchoolData>
                // postValue is needed because this runs off the main thread.
                data.postValue(schoolList)
            }else{
                data.postValue(ArrayList<SchoolData>())
            }
        }
        return data
    }
}
