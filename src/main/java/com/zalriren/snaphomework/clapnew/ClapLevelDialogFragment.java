/*
 * Dialog showing one clap level: its number, its name and how many more claps the user needs to
 * reach it. newInstance packs a ClapLevel, a level label and the total like count into arguments.
 * onViewCreated calls setGui, which reads them back and fills three text views. onResume sizes the
 * window to 75% of the display width and centres it.
 */
package com.zalriren.snaphomework.clapnew;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.ClapLevel;

public class ClapLevelDialogFragment extends DialogFragment {

    public ClapLevelDialogFragment() {
    }

    /**
     * Arguments are kept when the fragment is recreated. The keys "label_name", "total_likes" and
     * "clap_level" must match the ones read in setGui.
     */
    public static ClapLevelDialogFragment newInstance(ClapLevel clap_level,String level_name,String total_likes) {
        ClapLevelDialogFragment dialogFragment = new ClapLevelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("label_name",level_name);
        bundle. putString("total_likes",total_likes);
        bundle.putParcelable("clap_level", clap_level);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void setGui(View view) {

        String labelName=getArguments().getString("label_name");
        String totalLikes=getArguments().getString("total_likes");

        ClapLevel clapLevel=getArguments().getParcelable("clap_level");

        SnapTextView level_need = view.findViewById(R.id.level_need);
        SnapTextView level_number = view.findViewById(R.id.level_no);
        SnapTextView level_name = view.findViewById(R.id.level);
        level_number.setText(getActivity().getString(R.string.level)+" "+labelName);
        level_name.setText(clapLevel.name);
        // Remaining claps equal the level's range_low minus the user's total, both parsed from
        // strings. For example, range_low "50" and a total of "32" give 18. A non-numeric or null
        // string makes parseInt throw.
        int needLike = Integer.parseInt(clapLevel.range_low)-Integer.parseInt(totalLikes);
        // Zero or a negative value means the level is already reached, so the congratulation text,
        // coloured yellow_circle_bg, replaces the count.
        if (needLike <=0){
            SpannableString ss1=  new SpannableString(getString(R.string.congrats));
            int color= ContextCompat.getColor(getActivity(),R.color.yellow_circle_bg);
            ss1.setSpan(new ForegroundColorSpan(color), 0, ss1.length(), 1);
            level_need.setText(TextUtils.concat(ss1));

        }else {
            // Only the number is enlarged 1.5x and coloured. It is then joined between the two
            // plain pieces, giving for example "You need 18 claps to reach there".
            SpannableString ss1=  new SpannableString(""+needLike);
            SpannableString s2=  new SpannableString("You need ");
            SpannableString s3=  new SpannableString(" claps to reach there");
            ss1.setSpan(new RelativeSizeSpan(1.5f), 0,ss1.length(), 1);
            int color= ContextCompat.getColor(getActivity(),R.color.yellow_circle_bg);
            ss1.setSpan(new ForegroundColorSpan(color), 0, ss1.length(), 1);

            level_need.setText(TextUtils.concat(s2,ss1, s3));

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so it happens here before
        // inflating. The transparent background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        return inflater.inflate(R.layout.fragment_dialog_clap_level,container);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = (int) (size.x * 0.75);

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setGui(view);
    }
}
