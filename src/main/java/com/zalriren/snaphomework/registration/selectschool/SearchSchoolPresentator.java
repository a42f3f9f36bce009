/*
 * Contract for school search: paged list loading, checking a picked school's code, collecting Rx
 * Disposables through add, and clear and onDestroy for teardown.
 */
package com.zalriren.snaphomework.registration.selectschool;

import io.reactivex.disposables.Disposable;

public interface SearchSchoolPresentator {

    void checkSchoolCode(String activationCode);

    void clear();

    void add(Disposable disposable);

    void getSchoolList(boolean loadMore, String searchedtext);

    void onDestroy();
}
