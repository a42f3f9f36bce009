/*
 * Callback that receives the Country a user selected.
 */
package com.zalriren.snaphomework.utils;

import com.zalriren.snaphomework.models.Country;

public interface GetCountryName
{
    void onSelectedName(Country country);
}
