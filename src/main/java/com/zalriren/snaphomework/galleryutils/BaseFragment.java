package com.zalriren.snaphomework.galleryutils;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the app's plain fragments (picker pages, user lists, chat).
 */
public class BaseFragment extends Fragment {
}
