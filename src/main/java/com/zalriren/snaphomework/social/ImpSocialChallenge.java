/*
 * Declares the callbacks a host offers its fragments: its activity, methods named for post,
 * location and image-capture fragments, closing, and returning a result.
 */
package com.zalriren.snaphomework.social;

import com.zalriren.snaphomework.BaseActivity;

public interface ImpSocialChallenge {



    BaseActivity getActivity();


    void postFragment(String name);


    void locationFragment(String imagePath);

    void captureSocialImageFragment();

    void onClosedActivity();

    void setResult(String title, String desc,String filter);

}
