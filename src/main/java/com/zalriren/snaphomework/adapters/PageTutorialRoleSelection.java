/*
 * PagerAdapter for the role-selection tutorial, one page per CommonMessages entry. instantiateItem
 * inflates a fresh page each time and scales its margins, image width, text sizes and padding with
 * the Sizes helper. It fills the title and description by position, adds the page to the container
 * and returns the view itself as the page key. isViewFromObject compares by identity against that
 * key, and destroyItem removes the same view. Taps on pages 1 and 2 open the help screen, which
 * needs the Context to be an Activity.
 */
package com.zalriren.snaphomework.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

public class PageTutorialRoleSelection extends PagerAdapter {
    private Sizes size;
    private Context mContext;
    /**
     * Replaced by the constructor argument; getCount returns its size, so each page maps to one
     * entry by index.
     */
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList<>();

    @Override
    public int getCount() {
        return commonMessagesArrayList.size();
    }

    public PageTutorialRoleSelection(Context context, Sizes size, ArrayList<CommonMessages> commonMessagesArrayList) {
        mContext = context;
        this.size = size;
        this.commonMessagesArrayList = commonMessagesArrayList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SnapLog.print("position=========" + position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup views = (ViewGroup) inflater.inflate(R.layout.tutorial_registeration_adapter, container, false);
        SnapTextView header = views.findViewById(R.id.welcome);
        SnapTextView header_desc = views.findViewById(R.id.welcomeinfo);
        SnapTextView start = views.findViewById(R.id.start);

        LinearLayout.LayoutParams imageParam = null;
        FrameLayout.LayoutParams viewParams = null;
        // The root's top margin is negative, which pulls the content up by size.getSize(70) inside
        // its frame.
        viewParams = (FrameLayout.LayoutParams) ((LinearLayout) views.findViewById(R.id.root)).getLayoutParams();
        viewParams.topMargin = -size.getSize(70);
        viewParams.leftMargin = size.getSize(80);
        viewParams.rightMargin = size.getSize(80);
        ImageView imageView = views.findViewById(R.id.imageView);
        imageParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The image width is the display width in pixels minus size.getSize(150).
        imageParam.width = mContext.getResources().getDisplayMetrics().widthPixels - size.getSize(150);
        imageParam.topMargin = size.getSize(20);

        header.setTextSize(size.getFontSize(45));
        header_desc.setTextSize(size.getFontSize(38));
        start.setTextSize(size.getFontSize(38));

        header.setPadding(size.getSize(80), size.getSize(10), size.getSize(80), size.getSize(10));
        header_desc.setPadding(size.getSize(80), size.getSize(10), size.getSize(80), size.getSize(10));
        start.setPadding(size.getSize(80), size.getSize(10), size.getSize(80), size.getSize(10));

        // Page 1 renders its description as HTML with an extra colored line appended, after
        // literal backslash-n sequences in the text are turned into newline characters.
        if (position == 1) {
            header.setText(commonMessagesArrayList.get(position).title);
            header_desc.setText(Html.fromHtml((commonMessagesArrayList.get(position).description + "\n<font color='#0078FF'>www.schoolapp.example</font>").replace("\\n", "\n")));
            start.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.role_second_did);

        } else if (position == 0) {
            // Page 0 shows the description as plain text after the same backslash-n replacement.
            header.setText(commonMessagesArrayList.get(position).title);
            header_desc.setText(commonMessagesArrayList.get(position).description.replace("\\n", "\n"));
            start.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.role_first_welcome);

        } else {
            // Any later page moves the description into the start view and hides header_desc;
            // because every page is inflated new, no hidden view carries over to another page.
            header.setText(commonMessagesArrayList.get(position).title);
            start.setText(commonMessagesArrayList.get(position).description.replace("\\n", "\n"));
            header_desc.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.role_third_help);
        }

        // Taps on page 2 open ActivityHelp with pageName "Help" and taps on page 1 open it with
        // "SnapHomeWork"; page 0 does nothing. The cast requires mContext to be an Activity.
        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (position == 2) {

                    mContext.startActivity(new Intent(mContext, ActivityHelp.class).putExtra("pageName", "Help"));
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

                } else if (position == 1) {
                    mContext.startActivity(new Intent(mContext, ActivityHelp.class).putExtra("pageName", "SnapHomeWork"));
                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }


            }
        });

        // The page is added to the container before it is returned as the key that destroyItem
        // later removes.
        container.addView(views);
        return views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
