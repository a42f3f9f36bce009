/*
 * Text watcher for the playlist comment box that sets the post icon's opacity. The icon is at 30%
 * while the field is empty or holds only whitespace, and fully opaque once it has visible text.
 */
package com.zalriren.snaphomework.snapnotes

import android.text.Editable
import android.text.TextWatcher
import com.zalriren.snaphomework.databinding.ActivityWlPlaylistBinding

internal class PlaylistCommentTextWatcher(private val binding: ActivityWlPlaylistBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        binding.ivPost.alpha = if (binding.commentedittext.length() > 0 && binding.commentedittext.text.toString().trim().length > 0)
            1f
        else
            .3f
    }
}
