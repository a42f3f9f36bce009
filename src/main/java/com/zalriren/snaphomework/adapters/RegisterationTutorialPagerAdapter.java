/*
 * Supplies a ViewPager with one tutorial page per CommonMessages entry, inflating and filling each
 * page in instantiateItem. Every page is sized through the shared Sizes instance and then filled
 * according to its position. Tapping page 1 or page 3 opens ActivityHelp with a pageName extra.
 * The page count is the list size, and the inflated layout itself serves as the page key for
 * destroyItem and isViewFromObject.
 */
package com.zalriren.snaphomework.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.models.CommonMessages;

import java.util.ArrayList;

public class RegisterationTutorialPagerAdapter extends PagerAdapter {
    private Sizes size;
    /**
     * Used both to inflate pages and to start ActivityHelp; it must be an Activity, because the
     * click handler casts it to call overridePendingTransition.
     */
    private Context mContext;
    private ArrayList<CommonMessages> commonMessagesArrayList;

    public RegisterationTutorialPagerAdapter(Context context,Sizes size,ArrayList<CommonMessages> commonMessagesArrayList) {
        mContext = context;
        this.size=size;
        this.commonMessagesArrayList=commonMessagesArrayList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tutorial_registeration_adapter, collection, false);
        SnapTextView title=layout.findViewById(R.id.welcome);
        SnapTextView description=layout.findViewById(R.id.welcomeinfo);
        SnapTextView start=layout.findViewById(R.id.start);
        ImageView imageView = layout.findViewById(R.id.imageView);
        // Raw design values go through Sizes before use: 913 by 881 for the image, 55 and 45 for
        // text, and 150 and 20 for padding.
        imageView.getLayoutParams().width = size.getSize(913);
        imageView.getLayoutParams().height = size.getSize(881);
        title.setTextSize(size.getFontSize(55));
        description.setTextSize(size.getFontSize(45));
        start.setTextSize(size.getFontSize(45));
        title.setPadding(size.getSize(150),size.getSize(20),size.getSize(150),size.getSize(20));
        description.setPadding(size.getSize(150),size.getSize(20),size.getSize(150),size.getSize(20));
        start.setPadding(size.getSize(150),size.getSize(20),size.getSize(150),size.getSize(20));

        // Positions above 3 match no branch and keep the layout's default text and image.
        if (position==0) {
            title.setText(commonMessagesArrayList.get(position).title);
            // Stored descriptions hold a literal backslash-n pair, which becomes a real line break
            // here, so "a\\nb" shows as two lines.
            description.setText(commonMessagesArrayList.get(position).description.replace( "\\n","\n"));
            start.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.activity_icon3);
        } else if (position==1) {
            title.setText(commonMessagesArrayList.get(position).title);
            // A fixed coloured line is appended and the whole string is parsed as HTML, so any
            // markup inside the stored description is interpreted too.
            description.setText(Html.fromHtml((commonMessagesArrayList.get(position).description+"\n<font color='#0078FF'>www.classportal.example</font>").replace( "\\n","\n")));
            start.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.activity_icon2);
        } else if (position==2) {
            title.setText(commonMessagesArrayList.get(position).title);
            description.setText(commonMessagesArrayList.get(position).description.replace( "\\n","\n"));
            start.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.activity_icon1);
        } else if (position==3) {
            title.setText(commonMessagesArrayList.get(position).title);
            // On the last page the text goes into the start view and the description view is
            // hidden, the reverse of the other pages.
            start.setText(commonMessagesArrayList.get(position).description.replace( "\\n","\n"));
            description.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.activity_icon_faq);
        }
        // The final position is captured, so each listener acts on the page index it was created
        // for; taps on positions 0 and 2 do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position==3){
                    mContext.startActivity(new Intent(mContext, ActivityHelp.class).putExtra("pageName","FAQ's"));
                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }else if (position==1){
                    mContext.startActivity(new Intent(mContext, ActivityHelp.class).putExtra("pageName","SnapHomeWork"));
                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return commonMessagesArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == ((View) object);
    }
}
